package eu.weldanor.library.jaxb.energysystemandfuel;

import eu.weldanor.ade.energy.EndUseType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Defines an operation mode of an energy system, with its end use and yearly global efficiency.
 *
 * <p>Java class for OperationMode complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationMode", propOrder = {"endUse", "yearlyGlobalEfficiency"})
public class OperationMode
{

	// Required, and written as the enum's string form.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EndUseType endUse;
	// A primitive, so it reads 0.0 when it has not been set.
	protected double yearlyGlobalEfficiency;

	/**
	 * Gets the value of the endUse property.
	 *
	 * @return possible object is
	 * {@link EndUseType }
	 */
	public EndUseType getEndUse()
	{
		return endUse;
	}

	/**
	 * Sets the value of the endUse property.
	 *
	 * @param value allowed object is
	 *              {@link EndUseType }
	 */
	public void setEndUse(EndUseType value)
	{
		this.endUse = value;
	}

	/**
	 * Gets the value of the yearlyGlobalEfficiency property.
	 */
	public double getYearlyGlobalEfficiency()
	{
		return yearlyGlobalEfficiency;
	}

	/**
	 * Sets the value of the yearlyGlobalEfficiency property.
	 */
	public void setYearlyGlobalEfficiency(double value)
	{
		this.yearlyGlobalEfficiency = value;
	}

}
