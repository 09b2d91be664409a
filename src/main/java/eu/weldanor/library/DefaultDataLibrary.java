package eu.weldanor.library;

import java.io.File;
import java.util.Objects;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Reading library (xml) files/streams functionality
 *
 * @param <LC> the (JAXB) class of the library content
 */
public abstract class DefaultDataLibrary<LC> {
	
    protected final static Logger LOGGER = Logger.getLogger(DefaultDataLibrary.class.getName());
    
	/**
     * Directory where the default libraries are located, relative to the class path
     */
    public final static String STANDARD_LIBRARIES_DIR = "/defaultDataAndMappings/";
    
    /**
     * The actual content of the library
     */
    protected final LC library;

    /**
     * Get a stream source for a default library 
     */
    protected static StreamSource standardLibraryStreamSource(String fileName) {
        // A missing file is not detected here: getResourceAsStream yields null, and reading fails
        // later in the constructor.
        return new StreamSource(DefaultDataLibrary.class.getResourceAsStream(STANDARD_LIBRARIES_DIR + fileName));
    }

    /**
     * Get a File object for a default library
     */
    protected static File file(String fileName) {
        // Throws NullPointerException if the resource is missing. The path is usable as a File
        // only when the resource lies in a plain directory, not inside a jar.
        return new File(DefaultDataLibrary.class.getResource(STANDARD_LIBRARIES_DIR + fileName).getFile());
    }

    /**
     * Loads the schema named schemaName from STANDARD_LIBRARIES_DIR and validates while
     * unmarshalling. Invalid content therefore fails here with an exception instead of yielding a
     * partial library.
     */
    public DefaultDataLibrary(StreamSource libraryXML, Class<LC> libraryClass, String schemaName, String jaxbPackage) throws JAXBException, SAXException {
    	Objects.requireNonNull(libraryXML); 
    	Objects.requireNonNull(libraryClass); 
    	Objects.requireNonNull(schemaName); 
    	Objects.requireNonNull(jaxbPackage);
        // load schema
        final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema librarySchema = schemaFactory.newSchema(getClass().getResource(STANDARD_LIBRARIES_DIR + schemaName));

        // maybe this sequence of commands can be write once since it is same for all unmarshalling:
        final JAXBContext jaxbContext = JAXBContext.newInstance(jaxbPackage);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        unmarshaller.setSchema(librarySchema);

        // Unmarshalling with a declared type accepts any root element name and returns its content
        // as libraryClass.
        library = unmarshaller.unmarshal(libraryXML, libraryClass).getValue();
    }
    
    public LC getLibrary() {
        return library;
    }

    /**
     * A interface for the default libraries in the respective subclasses of specific library types, this gives
     * the "Library" enum a well defined structure
     */
    public interface LibraryEnum<T> {

        /**
         * Returns the loaded library, cached per enum constant.
         */
        T get();
        File getFile();
    }
}
