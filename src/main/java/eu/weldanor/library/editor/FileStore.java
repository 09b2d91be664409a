/*
 * Wires the editor's file actions to handlers and keyboard shortcuts, and leaves saving, standard
 * imports and path loading to subclasses. The import item opens an XML file chooser through
 * importLibrary and hands the chosen file to importLibFromPath with standard set to false. Save as
 * refreshes the save box controller's list, then shows the utility save stage. The controller
 * field is read by saveAs, so a subclass must assign it before that item is used. The displayer
 * supplies the owner stage and the tree that regains focus.
 */
package eu.weldanor.library.editor;

import java.io.File;
import java.util.function.Consumer;

import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public abstract class FileStore<V extends ItemLibrary, M extends Memory<?,V,MG, B>, MG extends MainGuiController<?,V,M,?>, B,L> {
    protected MenuItem newLibraryItem = new MenuItem("New library"),
                       importMenuItem = new MenuItem("Import library ..."),
                       saveMenuItem = new MenuItem("Save"),
                       saveAsMenuItem = new MenuItem("Save as ..."),
                       closeMenuItem = new MenuItem("Quit");
    protected Menu importStandardMenuItem = new Menu("Import standard library");
    protected MG displayer;
    protected final Stage saveStage = new Stage(StageStyle.UTILITY);
    protected SaveBoxController<V,M> controller;
    public static final Label IMPORT_LABEL = new Label();

    public FileStore(Menu fileMenu, MG displayer) {
        this.displayer = displayer;
        importMenuItem.setOnAction(e -> importLibrary(f -> importLibFromPath(f.getPath(), false)));
        saveMenuItem.setOnAction(e -> save());
        saveAsMenuItem.setOnAction(e -> saveAs());
        closeMenuItem.setOnAction(e -> quit());
        // Ctrl+Q quits, Ctrl+O imports and Ctrl+S saves; Save as gets no shortcut here.
        closeMenuItem.setAccelerator(new KeyCodeCombination(KeyCode.Q, KeyCombination.CONTROL_DOWN));
        importMenuItem.setAccelerator(new KeyCodeCombination(KeyCode.O, KeyCombination.CONTROL_DOWN));
        saveMenuItem.setAccelerator(new KeyCodeCombination(KeyCode.S, KeyCombination.CONTROL_DOWN));
        // An action in the file menu returns keyboard focus to the tree table.
        fileMenu.setOnAction(e -> displayer.focusOnTreeTable());
    }
    
    private void quit() {
        // Quitting only closes the displayer's stage.
        displayer.getStage().close();
    }
    
    protected abstract void save();

    private void saveAs() {
        controller.updateList();
        saveStage.show();
    }
    
    protected abstract void continueImport(B data, boolean standard, File f);

    protected void importLibrary(Consumer<File> consumer) {
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("XML files (*.xml)", "*.xml");
        fileChooser.getExtensionFilters().add(extFilter);
        // showOpenDialog waits until the user picks a file or cancels; a cancel yields null and
        // skips the consumer.
        File file = fileChooser.showOpenDialog(displayer.getStage());

        if(file != null) {
            // The chooser can return a name typed without an extension. ".xml" is appended unless
            // the name is that of an existing file, e.g. a typed "lib" becomes "lib.xml".
            if(!file.exists() && !file.getPath().endsWith(".xml")) {
                file = new File(file.getPath() + ".xml");
            }
            consumer.accept(file);
        }
    }
    
    protected abstract void importStandard(L library);

    protected abstract void importLibFromPath(String path, boolean standard);
}
