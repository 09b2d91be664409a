/*
 * Builds the File menu of the usage-library editor and routes its actions. "New" adds an empty
 * library to memory. Each standard library can be imported once from its own menu entry. Import
 * from a path parses an XML file. Import by either route ends in `continueImport`, which hands the
 * parsed library to memory. Saving writes every unprotected library through one shared exporter,
 * which also backs the save dialog built here.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.BuildingUsages;
import eu.weldanor.library.editor.FileStore;
import eu.weldanor.library.editor.SaveBoxController;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.HBox;

import javax.xml.transform.stream.StreamSource;

/**
 * The exporter is built once in the constructor and reused by both `save()` and the save-box
 * controller.
 */
public class FileStoreUsage extends FileStore<ItemUsageLibrary, MemoryUsage, MainGuiControllerUsage, BuildingUsageLibrary, BuildingUsages.Library> {
    private final LibraryExporterUsage exporter;
    public static final Label IMPORT_LABEL = new Label();

    public FileStoreUsage(Menu fileMenu, MainGuiControllerUsage displayer) {
        super(fileMenu, displayer);
        fileMenu.getItems().addAll(newLibraryItem, importStandardMenuItem, importMenuItem, new SeparatorMenuItem(), saveMenuItem,
                saveAsMenuItem, new SeparatorMenuItem(), closeMenuItem);
        newLibraryItem.setOnAction(e -> displayer.memory.libraries.add(new ItemUsageLibrary(displayer.memory)));
        // Shortcuts are handed out in declaration order of the standard libraries: the first gets
        // Ctrl+Numpad1, the second Ctrl+Numpad2, and so on.
        List<KeyCode> keyCodes = Arrays.asList(KeyCode.NUMPAD1, KeyCode.NUMPAD2, KeyCode.NUMPAD3, KeyCode.NUMPAD4, KeyCode.NUMPAD5,
                KeyCode.NUMPAD6, KeyCode.NUMPAD7, KeyCode.NUMPAD8, KeyCode.NUMPAD9);
        int index = 0;
        for (BuildingUsages.Library lib : BuildingUsages.Library.values()) {
            String libName = Utils.enumReadable(lib.toString());
            MenuItem libMenuItem = new MenuItem(libName);
            libMenuItem.setAccelerator(new KeyCodeCombination(keyCodes.get(index), KeyCombination.CONTROL_DOWN));
            libMenuItem.setOnAction(e -> {
                // The label is set before the import starts so any view showing it reads "XML
                // parsing" while the import runs.
                IMPORT_LABEL.setText("XML parsing");
                importStandard(lib);
                // The entry is disabled only after the import call returns, so the same standard
                // library is not imported twice from this menu.
                libMenuItem.setDisable(true);
            });
            importStandardMenuItem.getItems().add(libMenuItem);
            ++index;
        }
        exporter = new LibraryExporterUsage(displayer.memory);
        controller = new SaveBoxController<>(displayer.memory, exporter);
        HBox saveView = controller.getOutput();
        Scene scene = new Scene(saveView);
        saveStage.setScene(scene);
        saveStage.centerOnScreen();
    }

    @Override
    protected void save() {
        // Protected libraries are skipped. Each other library is exported to the file it came from
        // when one is recorded; otherwise the exporter is given the main stage.
        displayer.memory.libraries.forEach(lib -> {
            if (!lib.isProtected()) {
                // The exporter works on one library at a time, so the library must be set before
                // each `export` call.
                exporter.setSavedLibrary(lib);
                if (lib.initialFile().isPresent()) {
                    exporter.export(lib.initialFile().get());
                } else {
                    exporter.export(displayer.getStage());
                }
            }
        });
    }

    @Override
    protected void importStandard(BuildingUsages.Library lib) {
        BuildingUsageLibrary nwLib = lib.get().getLibrary();
        lib.getFile();
        // Standard libraries pass no file, unlike libraries imported from a path.
        continueImport(nwLib, true, null);
    }

    @Override
    protected void continueImport(BuildingUsageLibrary nwLib, boolean standard, File iniFile) {
        // The `standard` flag is not used here; only the library and its file reach memory.
        displayer.getMemory().importLibrary(nwLib, iniFile);
    }

    @Override
    protected void importLibFromPath(String path, boolean standard) {
        // A file that fails to parse or to import leaves memory unchanged, and the user is told
        // in an error alert.
        try {
            BuildingUsageLibrary nwLib = new BuildingUsages(new StreamSource(new File(path))).getLibrary();
            // The source file is passed on with the parsed library.
            continueImport(nwLib, standard, new File(path));
        } catch (Exception ex) {
            ex.printStackTrace();
            new Alert(Alert.AlertType.ERROR, "The library could not be imported from " + path).show();
        }
    }
}
