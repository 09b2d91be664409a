/*
 * Wraps a parsed mapping and resolves its primary and secondary zone usage type ids against the
 * map given to the constructor, exposing each result as an Optional. Both lookups happen once at
 * construction, so later changes to the map do not affect an existing instance.
 */
package eu.weldanor.library;

import eu.weldanor.library.jaxb.usage.AlkisMapping;

import java.util.Map;
import java.util.Optional;

/**
 * A resolved {@link AlkisMapping}. It provides the same functionality
 * as the original {@link AlkisMapping}, but allows to dereference its {@link ZoneUsageType}s.
 */
public class AlkisMappingResolved {
    private final AlkisMapping original;
    private final Optional<ZoneUsageTypeResolved> primaryZoneUsageType;
    private final Optional<ZoneUsageTypeResolved> secondaryZoneUsageType;

    AlkisMappingResolved(AlkisMapping mapping, Map<String, ZoneUsageTypeResolved> zoneUsageTypesById) {
        this.original = mapping;
        // An id that is not a key of the map gives an empty Optional rather than an error; the
        // same applies to the secondary id below.
        primaryZoneUsageType = Optional.ofNullable(zoneUsageTypesById.get(original.getPrimaryZoneUsageTypeId()));
        secondaryZoneUsageType = Optional.ofNullable(zoneUsageTypesById.get(original.getSecondaryZoneUsageTypeId()));
    }

    public long getId() {
        return original.getId();
    }

    public Optional<ZoneUsageTypeResolved> getPrimaryZoneUsageType() {
        return primaryZoneUsageType;
    }

    public Optional<ZoneUsageTypeResolved> getSecondaryZoneUsageType() {
        return secondaryZoneUsageType;
    }
}
