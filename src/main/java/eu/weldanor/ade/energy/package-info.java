/**
 * Fuel and EndUseType are bound inside energy system and fuel libraries, so their local elements
 * live in that library's namespace.
 */
@XmlSchema(namespace = "http://www.weldanor.eu/EnergySystemAndFuelLibraries", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.weldanor.ade.energy;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
