/*
 * Loads a building usage library from XML, which the base class validates against
 * BuildingUsageLibraries.xsd, and indexes it into two maps: zone usage types by string id and
 * ALKIS mappings by integer code. The constructor must fill the zone usage map first, because each
 * AlkisMappingResolved is built from that map. Both lookup methods throw
 * WeldaNorLibraryAccessException for unknown keys. createMapForSpecialAlkisCodes reads a second
 * XML file of string-to-code pairs and keeps only pairs whose code is in the ALKIS map.
 */
package eu.weldanor.library;

import eu.weldanor.library.jaxb.alkiscodes.Codes;
import eu.weldanor.library.jaxb.usage.AlkisMapping;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * The data for building usages, in particular a map from ids to ZoneUsageTypes and a mapping
 * from ALKIS codes to ZoneUsageTypes
 */
public class BuildingUsages extends DefaultDataLibrary<BuildingUsageLibrary> {

    /**
     * Each constant names a bundled XML file; get() parses it on the first call and caches the
     * result in the constant, so later calls share one instance.
     */
    public enum Library implements DefaultDataLibrary.LibraryEnum<BuildingUsages> {

        STANDARD_USAGE_GERMANY("BuildingUsageLibrary.xml");

        private final String fileName;
        private BuildingUsages buildingUsages;

        Library(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public BuildingUsages get() {
            // If reading fails, the exception is logged and null is returned; the field stays
            // null, so the next call tries to read the file again.
            if (buildingUsages == null) {
                try {
                    buildingUsages = new BuildingUsages(DefaultDataLibrary.standardLibraryStreamSource(fileName));
                } catch (JAXBException | SAXException ex) {
                    LOGGER.severe(String.format("Cannot read predefined usages library named %s!", fileName));
                    ex.printStackTrace();
                }
            }
            return buildingUsages;
        }

        @Override
        public File getFile() {
            return DefaultDataLibrary.file(fileName);
        }
    }

    /**
     * Both maps are filled once in the constructor; if the XML holds duplicate ids, the later
     * entry replaces the earlier one.
     */
    private final Map<String, ZoneUsageTypeResolved> zoneUsageTypesById = new HashMap<>();
    private final Map<Integer, AlkisMappingResolved> alkisMappings = new HashMap<>();

    public BuildingUsages(StreamSource usageLibXml) throws JAXBException, SAXException {
        super(usageLibXml, BuildingUsageLibrary.class, "BuildingUsageLibraries.xsd", "eu.weldanor.library.jaxb.usage");
        
        // create internal maps
        for (ZoneUsageType zut: library.getZoneUsageType()) {
            zoneUsageTypesById.put(zut.getId(), new ZoneUsageTypeResolved(zut));
        }
        for (AlkisMapping alkis: library.getAlkisMapping()) {
            // The id is cast to int to match the Integer keys that alkisMapping looks up.
            alkisMappings.put((int) alkis.getId(), new AlkisMappingResolved(alkis, zoneUsageTypesById));
        }
    }

    /**
     * Throws WeldaNorLibraryAccessException for an unknown id and never returns null.
     */
    public ZoneUsageTypeResolved zoneUsageType(String zoneUsageTypeId) {
        ZoneUsageTypeResolved result = zoneUsageTypesById.get(zoneUsageTypeId);
        if (result == null) {
            throw new WeldaNorLibraryAccessException(String.format("Unknown id for ZoneUsageType: %s", zoneUsageTypeId));
        }
        return result;
    }
    
    /**
     * Throws WeldaNorLibraryAccessException for a code not in this library and never returns null.
     */
    public AlkisMappingResolved alkisMapping(int alkisCode) {
        AlkisMappingResolved result = alkisMappings.get(alkisCode);
        if (result == null) {
            throw new WeldaNorLibraryAccessException(String.format("Unknown ALKIS code: %s", alkisCode));
        }
        return result;
    }

    /**
     * Package-private helper used by BuildingUsagesAlkisAccessorMapped: it validates the codes XML
     * against AlkisCodes.xsd, then maps each "from" string to its integer "to" code.
     */
    Map<String, Integer> createMapForSpecialAlkisCodes(StreamSource codesXml) throws JAXBException, SAXException {
    	Objects.requireNonNull(codesXml);
        // load Schema maybe this sequence of commands can be write once since it is same for all unmarshalling: 
        final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = schemaFactory.newSchema(getClass().getResource("/defaultDataAndMappings/AlkisCodes.xsd"));
        final JAXBContext jaxbContext = JAXBContext.newInstance("eu.weldanor.library.jaxb.alkiscodes");
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        unmarshaller.setSchema(schema);

        Map<String, Integer> alkisCodeMap = new HashMap<>();
        Codes codes = unmarshaller.unmarshal(codesXml, Codes.class).getValue();
        // A pair is kept only if its target code is a key of alkisMappings, so every value in the
        // result resolves through alkisMapping; other pairs are dropped with a warning. When two
        // pairs share a "from" string, the later one wins.
        for (Codes.Code mapping : codes.getCode()) {
            Integer alkisCode = mapping.getTo();
            if (alkisMappings.containsKey(alkisCode)) {
                alkisCodeMap.put(mapping.getFrom(), alkisCode);
            } else {
                // warns in case an ALKIS code in the codes file is not in the usage library
                LOGGER.warning(String.format("Unknown ALKIS code: %s", alkisCode));
            }
        }

        return alkisCodeMap;
    }

}
