/*
 * Top controller of the editor: on FXML initialization it places the library tree's view in the
 * left pane, attaches undo and redo to the shared action stack, points memory at the tree root and
 * adds the locker. A new tree selection is passed to update, and a change of displayedPane shows
 * the controller registered for it in controllerMap. Subclasses must set memory and
 * librariesTreeController before initialize runs, since it uses both right away.
 */
package eu.weldanor.library.editor;

import eu.weldanor.library.editor.utils.ActionStack;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/*
Main controller that handles the other controllers
*/
public abstract class MainGuiController<U extends ItemBuilding<?, ?, M>, V extends ItemLibrary, M extends Memory<U, V, ?, ?>, P> implements Initializable {

    @FXML protected MenuItem redo;
    @FXML protected MenuItem rootMenuItem;    
    @FXML protected MenuItem undo;
    @FXML protected SplitPane mainSplitPane;  
    @FXML protected VBox general;
    @FXML protected VBox defaultPane;
    @FXML protected VBox leftPart;
    @FXML protected Menu fileMenu;

    public M memory;

    protected LibrariesTreeController<U,M> librariesTreeController;
    protected Locker locker;

    public final ActionStack actionStack = new ActionStack();

    protected ObjectProperty<TreeItem<U>> observedTreeItem = new SimpleObjectProperty();
    protected ObjectProperty<P> displayedPane = new SimpleObjectProperty();
    /**
     * Maps each pane key to its controller; a key missing from the map passes null to show.
     */
    protected Map<P, Controller<?, M>> controllerMap = new HashMap<>();

    /**
     * Places the library tree on the left, wires undo/redo and the locker, and
     * updates the shown pane when the selected tree item or the displayed pane changes.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {        
        
        // tree pane on the left
        VBox treeView = librariesTreeController.getOutput();
        leftPart.getChildren().add(treeView);
        VBox.setVgrow(treeView, Priority.ALWAYS);
        // Not stored: the manager takes the stack and both menu items when it is constructed.
        new ActionStack.ActionStackManager(actionStack, undo, redo);

        undo.setAccelerator(new KeyCodeCombination(KeyCode.Z, KeyCombination.CONTROL_DOWN));
        redo.setAccelerator(new KeyCodeCombination(KeyCode.Y, KeyCombination.CONTROL_DOWN));

        // The tree's root exists by now because getOutput above loaded the FXML, which ran the
        // tree controller's initialize and set the root.
        memory.assignToTreeRoot(librariesTreeController.getTable().getRoot());

        locker = new Locker(rootMenuItem, memory, "unlock");

        observedTreeItem.bind(librariesTreeController.observedProperty());
        // ne is not null here, since the tree controller only stores non-null selections.
        observedTreeItem.addListener((ob, ol, ne) -> {
            update(ne.getValue());
        });

        displayedPane.addListener((ob, ol, ne) -> show(controllerMap.get(ne)));
    }

    protected abstract void update(U item);

    protected abstract void show(Controller<?, M> control);

    public M getMemory() {
        return memory;
    }

    public Stage getStage() {
        // Works only once general is in a scene shown in a Stage.
        return (Stage) general.getScene().getWindow();
    }

    public void focusOnTreeTable() {
        librariesTreeController.getTable().requestFocus();
    }
}
