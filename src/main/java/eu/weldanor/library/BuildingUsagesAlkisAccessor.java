package eu.weldanor.library;

/**
 * Accessor for the usages library and the mapping from ALKIS codes to zone usage types using only integers for the ALKIS codes
 */
public class BuildingUsagesAlkisAccessor {

    private final BuildingUsages buildingUsages;
    
    public BuildingUsagesAlkisAccessor(BuildingUsages buildingUsages) {
        this.buildingUsages = buildingUsages;
    }
    
    public BuildingUsages getBuildingUsages() {
        return buildingUsages;
    }
    
    /**
     * Throws a WeldaNorLibraryAccessException if the string is not an integer or not a known ALKIS code
     */
    public AlkisMappingResolved usageZones(String alkisCodeString) throws WeldaNorLibraryAccessException {

        // Integer.valueOf rejects null and surrounding whitespace, so null or " 1000" also ends in
        // WeldaNorLibraryAccessException.
        try {
            return usageZonesByInteger(Integer.valueOf(alkisCodeString));
        } catch (NumberFormatException ex) {
            throw new WeldaNorLibraryAccessException(String.format("Unknown ALKIS code: %s.", alkisCodeString));
        }
    }

    /**
     * Get the ALKIS mapping for an integer code
     */
    protected AlkisMappingResolved usageZonesByInteger(Integer alkisCode) throws WeldaNorLibraryAccessException {
        // For an unknown code, alkisMapping already throws WeldaNorLibraryAccessException.
        AlkisMappingResolved alkMap = buildingUsages.alkisMapping(alkisCode);
        if (alkMap == null) throw new WeldaNorLibraryAccessException(String.format("Unknown ALKIS code: %s.", alkisCode));
        return alkMap;
    }
}
