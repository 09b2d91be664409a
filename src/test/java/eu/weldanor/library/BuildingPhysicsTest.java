/*
 * Tests that load building-physics libraries and resolve their categories. A library comes either
 * from the library enum, whose get() caches one instance, or from an XML stream that the
 * constructor checks against the schema; small() builds a minimal library inline so that cases
 * with unset values can be tested. A resolved category layers the building type's values, then
 * those of the year range holding the year, then those of the requested variant. The tests check
 * these layered values, the id lookups in the catalogues, the printable tree, and the import
 * helper, which gives null when a file cannot be loaded.
 */
package eu.weldanor.library;

import static org.junit.jupiter.api.Assertions.*;

import eu.weldanor.library.editor.utils.WeldaNorLibraryImport;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariantId;
import eu.weldanor.library.jaxb.physics.BuildingType;
import eu.weldanor.library.jaxb.physics.BuildingYearRange;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildingPhysicsTest {

    /**
     * Passed to resolvedCategory to ask for neither a year range nor a variant; with both empty,
     * only the building type's own values apply, as the SFH case checks.
     */
    static final Optional<Integer> NO_YEAR = Optional.empty();
    static final Optional<String> NO_VARIANT = Optional.empty();

    /**
     * Returns the enum's cached instance, so every test that calls this shares one object.
     */
    static BuildingPhysics german() {
        return BuildingPhysics.Library.GERMAN_BUILDING_TYPOLOGY.get();
    }

    /** A library with one material, one construction type "C" and the given building types (XML). */
    static BuildingPhysics small(String buildingTypes) throws Exception {
        // The library holds exactly one material (id 1) and one construction type C, so a building
        // type can refer to C as an existing id and to any other id, such as MISSING, as a missing
        // one; the caller's XML is inserted just before the closing tag.
        String xml = "<buildingPhysicsLibrary xmlns='http://www.weldanor.eu/BuildingPhysicsLibraries'>"
                + "<name>Small</name><valid>true</valid><protected>false</protected>"
                + "<constructionLib><name>c</name><materialCategory><name>Wood</name><material><id>1</id><name>m</name>"
                + "<conductivity>0.5</conductivity><density>500</density><heatCapacity>1600</heatCapacity></material>"
                + "</materialCategory><constructionCategory><name>Wall</name><constructionType><id>C</id><name>c</name>"
                + "<layer><materialId>1</materialId><thickness>0.1</thickness></layer></constructionType>"
                + "</constructionCategory></constructionLib><windowLib><name>w</name></windowLib>"
                + "<shadingLib><name>s</name></shadingLib>" + buildingTypes + "</buildingPhysicsLibrary>";
        // Reading from a StringReader goes through the same constructor as a file, so schema
        // violations throw here too, as the material-id case shows.
        return new BuildingPhysics(new StreamSource(new StringReader(xml)));
    }

    /**
     * Puts the seven shell groups in one list so each can be checked the same way; List.of rejects
     * null elements, so a getter returning null would fail here with a NullPointerException.
     */
    static List<ShellPropertiesResolved> shells(BuildingPhysicsCategoryResolved c) {
        return List.of(c.getOutWalls(), c.getGroundShell(), c.getPitchedRoof(), c.getTopCeiling(),
                c.getSharedWalls(), c.getInteriorWalls(), c.getIntermediaryFloors());
    }

    // every standard library loads (once, then cached), and each of its categories resolves
    // completely, so every id it refers to exists
    @Test
    void standardLibrariesLoadAndResolveCompletely() {
        for (BuildingPhysics.Library lib : BuildingPhysics.Library.values()) {
            BuildingPhysics bp = lib.get();
            assertNotNull(bp, lib.name());
            // A second get() must return the same object, which proves the library is loaded once
            // and then cached.
            assertSame(bp, lib.get());
            assertEquals(bp.getLibrary().getName(), bp.toString());
            for (BuildingType bt : bp.getBuildingTypes()) {
                // Besides no year, each range contributes one year: its lower bound, or its upper
                // bound when it has none (a range "... - 1948" yields 1948); both bounds are
                // inclusive, so that year lies inside the range.
                List<Optional<Integer>> years = new ArrayList<>(List.of(NO_YEAR));
                for (BuildingYearRange r : bt.getBuildingYearRange())
                    years.add(Optional.of((r.getFromInclusive() != null ? r.getFromInclusive() : r.getToInclusive()).getYear()));
                List<Optional<String>> variants = new ArrayList<>(List.of(NO_VARIANT));
                // Every variant id is tried with every year, including pairs where the range does
                // not list the variant; those must still resolve, the id then changing nothing.
                bp.getVariantIds().forEach(v -> variants.add(Optional.of(v.getId())));
                for (Optional<Integer> year : years)
                    for (Optional<String> variant : variants) {
                        BuildingPhysicsCategoryResolved c = bp.resolvedCategory(bt.getId(), year, variant);
                        // Reading each value forces the layered lookup, and a value no layer sets
                        // throws (see valuesNoLayerSetsThrow), so any gap in a standard library
                        // fails the test here.
                        assertTrue(c.getAverageStoreyHeight() > 0 && c.getBuildingEffectiveThermalCapacity() > 0
                                && c.getThermalBridgeUValue() > 0 && c.getIndirectlyHeatedAreaRatio() >= 0
                                && c.getInfiltrationRate() > 0);
                        for (ShellPropertiesResolved s : shells(c)) {
                            assertNotNull(s.getConstructionType());
                            // Called without an assertion just so the window type lookup runs; its
                            // result may be empty, as it is for a ground shell.
                            s.getWindowType();
                            assertTrue(s.getUValue() > 0 && s.getWindowRatio() >= 0 && s.getShortWaveReflectance() >= 0);
                        }
                    }
                // Each variant named by a year range must be declared among the library's variant
                // ids.
                for (BuildingYearRange r : bt.getBuildingYearRange())
                    r.getBuildingPhysicsVariant().forEach(v -> assertTrue(
                            bp.getVariantIds().stream().anyMatch(id -> id.getId().equals(v.getId())), v.getId()));
            }
        }
    }

    @Test
    void libraryFileLoadsAndSchemaViolationFails(@TempDir Path dir) throws Exception {
        // Loading the enum's file directly gives a second, uncached instance: the same name
        // through toString, but not the same object.
        Path file = BuildingPhysics.Library.NYC_BUILDING_TYPOLOGY.getFile().toPath();
        BuildingPhysics bp = new BuildingPhysics(new StreamSource(file.toFile()));
        assertEquals(BuildingPhysics.Library.NYC_BUILDING_TYPOLOGY.get().toString(), bp.toString());
        assertNotSame(BuildingPhysics.Library.NYC_BUILDING_TYPOLOGY.get(), bp);

        // shadingLib is required
        Path broken = dir.resolve("broken.xml");
        // The greedy [\s\S]* match removes everything from the first opening shadingLib tag to the
        // last closing one.
        Files.writeString(broken, Files.readString(file).replaceAll("<shadingLib>[\\s\\S]*</shadingLib>", ""));
        assertThrows(JAXBException.class, () -> new BuildingPhysics(new StreamSource(broken.toFile())));
        // a material id must be an int
        assertThrows(JAXBException.class, () -> new BuildingPhysics(new StreamSource(new StringReader(
                Files.readString(file).replace("<materialId>1</materialId>", "<materialId>one</materialId>")))));
    }

    // the type's values, overridden by the year range holding the year, then by the variant
    @Test
    void resolvedCategoryLayersTypeYearRangeAndVariant() {
        BuildingPhysics bp = german();
        BuildingPhysicsCategoryResolved type = bp.resolvedCategory("SFH", NO_YEAR, NO_VARIANT);
        assertEquals("Single-family house", type.getBuildingTypeName());
        assertSame(bp, type.getBuildingPhysics());
        assertEquals(2.6, type.getAverageStoreyHeight());
        assertEquals("W_SOLID_BRICK", type.getOutWalls().getConstructionTypeId());
        // The same arguments give back the same object, so resolved categories are cached.
        assertSame(type, bp.resolvedCategory("SFH", NO_YEAR, NO_VARIANT));

        // range 1969 - 1978, both bounds inclusive; unset values come from the type
        BuildingPhysicsCategoryResolved range = bp.resolvedCategory("SFH", Optional.of(1978), NO_VARIANT);
        // 1978 is the upper bound of the 1969 - 1978 range and still selects it, while 1979 on the
        // next line falls into a later range with U-value 0.6.
        assertEquals("W_PERFORATED_BRICK", range.getOutWalls().getConstructionTypeId());
        assertEquals(0.7, range.getInfiltrationRate());
        assertEquals(1.2, range.getGroundShell().getUValue());
        assertEquals(0.6, bp.resolvedCategory("SFH", Optional.of(1979), NO_VARIANT).getOutWalls().getUValue());
        // a range without lower bound; its outWalls set only uValue and window type
        BuildingPhysicsCategoryResolved old = bp.resolvedCategory("SFH", Optional.of(1900), NO_VARIANT);
        assertEquals("W_SOLID_BRICK", old.getOutWalls().getConstructionTypeId());
        assertEquals(1.7, old.getOutWalls().getUValue());
        assertEquals("WIN_SINGLE", old.getOutWalls().getWindowTypeId());

        // 1970 selects the 1969 - 1978 range, whose advancedRefurbishment variant overrides the
        // wall U-value, window, thermal bridge, infiltration and top-ceiling construction, while
        // the ground U-value 1.2 still comes from the type.
        BuildingPhysicsCategoryResolved variant = bp.resolvedCategory("SFH", Optional.of(1970), Optional.of("advancedRefurbishment"));
        assertEquals(0.15, variant.getOutWalls().getUValue());
        assertEquals("WIN_TRIPLE", variant.getOutWalls().getWindowTypeId());
        assertEquals(0.05, variant.getThermalBridgeUValue());
        assertEquals(0.3, variant.getInfiltrationRate());
        assertEquals("C_CONCRETE_INSULATED", variant.getTopCeiling().getConstructionTypeId());
        assertEquals(1.2, variant.getGroundShell().getUValue());
        // an id that the range does not hold changes nothing
        assertEquals(1.4, bp.resolvedCategory("SFH", Optional.of(1950), Optional.of("advancedRefurbishment")).getOutWalls().getUValue());
        // a type-level variant applies only when no range holds the year
        assertEquals(0.15, bp.resolvedCategory("AB", NO_YEAR, Optional.of("advancedRefurbishment")).getOutWalls().getUValue());
        // No AB range holds 1900, so the type-level variant gives 0.15 just as with no year; a
        // range holds 1990, so its value 0.6 stands instead.
        assertEquals(0.15, bp.resolvedCategory("AB", Optional.of(1900), Optional.of("advancedRefurbishment")).getOutWalls().getUValue());
        assertEquals(0.6, bp.resolvedCategory("AB", Optional.of(1990), Optional.of("advancedRefurbishment")).getOutWalls().getUValue());

        // An unknown id throws the library's access exception, while a blank or null id is
        // rejected as an illegal argument.
        assertThrows(WeldaNorLibraryAccessException.class, () -> bp.resolvedCategory("CASTLE", NO_YEAR, NO_VARIANT));
        assertThrows(IllegalArgumentException.class, () -> bp.resolvedCategory(" ", NO_YEAR, NO_VARIANT));
        assertThrows(IllegalArgumentException.class, () -> bp.resolvedCategory(null, NO_YEAR, NO_VARIANT));
        // Resolved categories and their shells are read-only: their setters throw.
        assertThrows(UnsupportedOperationException.class, () -> type.setInfiltrationRate(1.0));
        assertThrows(UnsupportedOperationException.class, () -> type.getOutWalls().setUValue(1.0));
    }

    @Test
    void valuesNoLayerSetsThrow() throws Exception {
        // T sets only the storey height and two shells; its groundShell names the construction id
        // MISSING, which the catalogue lacks.
        BuildingPhysics bp = small("<buildingType id='T' name='t'><averageStoreyHeight>3</averageStoreyHeight>"
                + "<outWalls><constructionTypeId>C</constructionTypeId></outWalls>"
                + "<groundShell><constructionTypeId>MISSING</constructionTypeId></groundShell></buildingType>");
        BuildingPhysicsCategoryResolved c = bp.resolvedCategory("T", NO_YEAR, NO_VARIANT);
        assertEquals(3.0, c.getAverageStoreyHeight());
        // No layer sets the infiltration rate, so reading it throws rather than returning a
        // default.
        assertThrows(WeldaNorLibraryAccessException.class, c::getInfiltrationRate);
        assertThrows(WeldaNorLibraryAccessException.class, c.getOutWalls()::getWindowRatio);
        assertThrows(WeldaNorLibraryAccessException.class, c.getOutWalls()::getShortWaveReflectance);
        // T defines no top ceiling, yet getTopCeiling() still returns a shell, whose getters
        // throw.
        assertThrows(WeldaNorLibraryAccessException.class, c.getTopCeiling()::getConstructionTypeId);
        // With no given U-value, getUValue falls back to the calculation, which needs the
        // construction type MISSING and so fails.
        assertThrows(WeldaNorLibraryAccessException.class, c.getGroundShell()::getUValue);
    }

    // a resolved shell gives its construction type, window type and U-value
    @Test
    void resolvedShellGivesConstructionWindowAndUValue() {
        BuildingPhysicsCategoryResolved c = german().resolvedCategory("SFH", NO_YEAR, NO_VARIANT);
        ShellPropertiesResolved walls = c.getOutWalls();
        assertEquals("Solid brick wall 38 cm, plastered", walls.getConstructionType().getName());
        assertEquals(2.8, walls.getWindowType().get().getUValue());
        // 1.5 cm lime plaster, 38 cm solid brick, 2 cm lime plaster; 1/25 + 1/8 surface resistances
        double expected = 1 / (1 / 25.0 + 0.015 / 0.87 + 0.38 / 0.96 + 0.02 / 0.87 + 1 / 8.0);
        // Each layer's resistance is its thickness over its conductivity; with both surface
        // resistances the sum is about 0.601, so U is about 1.66.
        assertEquals(expected, walls.getUValue(), 1e-9);
        // getUValue equals calculateUValue here because the SFH walls give no U-value of their
        // own.
        assertEquals(expected, walls.calculateUValue(), 1e-9);
        // the given U-value wins over the calculated one
        ShellPropertiesResolved ground = c.getGroundShell();
        assertEquals(1.2, ground.getUValue());
        // With delta 0.1, the calculated value must differ from 1.2 by more than 0.1, which proves
        // getUValue returned the given value.
        assertNotEquals(1.2, ground.calculateUValue(), 0.1);
        assertTrue(ground.getWindowType().isEmpty());
    }

    @Test
    void catalogueLookupsById() {
        BuildingPhysics bp = german();
        // Materials are looked up by int, the other catalogues by string; an unknown id throws
        // instead of returning null.
        assertEquals("Solid brick", bp.materialById(2).getName());
        assertEquals(4, bp.constructionTypeById("W_ETICS").getLayer().size());
        assertEquals(3, bp.windowTypeById("WIN_TRIPLE").getGlazingNumber());
        assertTrue(bp.shadingTypeById("SH_ROLLER_SHUTTER").isExternal());
        assertThrows(WeldaNorLibraryAccessException.class, () -> bp.materialById(99));
        assertThrows(WeldaNorLibraryAccessException.class, () -> bp.constructionTypeById("NONE"));
        assertThrows(WeldaNorLibraryAccessException.class, () -> bp.windowTypeById("NONE"));
        assertThrows(WeldaNorLibraryAccessException.class, () -> bp.shadingTypeById("NONE"));
    }

    @Test
    void treeBuildingTypesAndVariantIds() {
        BuildingPhysics bp = german();
        // The tree puts each building type on its own line with its ranges and variants below; an
        // open bound prints as "...", a type-level variant sits directly under its type (AB), and
        // a range's variant one level deeper (SFH).
        String tree = bp.printableBuildingPhysicsCategories();
        assertTrue(tree.startsWith("Tree of Building Physics Categories:\nSFH\n  ├———  ... - 1948\n"
                + "  │  └——— variant: usualRefurbishment\n  ├——— 1949 - 1968\n"), tree);
        assertTrue(tree.contains("\n  ├——— 1995 - ...\nTH\n  ├——— 1969 - 1978\n"), tree);
        assertTrue(tree.contains("\nAB\n  ├——— variant: advancedRefurbishment\n  ├——— 1969 - 1978\n"), tree);

        // Building types and variant ids keep their order from the file.
        assertEquals(List.of("SFH", "TH", "MFH", "AB"),
                bp.getBuildingTypes().stream().map(BuildingType::getId).collect(Collectors.toList()));
        assertEquals(List.of("usualRefurbishment", "advancedRefurbishment"),
                bp.getVariantIds().stream().map(BuildingPhysicsVariantId::getId).collect(Collectors.toList()));
        // Both lists are unmodifiable, so callers cannot change the loaded library through them.
        assertThrows(UnsupportedOperationException.class, () -> bp.getBuildingTypes().clear());
        assertThrows(UnsupportedOperationException.class, () -> bp.getVariantIds().clear());
    }

    @Test
    void importBuildingPhysicsFromPath(@TempDir Path dir) throws Exception {
        String valid = BuildingPhysics.Library.DUTCH_BUILDING_TYPOLOGY.getFile().getPath();
        BuildingPhysics bp = WeldaNorLibraryImport.buildingPhysics(valid);
        assertEquals(BuildingPhysics.Library.DUTCH_BUILDING_TYPOLOGY.get().toString(), bp.toString());

        Path broken = dir.resolve("broken.xml");
        // The greedy match removes every building type, which makes the file fail the schema; the
        // import helper then returns null, as it does for a missing file, instead of throwing.
        Files.writeString(broken, Files.readString(Path.of(valid)).replaceAll("<buildingType [\\s\\S]*</buildingType>", ""));
        assertNull(WeldaNorLibraryImport.buildingPhysics(broken.toString()));
        assertNull(WeldaNorLibraryImport.buildingPhysics(dir.resolve("missing.xml").toString()));
    }
}
