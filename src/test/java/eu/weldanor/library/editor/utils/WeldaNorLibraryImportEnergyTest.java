/*
 * Checks that energy-system import returns a populated library for the bundled standard file, and
 * null for a copy stripped of its fuel entries or for a missing path.
 */
package eu.weldanor.library.editor.utils;

import static org.junit.jupiter.api.Assertions.*;

import eu.weldanor.library.EnergySystemAndFuels;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeldaNorLibraryImportEnergyTest {

    @Test
    void energySystemsLoadsAValidFileAndNullOtherwise(@TempDir Path dir) throws Exception {
        String valid = EnergySystemAndFuels.Library.ENERGY_SYSTEM_STANDARD.getFile().getPath();
        EnergySystemAndFuels esf = WeldaNorLibraryImport.energySystems(valid);
        assertNotNull(esf);
        assertNotNull(esf.getFuelById(1));

        Path broken = dir.resolve("broken.xml");
        // The greedy pattern removes everything from the first fuel tag to the last closing one,
        // so the written copy contains no fuel entries at all.
        Files.writeString(broken, Files.readString(Path.of(valid)).replaceAll("<fuel>[\\s\\S]*</fuel>", ""));
        assertNull(WeldaNorLibraryImport.energySystems(broken.toString()));
        assertNull(WeldaNorLibraryImport.energySystems(dir.resolve("missing.xml").toString()));
    }
}
