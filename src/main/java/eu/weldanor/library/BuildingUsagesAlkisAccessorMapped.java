package eu.weldanor.library;

import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Accessor for the usages library and the mapping from ALKIS codes to zone usage types using
 * special strings mapped to integer ALKIS codes
 */
public class BuildingUsagesAlkisAccessorMapped extends BuildingUsagesAlkisAccessor {
    
	private final Map<String, Integer> specialAlkisCodes;

	public BuildingUsagesAlkisAccessorMapped(BuildingUsages usagesLib, StreamSource codesXml) throws JAXBException, SAXException {
        super(usagesLib);
        // The special codes are checked once here against usagesLib, so they only stay valid for
        // this same library.
        this.specialAlkisCodes = usagesLib.createMapForSpecialAlkisCodes(codesXml);
    }
    
    /**
     * Falls back to reading the string as an integer code if it is not in the mapping
     */
    @Override
    public AlkisMappingResolved usageZones(String alkisCodeString) {
        // A mapped string takes precedence, even when it also reads as a number. Only unmapped
        // strings are parsed as integers.
        Integer alkisCode = specialAlkisCodes.get(alkisCodeString);
        return alkisCode!=null ? usageZonesByInteger(alkisCode) : super.usageZones(alkisCodeString);
    }

}
