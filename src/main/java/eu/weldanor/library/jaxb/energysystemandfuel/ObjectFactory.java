package eu.weldanor.library.jaxb.energysystemandfuel;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the eu.weldanor.library.jaxb.energysystemandfuel package.
 * <p>An ObjectFactory allows you to programmatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory
{


	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.weldanor.library.jaxb.energysystemandfuel
	 */
	public ObjectFactory()
	{
	}


	/**
	 * Create an instance of {@link EnergySystemAndFuelLibrary }
	 */
	public EnergySystemAndFuelLibrary createEnergySystemAndFuelLibrary()
	{
		// This is the root element of an energy system and fuel library document.
		return new EnergySystemAndFuelLibrary();
	}

	/**
	 * Create an instance of {@link EnergySystem }
	 */
	public EnergySystem createEnergySystem()
	{
		// Fuel is bound from eu.weldanor.ade.energy, so this registry has no factory for it.
		return new EnergySystem();
	}

	/**
	 * Create an instance of {@link OperationMode }
	 */
	public OperationMode createOperationMode()
	{
		// OperationMode has a named type and only occurs nested inside an energy system.
		return new OperationMode();
	}

}
