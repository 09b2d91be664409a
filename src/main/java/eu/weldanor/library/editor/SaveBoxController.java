/*
 * Lets the user pick one library from the memory's shared library list and export it through the
 * given exporter. The list view shows the memory's live library list, so libraries added elsewhere
 * appear without copying. Only "save as" has a handler, and the plain save button starts disabled.
 * When "save as" fires, it closes this window and hands the selected library to the exporter
 * before exporting.
 */
package eu.weldanor.library.editor;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class SaveBoxController<V extends ItemLibrary, M extends Memory<?, V, ?, ?>> extends Controller<HBox, M> {
    @FXML
    private ListView<V> libraryList;
    @FXML
    private Button saveButton;
    @FXML
    private Button saveAsButton;

    private LibraryExporter<V, ?, M, ?, ?> exporter;


    public SaveBoxController(M m,
                             LibraryExporter<V, ?, M, ?, ?> exporter) {
        super(m);
        this.exporter = exporter;

    }

    public void initialize(URL location, ResourceBundle resources) {
        libraryList.setItems(memory.libraries);
        // Preselects the first library only when the list is non-empty, so an empty memory leaves
        // nothing selected.
        if (libraryList.getItems().size() > 0) libraryList.getSelectionModel().select(0);

        saveButton.setDisable(true);
        saveAsButton.setOnAction(e -> {
            ((Stage) saveButton.getScene().getWindow()).close();
            exporter.setSavedLibrary(libraryList.getSelectionModel().getSelectedItem());
            exporter.export(saveButton.getScene().getWindow());
        });
    }



    @Override
    public String fxmlString() {
        return "SaveBox.fxml";
    }

    @Override
    public void assignTo(Object object) {

    }

    public LibraryExporter<V, ?, M, ?, ?> getExporter() {
        return exporter;
    }

    /**
     * Passing null first makes the list view drop and rebuild its cells, since setting the same
     * list object again would count as no change.
     */
    public void updateList(){
        libraryList.setItems(null);
        libraryList.setItems(memory.libraries);
    }

}
