package eu.weldanor.library.jaxb.alkiscodes;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the eu.weldanor.library.jaxb.alkiscodes package.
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
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.weldanor.library.jaxb.alkiscodes
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link Codes }
	 */
	public Codes createCodes()
	{
		// JAXB finds the package's bound classes through this @XmlRegistry factory.
		return new Codes();
	}

	/**
	 * Create an instance of {@link Codes.Code }
	 */
	public Codes.Code createCodesCode()
	{
		// The nested type has no name of its own and is only reachable through Codes.
		return new Codes.Code();
	}

}
