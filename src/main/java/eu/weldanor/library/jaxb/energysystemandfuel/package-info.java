/**
 * Binds this package to the energy system library namespace with qualified elements.
 */
@XmlSchema(namespace = "http://www.weldanor.eu/EnergySystemAndFuelLibraries", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.weldanor.library.jaxb.energysystemandfuel;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
