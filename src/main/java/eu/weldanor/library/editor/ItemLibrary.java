/*
 * Library contract: an init step and an optional associated file, read and set.
 */
package eu.weldanor.library.editor;

import java.io.File;
import java.util.Optional;

public interface ItemLibrary {

    void init();

    Optional<File> initialFile();

    void setInitialFile(File f);
}
