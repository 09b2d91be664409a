/*
 * Immutable value key combining a building type id, an optional year and an optional variant id,
 * used to cache resolved categories. Equality compares all three fields exactly, so years 1975 and
 * 1976 are separate keys even when both fall in the same year range and resolve to equal values.
 */
package eu.weldanor.library;

import java.util.Optional;

/**
 * Unique key of a building physics category in a BuildingPhysics library
 */
class BuildingPhysicsCategoryKey {
    private final String buildingTypeId;
    private final Optional<Integer> buildingYear;
    private final Optional<String> buildingPhysicsVariantId;

    BuildingPhysicsCategoryKey(String buildingTypeId, Optional<Integer> buildingYear, Optional<String> buildingPhysicsVariantId) {
        // trim() makes a whitespace-only id such as "  " count as blank and be rejected.
        if (buildingTypeId==null || buildingTypeId.trim().length()==0)
            throw new IllegalArgumentException("A BuildingTypeId must be provided.");
        this.buildingTypeId = buildingTypeId;
        // The two Optionals are not checked for null; equals and hashCode accept null fields, and
        // they treat a null field as different from Optional.empty().
        this.buildingYear = buildingYear;
        this.buildingPhysicsVariantId = buildingPhysicsVariantId;
    }

    String getBuildingTypeId() {
        return buildingTypeId;
    }

    Optional<Integer> getBuildingYear() {
        return buildingYear;
    }

    Optional<String> getBuildingPhysicsVariantId() {
        return buildingPhysicsVariantId;
    }

    @Override
    public String
    toString() {
        return String.format(
            "BuildingPhysicsCategoryKey [buildingTypeId=%s, buildingYear=%s, buildingPhysicsVariantId=%s]",
            buildingTypeId, buildingYear, buildingPhysicsVariantId);
    }

    @Override
    public int
    hashCode() {
        // Standard 31-multiplier combination over the same three fields equals compares, keeping
        // hashCode consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((buildingPhysicsVariantId == null) ? 0 : buildingPhysicsVariantId.hashCode());
        result = prime * result + ((buildingTypeId == null) ? 0 : buildingTypeId.hashCode());
        result = prime * result + ((buildingYear == null) ? 0 : buildingYear.hashCode());
        return result;
    }

    @Override
    public boolean
    equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BuildingPhysicsCategoryKey other = (BuildingPhysicsCategoryKey) obj;
        if (buildingPhysicsVariantId == null) {
            if (other.buildingPhysicsVariantId != null)
                return false;
        } else if (!buildingPhysicsVariantId.equals(other.buildingPhysicsVariantId))
            return false;
        if (buildingTypeId == null) {
            if (other.buildingTypeId != null)
                return false;
        } else if (!buildingTypeId.equals(other.buildingTypeId))
            return false;
        if (buildingYear == null) {
            if (other.buildingYear != null)
                return false;
        } else if (!buildingYear.equals(other.buildingYear))
            return false;
        return true;
    }

}
