package eu.weldanor.ade.energy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The end use an operation mode of an energy system serves.
 *
 * <p>Java class for EndUseType simple type.
 */
@XmlType(name = "EndUseType")
@XmlEnum
public enum EndUseType
{

	@XmlEnumValue("spaceHeating")
	SPACE_HEATING,
	@XmlEnumValue("spaceCooling")
	SPACE_COOLING,
	@XmlEnumValue("domesticHotWater")
	DOMESTIC_HOT_WATER,
	@XmlEnumValue("ventilation")
	VENTILATION,
	@XmlEnumValue("electricalAppliances")
	ELECTRICAL_APPLIANCES

}
