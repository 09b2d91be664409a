/**
 * Qualifies every element that this package's JAXB classes map with one namespace, local elements
 * included.
 */
@XmlSchema(namespace = "http://www.weldanor.eu/BuildingPhysicsLibraries", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.weldanor.library.jaxb.physics;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
