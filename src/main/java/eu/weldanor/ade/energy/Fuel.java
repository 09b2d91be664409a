package eu.weldanor.ade.energy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A fuel an energy system uses, identified by its id.
 *
 * <p>Java class for Fuel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fuel", propOrder = {"id", "name"})
public class Fuel
{

	protected Integer id;
	// Names the fuel in library files; the code looks fuels up by id alone.
	@XmlElement(required = true)
	protected String name;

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

}
