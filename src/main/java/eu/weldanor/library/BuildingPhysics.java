/*
 * Loads a building physics XML library through the DefaultDataLibrary base, passing it a schema
 * file name and a JAXB package, then indexes materials, construction types, window types and
 * shading types by id for the ById lookups. resolvedCategory builds a category in layers and
 * caches it per key. The building type is the base layer. The first year range containing the year
 * is applied next, followed by a variant inside that range. When no range matches, a variant
 * defined on the type is applied instead. The Library enum lazily creates one shared instance per
 * bundled file.
 */
package eu.weldanor.library;

import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariant;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariantId;
import eu.weldanor.library.jaxb.physics.BuildingType;
import eu.weldanor.library.jaxb.physics.BuildingYearRange;
import eu.weldanor.library.jaxb.physics.ConstructionLib;
import eu.weldanor.library.jaxb.physics.ShadingLib;
import eu.weldanor.library.jaxb.physics.WindowLib;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class BuildingPhysics extends DefaultDataLibrary<BuildingPhysicsLibrary> {


    /**
     * Each constant parses its file on the first get() and keeps the instance for later calls.
     */
    public enum Library implements DefaultDataLibrary.LibraryEnum<BuildingPhysics> {
        GERMAN_BUILDING_TYPOLOGY("GermanBuildingTypologyLibrary_IWU.xml"),
        NYC_BUILDING_TYPOLOGY("NYCTypologyLibrary.xml"),
        DUTCH_BUILDING_TYPOLOGY("Dutch_BP_Library_TABULA_plus_commercial.xml");

        private String fileName;
        private BuildingPhysics buildingPhysics;

        Library(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public BuildingPhysics get() {
            // After a failed parse the field stays null, so get() returns null and the next call
            // tries to parse again.
            if (buildingPhysics == null) {
                try {
                    buildingPhysics = new BuildingPhysics(standardLibraryStreamSource(fileName));
                } catch (JAXBException | SAXException ex) {
                    LOGGER.severe(String.format("Cannot read predefined physics library named %s!", fileName));
                    LOGGER.severe(String.format("Due to :  %s", ex.getMessage()));
                }
            }
            return buildingPhysics;
        }

        @Override
        public File getFile() {
            return file(fileName);
        }

    }


    /**
     * Turns a null lookup result into a WeldaNorLibraryAccessException carrying msg; any non-null
     * value is returned unchanged.
     */
    static <T> T requireNonNull(T obj, String msg) throws WeldaNorLibraryAccessException {
        if (obj==null)
            throw new WeldaNorLibraryAccessException(msg);
        return obj;
    }

    /**
     * Filled once by the constructor; with duplicate ids, put lets the entry read last replace the
     * earlier one.
     */
    private final Map<Integer, ConstructionLib.MaterialCategory.Material> materialsById = new HashMap<>();
    private final Map<String, ConstructionLib.ConstructionCategory.ConstructionType> constructionTypesById =
            new HashMap<>();
    private final Map<String, WindowLib.WindowType> windowTypesById = new HashMap<>();
    private final Map<String, ShadingLib.ShadingType> shadingTypesById = new HashMap<>();

    /**
     * Cache of resolved categories, filled by resolvedCategory and never cleared.
     */
    private final Map<BuildingPhysicsCategoryKey, BuildingPhysicsCategoryResolved> bpCategories = new HashMap<>();

    public BuildingPhysics(StreamSource physicsLibXML) throws JAXBException, SAXException {
        super(physicsLibXML, BuildingPhysicsLibrary.class,
            "BuildingPhysicsLibraries.xsd",
            "eu.weldanor.library.jaxb.physics");

        for (ConstructionLib.MaterialCategory mc : library.getConstructionLib().getMaterialCategory())
            for (ConstructionLib.MaterialCategory.Material m : mc.getMaterial())
                materialsById.put(m.getId(), m);
        for (ConstructionLib.ConstructionCategory cc : library.getConstructionLib().getConstructionCategory())
            for (ConstructionLib.ConstructionCategory.ConstructionType ct : cc.getConstructionType())
                constructionTypesById.put(ct.getId(), ct);
        for (WindowLib.WindowType wt : library.getWindowLib().getWindowType())
            windowTypesById.put(wt.getId(), wt);
        for (ShadingLib.ShadingType st : library.getShadingLib().getShadingType())
            shadingTypesById.put(st.getId(), st);
    }

    /**
     * Results are cached per (type, year, variant) key, so repeated calls return the same resolved
     * instance. The building type is looked up before the cache, so an unknown id always throws
     * the unchecked WeldaNorLibraryAccessException.
     */
    public BuildingPhysicsCategoryResolved resolvedCategory(String buildingTypeId, Optional<Integer> buildingYear,
                                                            Optional<String> buildingPhysicsVariantId) {
        // The key constructor runs first and rejects a null or blank type id with
        // IllegalArgumentException before any lookup.
        BuildingPhysicsCategoryKey bpck =
                new BuildingPhysicsCategoryKey(buildingTypeId, buildingYear, buildingPhysicsVariantId);
        BuildingType buildingType = findBuildingType(buildingTypeId);
        // Layer order is type (applied in the constructor), then range, then variant, and each
        // layer replaces only the values it sets; e.g. for year 1975, with range 1969–1978 and
        // variant id "refurbished", range values override type values and variant values override
        // both.
        return bpCategories.computeIfAbsent(bpck, key -> {
            BuildingPhysicsCategoryResolved cat = new BuildingPhysicsCategoryResolved(this, buildingType);
            // An empty year always gives a null range, so the type-level variant branch is taken.
            BuildingYearRange range = findYearRange(buildingType, buildingYear);
            if (range != null) {
                cat.overrideWith(range);
                // An empty or unmatched variant id yields null, which overrideWith ignores,
                // leaving the range values in place.
                cat.overrideWith(findBuildingVariant(range, buildingPhysicsVariantId));
            } else
                // Variants can also be defined at building level (then yearRange is in fact not important)
                cat.overrideWith(findVariant(buildingType, buildingPhysicsVariantId));
            return cat;
        });
    }

    /**
     * Throws WeldaNorLibraryAccessException when the id is unknown; never returns null. The same
     * holds for the other ById lookups.
     */
    public ConstructionLib.MaterialCategory.Material materialById(Integer id) {
        return requireNonNull(materialsById.get(id), String.format("Material with id=%s not found!", id));
    }

    public ConstructionLib.ConstructionCategory.ConstructionType constructionTypeById(String id) {
        return requireNonNull(constructionTypesById.get(id), String.format("Construction type with id=%s not found!", id));
    }

    public WindowLib.WindowType windowTypeById(String id) {
        return requireNonNull(windowTypesById.get(id), String.format("Window type with id=%s not found!", id));
    }

    public ShadingLib.ShadingType shadingTypeById(String id) {
        return requireNonNull(shadingTypesById.get(id), String.format("Shading type with id=%s not found!", id));
    }

    /**
     * A missing bound prints as an ellipsis, e.g. from 1969 with no end gives "1969 - ..."; a
     * missing start gives " ... - 1978" with a leading space.
     */
    public String printableYearRange(BuildingYearRange range) {
        return (range.getFromInclusive() == null ? " ..." : range.getFromInclusive().getYear()) +
                " - " + (range.getToInclusive() == null ? "..." : range.getToInclusive().getYear());
    }

    /**
     * Lists each type id, then its type-level variants, then each year range with the variants
     * nested under it.
     */
    public String printableBuildingPhysicsCategories() throws WeldaNorLibraryAccessException {
        StringBuilder result = new StringBuilder("Tree of Building Physics Categories:\n");
        for (BuildingType type : library.getBuildingType()) {
            result.append(String.format("%s%n", type.getId()));
            for (BuildingPhysicsVariant variant : type.getBuildingPhysicsVariant()) {
                result.append(String.format("  ├——— variant: %s%n", variant.getId()));
            }
            for (BuildingYearRange range : type.getBuildingYearRange()) {
                result.append(String.format("  ├——— %s%n", printableYearRange(range)));
                for (BuildingPhysicsVariant variant : range.getBuildingPhysicsVariant())
                    result.append(String.format("  │  └——— variant: %s%n", variant.getId()));
            }
        }
        return result.toString();
    }

    private BuildingType findBuildingType(String buildingTypeId) throws WeldaNorLibraryAccessException {
        // Linear search over the library's types; if ids repeat, the first type in document order
        // wins.
        return library.getBuildingType().stream().filter(bt ->
                bt.getId().equals(buildingTypeId)
        ).findFirst().orElseThrow(() ->
                new WeldaNorLibraryAccessException(String.format("Building type with id=%s not found!", buildingTypeId)));
    }

    /**
     * Searches only the variants of the given range; type-level variants are handled by
     * findVariant.
     */
    private BuildingPhysicsVariant findBuildingVariant(BuildingYearRange range, Optional<String> variantId) {
        if (variantId.isPresent())
            for (BuildingPhysicsVariant v : range.getBuildingPhysicsVariant())
                if (v.getId().equals(variantId.get()))
                    return v;
        return null;
    }

    private BuildingPhysicsVariant findVariant(BuildingType bt, Optional<String> variantId) {
        if (variantId.isPresent())
            for (BuildingPhysicsVariant v : bt.getBuildingPhysicsVariant())
                if (v.getId().equals(variantId.get()))
                    return v;
        return null;
    }

    /**
     * Both bounds are inclusive and a null bound is open: year 1978 matches a range ending in
     * 1978, but year 1979 skips it. When ranges overlap, the first in list order is returned.
     */
    private BuildingYearRange findYearRange(BuildingType bt, Optional<Integer> buildingYear) {
        if (buildingYear.isPresent())
            for (BuildingYearRange range : bt.getBuildingYearRange()) {
                XMLGregorianCalendar fromCal = range.getFromInclusive();
                XMLGregorianCalendar toCal = range.getToInclusive();
                if ((fromCal != null && (buildingYear.get() < fromCal.getYear())) ||
                        (toCal != null && (buildingYear.get() > toCal.getYear())))
                    continue;

                return range;
            }
        return null;
    }


    @Override
    public String toString() {
        return library.getName();
    }


    /**
     * Changes the underlying library's name, which is also what toString returns.
     */
    public void setName(String name) {
        library.setName(name);
    }

    public List<BuildingType> getBuildingTypes() {
        // The list cannot be modified through this view, but the BuildingType objects in it are
        // the library's own.
        return Collections.unmodifiableList(library.getBuildingType());
    }

    public List<BuildingPhysicsVariantId> getVariantIds() {
        return Collections.unmodifiableList(library.getBuildingPhysicsVariantId());
    }
}
