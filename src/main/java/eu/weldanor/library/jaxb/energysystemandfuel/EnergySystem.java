package eu.weldanor.library.jaxb.energysystemandfuel;

import eu.weldanor.ade.energy.EndUseType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <java>
 * Defines the parameters for an energy system.
 * </java>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "name", "description", "fuelId", "nominalEfficiency", "efficiencyUnit", "operationModes"})
@XmlRootElement(name = "energySystem")
public class EnergySystem
{

	// These nullable wrappers are optional elements. A null id means none was given.
	protected Integer id;
	// CollapsedStringAdapter trims and joins whitespace runs, so "  Gas   boiler " reads as "Gas
	// boiler".
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String name;
	@XmlElement(required = true)
	protected String description;
	protected Integer fuelId;
	protected Double nominalEfficiency;
	@XmlElement(required = true)
	protected String efficiencyUnit;
	@XmlElement(required = true)
	protected List<OperationMode> operationModes;

	/**
	 * Gets the value of the id property.
	 *
	 * @return possible object is
	 * {@link Integer }
	 */
	public Integer getId()
	{
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value allowed object is
	 *              {@link Integer }
	 */
	public void setId(Integer value)
	{
		this.id = value;
	}

	/**
	 * Gets the value of the name property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Gets the value of the description property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the value of the description property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setDescription(String value)
	{
		this.description = value;
	}

	/**
	 * Gets the value of the fuelId property.
	 *
	 * @return possible object is
	 * {@link Integer }
	 */
	public Integer getFuelId()
	{
		return fuelId;
	}

	/**
	 * Sets the value of the fuelId property.
	 *
	 * @param value allowed object is
	 *              {@link Integer }
	 */
	public void setFuelId(Integer value)
	{
		this.fuelId = value;
	}

	/**
	 * Gets the value of the nominalEfficiency property.
	 *
	 * @return possible object is
	 * {@link Double }
	 */
	public Double getNominalEfficiency()
	{
		return nominalEfficiency;
	}

	/**
	 * Sets the value of the nominalEfficiency property.
	 *
	 * @param value allowed object is
	 *              {@link Double }
	 */
	public void setNominalEfficiency(Double value)
	{
		this.nominalEfficiency = value;
	}

	/**
	 * Gets the value of the efficiencyUnit property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getEfficiencyUnit()
	{
		return efficiencyUnit;
	}

	/**
	 * Sets the value of the efficiencyUnit property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setEfficiencyUnit(String value)
	{
		this.efficiencyUnit = value;
	}

	/**
	 * Gets the value of the operationModes property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the operationModes property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getOperationModes().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OperationMode }
	 */
	public List<OperationMode> getOperationModes()
	{
		// Lazy creation keeps the getter from returning null, and the efficiency methods rely on
		// it before reading the field directly.
		if(operationModes == null)
		{
			operationModes = new ArrayList<>();
		}
		return this.operationModes;
	}

	// Removes every mode with this end use, then appends one new mode. Afterwards exactly one
	// entry exists for it, at the end of the list. Every existing mode needs a non-null end use.
	public void setYearlyGlobalEfficiency(EndUseType endUse, double yearlyGlobalEfficiency)
	{
		getOperationModes();
		for(Iterator<OperationMode> iterator = this.operationModes.iterator();
			iterator.hasNext();)
		{
			OperationMode operationMode = iterator.next();
			if(operationMode.getEndUse().equals(endUse))
			{
				iterator.remove();
			}
		}

		OperationMode operationMode = new OperationMode();
		operationMode.setEndUse(endUse);
		operationMode.setYearlyGlobalEfficiency(yearlyGlobalEfficiency);
		this.operationModes.add(operationMode);
	}

	// Returns the first matching efficiency, or 0 when the end use is absent. A stored 0 cannot be
	// told apart from a missing entry.
	public double getYearlyGlobalEfficiency(EndUseType endUse)
	{
		getOperationModes();
		double result = 0;
		for(OperationMode operationMode:this.operationModes)
		{
			if(operationMode.getEndUse().equals(endUse))
			{
				result = operationMode.getYearlyGlobalEfficiency();
				break;
			}
		}
		return result;
	}

	// Distinct end uses in order of first appearance. Duplicate modes add nothing.
	public List<EndUseType> getProvidedEndUses()
	{
		List<EndUseType> endUses = new ArrayList<>();
		for(OperationMode om:getOperationModes())
			if(!endUses.contains(om.getEndUse()))
				endUses.add(om.getEndUse());
		return endUses;
	}

}
