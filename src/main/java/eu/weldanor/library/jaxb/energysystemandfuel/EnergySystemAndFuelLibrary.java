package eu.weldanor.library.jaxb.energysystemandfuel;

import eu.weldanor.ade.energy.Fuel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <java>
 * Defines an energy system library containing fuel and energy systems.
 * </java>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "description", "source", "fuel", "energySystem"})
@XmlRootElement(name = "energySystemAndFuelLibrary")
public class EnergySystemAndFuelLibrary
{

	// Elements appear in the propOrder sequence. Name, fuel and energySystem are required, and
	// description and source may be absent.
	@XmlElement(required = true)
	protected String name;
	protected String description;
	// Kept as a plain string although the schema types it as a URI.
	@XmlSchemaType(name = "anyURI")
	protected String source;
	@XmlElement(required = true)
	protected List<Fuel> fuel;
	@XmlElement(required = true)
	protected List<EnergySystem> energySystem;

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
	 * Gets the value of the source property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * Sets the value of the source property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setSource(String value)
	{
		this.source = value;
	}

	/**
	 * Gets the value of the fuel property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the fuel property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFuel().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Fuel }
	 */
	public List<Fuel> getFuel()
	{
		if(fuel == null)
		{
			fuel = new ArrayList<>();
		}
		return this.fuel;
	}

	/**
	 * Gets the value of the energySystem property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the energySystem property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getEnergySystem().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link EnergySystem }
	 */
	public List<EnergySystem> getEnergySystem()
	{
		if(energySystem == null)
		{
			energySystem = new ArrayList<>();
		}
		return this.energySystem;
	}

	// Iterates the field directly, so the list must exist from unmarshalling or from getFuel()
	// first. A null id throws. The first match wins on duplicate ids, and no match gives null.
	public Fuel getFuelById(Integer fuelId)
	{
		Fuel result = null;
		for(Fuel f:fuel)
			if(fuelId.equals(f.getId()))
			{
				result = f;
				break;
			}
		return result;
	}

	// Same rules as getFuelById: needs the created list and a non-null id, and returns the first
	// match or null.
	public EnergySystem getEnergySystemById(Integer energySystemId)
	{
		EnergySystem result = null;
		for(EnergySystem es:energySystem)
			if(energySystemId.equals(es.getId()))
			{
				result = es;
				break;
			}
		return result;
	}

	// Throws when the system has no fuelId, because the lookup calls equals on it.
	public Fuel getFuel(EnergySystem energySystem)
	{
		return getFuelById(energySystem.getFuelId());
	}

}
