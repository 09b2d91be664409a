/*
 * Reads an energy system and fuel library from XML, which the base class validates against
 * EnergySystemAndFuelLibraries.xsd. It then indexes the library's fuels and energy systems by
 * integer id for direct lookup. The Library enum supplies a lazily loaded, cached instance of the
 * bundled standard file.
 */
package eu.weldanor.library;

import eu.weldanor.ade.energy.Fuel;
import eu.weldanor.library.jaxb.energysystemandfuel.EnergySystem;
import eu.weldanor.library.jaxb.energysystemandfuel.EnergySystemAndFuelLibrary;

import java.io.File;
import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * The data for energy systems and fuels, in particular a map from ids to Fuels and a mapping
 * from ids to EnergySystems
 */
public class EnergySystemAndFuels extends DefaultDataLibrary<EnergySystemAndFuelLibrary> {

    /**
     * get() parses the named file on its first call and keeps the instance in the constant; on a
     * JAXB or SAX error it logs the error and returns null, and a later call tries again.
     */
    public enum Library implements DefaultDataLibrary.LibraryEnum<EnergySystemAndFuels> {

        ENERGY_SYSTEM_STANDARD("EnergySystemAndFuelLibrary.xml");

        private String fileName;
        private EnergySystemAndFuels energySystemAndFuels;

        Library(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public EnergySystemAndFuels get() {
            if (energySystemAndFuels == null) {
                try {
                    energySystemAndFuels = new EnergySystemAndFuels(DefaultDataLibrary.standardLibraryStreamSource(fileName));
                } catch (JAXBException | SAXException ex) {
                    LOGGER.severe(String.format("Cannot read predefined energy system and fuel library named %s!", fileName));
                }
            }
            return energySystemAndFuels;
        }

        @Override
        public File getFile() {
            return DefaultDataLibrary.file(fileName);
        }
    }

    /**
     * Both maps are filled once by the constructor; an entry whose id was already seen replaces
     * the earlier one.
     */
    private final HashMap<Integer, Fuel> fuelById = new HashMap<>();
    private final HashMap<Integer, EnergySystem> energySystemById = new HashMap<>();

    public EnergySystemAndFuels(StreamSource esfLibXML) throws JAXBException, SAXException {
        super(esfLibXML, EnergySystemAndFuelLibrary.class, "EnergySystemAndFuelLibraries.xsd", "eu.weldanor.library.jaxb.energysystemandfuel");

        // create internal maps
        for (Fuel fuel: library.getFuel()) {
            fuelById.put(fuel.getId(), fuel);
        }
        for (EnergySystem system: library.getEnergySystem()) {
            energySystemById.put(system.getId(), system);
        }
    }

    /**
     * For an id that is not in the library, HashMap.get returns null, so unlike the lookups in
     * BuildingUsages no exception is thrown.
     */
    public Fuel getFuelById(Integer id) {
        return fuelById.get(id);
    }

    public EnergySystem getEnergySystemById(Integer id) {
        return energySystemById.get(id);
    }
}
