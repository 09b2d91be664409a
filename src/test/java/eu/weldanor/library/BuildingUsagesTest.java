/*
 * Tests that load building-usage libraries, resolve zone usage types and map ALKIS codes to them.
 * The XML is either assembled from small string helpers, so each test can change or break one
 * piece, or taken from the cached standard library. Loading validates against the schema and
 * throws UnmarshalException on a violation. Resolved usage types give each value as an Optional,
 * empty where the file leaves it out, and the accessors turn code strings into mappings, the
 * mapped accessor first consulting a code table.
 */
package eu.weldanor.library;

import static org.junit.jupiter.api.Assertions.*;

import eu.weldanor.library.editor.utils.WeldaNorLibraryImport;
import eu.weldanor.library.jaxb.usage.AlkisMapping;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.library.jaxb.usage.ZoneUsageVariantId;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildingUsagesTest {

    /**
     * The library namespace; one schema case swaps it for another to show that a wrong namespace
     * is rejected.
     */
    static final String NS = "http://www.weldanor.eu/BuildingUsageLibraries_v2";

    /** A library with the given zone usage types and ALKIS mappings (already XML). */
    static String library(String types, String mappings) {
        // Always adds the name, valid and protected elements and one variant id V; the types and
        // mappings are inserted verbatim and may be empty so that a test can break the schema.
        return "<buildingUsageLibrary xmlns='" + NS + "'><name>Test</name><valid>true</valid>"
                + "<protected>false</protected><zoneUsageVariantId><id>V</id></zoneUsageVariantId>"
                + types + mappings + "</buildingUsageLibrary>";
    }

    static String type(String id, String content) {
        // The description simply repeats the id; the content goes after it, inside the usage type.
        return "<zoneUsageType><id>" + id + "</id><description>" + id + "</description>" + content + "</zoneUsageType>";
    }

    /**
     * A null primary or secondary id leaves that element out, so a mapping can be built with no
     * usage type at all.
     */
    static String mapping(int id, String primary, String secondary) {
        return "<alkisMapping><id>" + id + "</id><shortLabel>S</shortLabel><label>L</label>"
                + (primary == null ? "" : "<primaryZoneUsageTypeId>" + primary + "</primaryZoneUsageTypeId>")
                + (secondary == null ? "" : "<secondaryZoneUsageTypeId>" + secondary + "</secondaryZoneUsageTypeId>")
                + "</alkisMapping>";
    }

    static BuildingUsages load(String xml) throws Exception {
        return new BuildingUsages(new StreamSource(new StringReader(xml)));
    }

    /**
     * Returns the cached standard library, so every test shares one instance, as the assertSame
     * below checks.
     */
    static BuildingUsages standard() {
        return BuildingUsages.Library.STANDARD_USAGE_GERMANY.get();
    }

    @Test
    void loadsStandardAndCustomLibraries() throws Exception {
        BuildingUsages bu = standard();
        assertNotNull(bu);
        assertSame(bu, standard());
        assertTrue(BuildingUsages.Library.STANDARD_USAGE_GERMANY.getFile().isFile());
        // every id the standard library refers to exists
        BuildingUsageLibrary lib = bu.getLibrary();
        // The id sets let the loop check the cross-references: every variant a usage type uses
        // must be declared, and each mapping's primary id, and its secondary id when set, must
        // name an existing type.
        Set<String> variantIds = lib.getZoneUsageVariantId().stream().map(ZoneUsageVariantId::getId).collect(Collectors.toSet());
        Set<String> typeIds = lib.getZoneUsageType().stream().map(ZoneUsageType::getId).collect(Collectors.toSet());
        assertTrue(typeIds.size() >= 4);
        assertTrue(lib.getZoneUsageType().stream().anyMatch(t -> !t.getZoneUsageVariant().isEmpty()));
        for (ZoneUsageType t : lib.getZoneUsageType())
            t.getZoneUsageVariant().forEach(v -> assertTrue(variantIds.contains(v.getId()), v.getId()));
        for (AlkisMapping m : lib.getAlkisMapping()) {
            assertTrue(typeIds.contains(m.getPrimaryZoneUsageTypeId()), "" + m.getId());
            if (m.getSecondaryZoneUsageTypeId() != null)
                assertTrue(typeIds.contains(m.getSecondaryZoneUsageTypeId()), "" + m.getId());
        }

        // The mapping refers to "A" while the type is written with spaces; both resolve because
        // the id is collapsed on loading.
        BuildingUsages custom = load(library(type(" A ", ""), mapping(1, "A", null)));
        assertEquals("Test", custom.getLibrary().getName());
        assertEquals("V", custom.getLibrary().getZoneUsageVariantId().get(0).getId());
        assertEquals("A", custom.zoneUsageType("A").getId()); // token collapsed
    }

    @Test
    void writtenLibraryValidatesAgainstTheSchema() throws Exception {
        // Setting the schema on the marshaller makes writing fail if the in-memory library would
        // produce invalid XML; reloading the output and comparing mapping counts then checks the
        // round trip.
        Marshaller m = JAXBContext.newInstance(BuildingUsageLibrary.class).createMarshaller();
        m.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(
                getClass().getResource("/defaultDataAndMappings/BuildingUsageLibraries.xsd")));
        StringWriter out = new StringWriter();
        m.marshal(standard().getLibrary(), out);
        assertEquals(standard().getLibrary().getAlkisMapping().size(),
                load(out.toString()).getLibrary().getAlkisMapping().size());
    }

    @Test
    void filesBreakingTheSchemaFailToLoad() {
        String t = type("A", ""), m = mapping(1, "A", null);
        // Each entry breaks the schema in exactly one way and must fail with UnmarshalException;
        // the XML itself is passed as the assertion message to show which case failed.
        for (String xml : List.of(
                library("", m),                                                           // no usage type
                library(t, ""),                                                           // no ALKIS mapping
                library(type("A", "<occupancy><occupancyDensity>x</occupancyDensity></occupancy>"), m), // not a double
                library(t, m.replace("<id>1</id>", "<id>-1</id>")),                       // id not unsigned
                library(t, m).replace("<valid>true</valid>", ""),                         // valid missing
                library(t, m).replace("<id>V</id>", ""),                                  // variant id without id
                library(t, m).replace(NS, "http://www.weldanor.eu/Other"),                // wrong namespace
                "<buildingUsageLibrary"))                                                 // not well-formed
            assertThrows(UnmarshalException.class, () -> load(xml), xml);
    }

    @Test
    void resolvesZoneUsageTypeValuesFromTheFile() {
        ZoneUsageTypeResolved res = standard().zoneUsageType("RESIDENTIAL");
        assertEquals(0.02, res.getOccupancyDensity().get());
        assertEquals(3.5, res.getAverageInternGains().get(), 1e-9);
        assertEquals(20.0, res.getHeatingSetPointTemperature().get());
        assertEquals(16.0, res.getHeatingSetBackTemperature().get());
        assertEquals(26.0, res.getCoolingSetPointTemperature().get());
        assertEquals(0.4, res.getMechanicalAirChangeRate().get());
        assertEquals(30.0, res.getHealthyAirChangeRatePerPerson().get());
        // Days and hours come back as Long, so the expected values are long literals; an int
        // literal would box to Integer and never be equal.
        assertEquals(365L, res.getUsageDaysPerYear().get());
        assertEquals(24L, res.getUsageHoursPerDay().get());
        assertEquals(40.0, res.getDhwAverageVolumePerPersAndDay().get());
        // 40 × 0.02 = 0.8, × 4.18 = 3.344, × 50 = 167.2, × 365 = 61028, / 3600 ≈ 16.952; the exact
        // comparison with 16.95 means the value comes back rounded.
        assertEquals(16.95, res.getDhwDemandPerSqmAndYear().get()); // 40 * 0.02 * 4.18 * 50 * 365 / 3600
        assertEquals(20.0, res.getElecAppliancesConsumptionPerSqmAndYear().get());
        assertEquals(250L, standard().zoneUsageType("OFFICE").getUsageDaysPerYear().get());

        // The message must name the requested id.
        WeldaNorLibraryAccessException ex = assertThrows(WeldaNorLibraryAccessException.class,
                () -> standard().zoneUsageType("NOPE"));
        assertTrue(ex.getMessage().contains("NOPE"));
    }

    @Test
    void missingValuesGiveEmptyResults() throws Exception {
        // The hot-water block sets a volume and a preparation temperature but no occupancy, so
        // there is no density for the demand calculation.
        String dhw = "<endUses><domestic_hot_water><averageVolumePerPersAndDay>40</averageVolumePerPersAndDay>"
                + "<preparationTemperature>60</preparationTemperature></domestic_hot_water></endUses>";
        BuildingUsages bu = load(library(
                type("EMPTY", "")
                + type("NO_GAINS", "<occupancy><internGains><description>d</description></internGains></occupancy>")
                + type("NO_DENSITY", dhw),
                mapping(1, "EMPTY", null)));
        ZoneUsageTypeResolved empty = bu.zoneUsageType("EMPTY");
        // A type that sets nothing must give an empty Optional from every getter, not throw.
        for (Optional<?> o : List.of(empty.getOccupancyDensity(), empty.getAverageInternGains(),
                empty.getMechanicalAirChangeRate(), empty.getHealthyAirChangeRatePerPerson(),
                empty.getHeatingSetPointTemperature(), empty.getHeatingSetBackTemperature(),
                empty.getCoolingSetPointTemperature(), empty.getUsageDaysPerYear(), empty.getUsageHoursPerDay(),
                empty.getDhwAverageVolumePerPersAndDay(), empty.getDhwDemandPerSqmAndYear(),
                empty.getElecAppliancesConsumptionPerSqmAndYear()))
            assertTrue(o.isEmpty());
        // gains without a value count as 0, while the density stays unset
        ZoneUsageTypeResolved noGains = bu.zoneUsageType("NO_GAINS");
        assertEquals(0.0, noGains.getAverageInternGains().get());
        assertTrue(noGains.getOccupancyDensity().isEmpty());
        // hot water without an occupancy density has a volume but no demand
        ZoneUsageTypeResolved noDensity = bu.zoneUsageType("NO_DENSITY");
        assertEquals(40.0, noDensity.getDhwAverageVolumePerPersAndDay().get());
        assertTrue(noDensity.getDhwDemandPerSqmAndYear().isEmpty());
    }

    @Test
    void mapsAlkisCodesToUsageTypes() {
        // The mapping's id comes back as a long; this standard code has no secondary usage type.
        AlkisMappingResolved home = standard().alkisMapping(1000);
        assertEquals(1000L, home.getId());
        assertEquals("RESIDENTIAL", home.getPrimaryZoneUsageType().get().getId());
        assertTrue(home.getSecondaryZoneUsageType().isEmpty());

        // The plain accessor takes the code as a string and parses it.
        BuildingUsagesAlkisAccessor acc = new BuildingUsagesAlkisAccessor(standard());
        AlkisMappingResolved mixed = acc.usageZones("1123");
        assertEquals("RESIDENTIAL", mixed.getPrimaryZoneUsageType().get().getId());
        assertEquals("RETAIL", mixed.getSecondaryZoneUsageType().get().getId());

        assertThrows(WeldaNorLibraryAccessException.class, () -> standard().alkisMapping(9999));
        // An unknown code, non-numeric text, a leading space, an empty string and null must all
        // throw the access exception, not a parse or null-pointer error; " 1000" shows that the
        // text is not trimmed.
        for (String bad : new String[] {"9999", "abc", " 1000", "", null})
            assertThrows(WeldaNorLibraryAccessException.class, () -> acc.usageZones(bad), bad);
    }

    @Test
    void mappingToAnUnknownUsageTypeIsEmpty() throws Exception {
        // Mapping 1 names the absent type B as primary, which resolves to empty rather than
        // failing, while its secondary A resolves.
        BuildingUsages bu = load(library(type("A", ""), mapping(1, "B", "A") + mapping(2, null, null)));
        assertTrue(bu.alkisMapping(1).getPrimaryZoneUsageType().isEmpty());
        assertEquals("A", bu.alkisMapping(1).getSecondaryZoneUsageType().get().getId());
        assertTrue(bu.alkisMapping(2).getPrimaryZoneUsageType().isEmpty());
    }

    /**
     * Wraps entries in a code table that names the usage library it belongs to; each entry maps a
     * text or code to a mapping id.
     */
    static StreamSource codes(String entries) {
        return new StreamSource(new StringReader("<codes xmlns='http://www.weldanor.eu/AlkisCodes'>"
                + "<codesForBuildingUsageLibraryNamed>Standard usage library Germany</codesForBuildingUsageLibraryNamed>"
                + entries + "</codes>"));
    }

    @Test
    void mappedAccessorResolvesSpecialCodes() throws Exception {
        // A text redirects to 1010, code 2054 to 3021, and X to 9999, which has no mapping in the
        // standard library.
        BuildingUsagesAlkisAccessorMapped acc = new BuildingUsagesAlkisAccessorMapped(standard(), codes(
                "<code from='Wohnhaus' to='1010'/><code from='2054' to='3021'/><code from='X' to='9999'/>"));
        assertEquals(1010L, acc.usageZones("Wohnhaus").getId());
        assertEquals("SCHOOL", acc.usageZones("2054").getPrimaryZoneUsageType().get().getId()); // mapped wins
        assertEquals("OFFICE", acc.usageZones("2020").getPrimaryZoneUsageType().get().getId()); // plain code
        assertThrows(WeldaNorLibraryAccessException.class, () -> acc.usageZones("X"));       // left out
        // The accessor keeps the instance it was given.
        assertSame(standard(), acc.getBuildingUsages());
    }

    @Test
    void codesBreakingTheSchemaFailToLoad() {
        // An empty table, a code without a target and a non-numeric target must each fail the
        // schema.
        for (String entries : List.of("", "<code from='a'/>", "<code from='a' to='b'/>"))
            assertThrows(UnmarshalException.class,
                    () -> new BuildingUsagesAlkisAccessorMapped(standard(), codes(entries)), entries);
    }

    @Test
    void importsUsageLibraryFromPath(@TempDir Path dir) throws Exception {
        // The good file has a type and a mapping; the bad one lacks the required mapping.
        Path good = Files.writeString(dir.resolve("good.xml"), library(type("A", ""), mapping(1, "A", null)));
        Path bad = Files.writeString(dir.resolve("bad.xml"), library(type("A", ""), ""));
        assertEquals("A", WeldaNorLibraryImport.buildingUsages(good.toString()).zoneUsageType("A").getId());
        assertNull(WeldaNorLibraryImport.buildingUsages(bad.toString()));
        // The import helper returns null for a file that fails the schema and for a missing file
        // alike.
        assertNull(WeldaNorLibraryImport.buildingUsages(dir.resolve("missing.xml").toString()));
    }
}
