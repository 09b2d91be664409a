/*
 * Tests the loading of energy system and fuel libraries. Each test builds a small library as an
 * XML string with the static helpers, loads it into EnergySystemAndFuels and checks the parsed
 * library, the lookups by id, or the UnmarshalException thrown on a document the schema rejects.
 * Each test builds its own document, so no state passes from one test to another.
 */
package eu.weldanor.library;

import static eu.weldanor.ade.energy.EndUseType.DOMESTIC_HOT_WATER;
import static eu.weldanor.ade.energy.EndUseType.SPACE_COOLING;
import static eu.weldanor.ade.energy.EndUseType.SPACE_HEATING;
import static eu.weldanor.ade.energy.EndUseType.VENTILATION;
import static org.junit.jupiter.api.Assertions.*;

import eu.weldanor.library.jaxb.energysystemandfuel.EnergySystem;
import eu.weldanor.library.jaxb.energysystemandfuel.EnergySystemAndFuelLibrary;

import java.io.StringReader;
import java.util.List;

import javax.xml.bind.UnmarshalException;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class EnergySystemAndFuelsTest {

    /** A library with the given fuels and energy systems (already XML). */
    static String library(String fuels, String systems) {
        return "<energySystemAndFuelLibrary xmlns='http://www.weldanor.eu/EnergySystemAndFuelLibraries'>"
                + "<name>Test</name>" + fuels + systems + "</energySystemAndFuelLibrary>";
    }

    static String fuel(int id, String name) {
        return "<fuel><id>" + id + "</id><name>" + name + "</name></fuel>";
    }

    /** An energy system; modes alternate end use and efficiency. */
    static String system(int id, String fuelId, String... modes) {
        StringBuilder sb = new StringBuilder("<energySystem><id>" + id + "</id><name> System  " + id
                + " </name><description/>" + fuelId + "<efficiencyUnit>-</efficiencyUnit>");
        // modes must come in end use and efficiency pairs; an odd count makes modes[i + 1] go past
        // the end of the array.
        for (int i = 0; i < modes.length; i += 2)
            sb.append("<operationModes><endUse>").append(modes[i]).append("</endUse><yearlyGlobalEfficiency>")
                    .append(modes[i + 1]).append("</yearlyGlobalEfficiency></operationModes>");
        return sb.append("</energySystem>").toString();
    }

    static EnergySystemAndFuels load(String xml) throws Exception {
        return new EnergySystemAndFuels(new StreamSource(new StringReader(xml)));
    }

    @Test
    void loadsStandardAndCustomLibraries() throws Exception {
        EnergySystemAndFuels standard = EnergySystemAndFuels.Library.ENERGY_SYSTEM_STANDARD.get();
        assertNotNull(standard);
        // The standard library is loaded once and the same instance is returned on every later
        // get.
        assertSame(standard, EnergySystemAndFuels.Library.ENERGY_SYSTEM_STANDARD.get());
        assertTrue(EnergySystemAndFuels.Library.ENERGY_SYSTEM_STANDARD.getFile().isFile());
        EnergySystemAndFuelLibrary lib = standard.getLibrary();
        assertFalse(lib.getFuel().isEmpty());
        for (EnergySystem es : lib.getEnergySystem()) {
            // In the standard library every energy system must name a fuel that the library
            // contains.
            assertNotNull(lib.getFuel(es), es.getName() + " names no existing fuel");
            assertFalse(es.getProvidedEndUses().isEmpty());
        }

        EnergySystemAndFuels custom = load(library(fuel(7, "Wood"), system(4, "<fuelId>7</fuelId>", "spaceHeating", "0.8")));
        assertEquals("Test", custom.getLibrary().getName());
        // The name written as " System  4 " comes back with its spaces trimmed and collapsed.
        assertEquals("System 4", custom.getEnergySystemById(4).getName());
    }

    @Test
    void filesBreakingTheSchemaFailToLoad() {
        // sys names no fuel, so it stays valid in every case below, and only the fault named
        // beside each case breaks the document.
        String sys = system(1, "", "spaceHeating", "0.9");
        for (String xml : List.of(
                library("", sys),                                                  // no fuel
                library(fuel(1, "Gas"), ""),                                       // no energy system
                library(fuel(1, "Gas"), system(1, "", "heating", "0.9")),          // unknown end use
                library(fuel(1, "Gas"), system(1, "")),                            // no operation mode
                library("<fuel><id>x</id><name>Gas</name></fuel>", sys),           // id not an int
                library(fuel(1, "Gas"), sys).replace("EnergySystemAndFuelLibraries", "Other"), // wrong namespace
                "<energySystemAndFuelLibrary"))                                    // not well-formed
            assertThrows(UnmarshalException.class, () -> load(xml), xml);
    }

    @Test
    void looksUpFuelsAndSystemsById() throws Exception {
        EnergySystemAndFuels esf = load(library(fuel(1, "Gas") + fuel(2, "Oil"),
                system(10, "<fuelId>2</fuelId>", "spaceHeating", "0.9")));
        assertEquals(2, esf.getFuelById(2).getId());
        assertEquals(10, esf.getEnergySystemById(10).getId());
        assertNull(esf.getFuelById(3));
        assertNull(esf.getEnergySystemById(1));
        assertNull(esf.getFuelById(null));
        // Both lookups return the same object, not an equal copy.
        assertSame(esf.getFuelById(1), esf.getLibrary().getFuelById(1));
        assertNull(esf.getLibrary().getEnergySystemById(11));
    }

    @Test
    void duplicateIdsLastWinsInMapsFirstWinsInLibrary() throws Exception {
        EnergySystemAndFuels esf = load(library(fuel(1, "Gas") + fuel(1, "Oil"),
                system(5, "", "spaceHeating", "0.9") + system(5, "", "spaceCooling", "2.5")));
        EnergySystemAndFuelLibrary lib = esf.getLibrary();
        // With the fuels Gas then Oil, both with id 1, the lookup of EnergySystemAndFuels gives
        // Oil at index 1, while the library's own lookup below gives Gas at index 0.
        assertSame(lib.getFuel().get(1), esf.getFuelById(1));
        assertSame(lib.getFuel().get(0), lib.getFuelById(1));
        assertSame(lib.getEnergySystem().get(1), esf.getEnergySystemById(5));
        assertSame(lib.getEnergySystem().get(0), lib.getEnergySystemById(5));
    }

    @Test
    void endUsesEfficienciesAndFuelOfASystem() throws Exception {
        EnergySystemAndFuels esf = load(library(fuel(3, "Electricity"), system(1, "<fuelId>3</fuelId>",
                "spaceHeating", "3.0", "domesticHotWater", "2.5", "spaceCooling", "2.8")));
        EnergySystem heatPump = esf.getEnergySystemById(1);
        // The end uses are listed in the order of their operation modes in the document.
        assertEquals(List.of(SPACE_HEATING, DOMESTIC_HOT_WATER, SPACE_COOLING), heatPump.getProvidedEndUses());
        assertEquals(2.8, heatPump.getYearlyGlobalEfficiency(SPACE_COOLING));
        // An end use the system has no mode for gives an efficiency of 0.
        assertEquals(0, heatPump.getYearlyGlobalEfficiency(VENTILATION));
        assertSame(esf.getFuelById(3), esf.getLibrary().getFuel(heatPump));
    }

    @Test
    void repeatedEndUsesAndMissingFuel() throws Exception {
        EnergySystemAndFuelLibrary lib = load(library(fuel(1, "Gas"),
                system(1, "", "spaceHeating", "0.9", "domesticHotWater", "0.8", "spaceHeating", "0.7")
                        + system(2, "<fuelId>9</fuelId>", "spaceHeating", "0.9"))).getLibrary();
        EnergySystem noFuel = lib.getEnergySystemById(1);
        // the first mode of an end use counts, and it is listed once
        assertEquals(List.of(SPACE_HEATING, DOMESTIC_HOT_WATER), noFuel.getProvidedEndUses());
        // The first spaceHeating mode gives 0.9, and the later 0.7 is ignored.
        assertEquals(0.9, noFuel.getYearlyGlobalEfficiency(SPACE_HEATING));
        // A system with no fuel id makes the fuel lookup throw, while one naming an absent fuel
        // id, 9 here, gives null.
        assertThrows(NullPointerException.class, () -> lib.getFuel(noFuel));
        assertNull(lib.getFuel(lib.getEnergySystemById(2)));
    }
}
