/**
 * Qualifies every element that the usage classes here map with one namespace, local elements
 * included.
 */
@XmlSchema(namespace = "http://www.weldanor.eu/BuildingUsageLibraries_v2", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.weldanor.library.jaxb.usage;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
