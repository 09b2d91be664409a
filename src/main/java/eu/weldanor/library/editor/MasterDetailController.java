package eu.weldanor.library.editor;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.TreeView;
import javafx.scene.layout.Region;

/**
 * This class is a template for a controller pattern for Master-Details application.
 * It means, from a list of similar items (master), the user can select an item and its parameters are displayed (details).
 * This class assumes that a button bar is provided (add, remove, copy) to manage the unified list.
 * <p>
 * This class is overridden by deeper abstract classes: {@link TableViewController}, {@link TreeViewController} and {@link TreeTableViewController}
 * of deeper controllers.
 *
 * @param <T> Type of the item contained in the TableView.
 * @param <U> Top-level pane of the controller
 * @param <V> Leaf type to display the list
 * @param <M> Type of memory (model) the controller is connected to.
 * @see TableViewController
 * @see TreeViewController
 * @see TreeTableViewController
 */
public abstract class MasterDetailController<T, U extends Region, V, M extends Memory<?, ?, ?, ?>> extends Controller<U, M> {

    // Main buttons of the controller: add, remove, copy
    protected Button add;
    protected Button remove;
    protected Button copy;


    /**
     * Only passes the memory up; the buttons are attached later through initButtons.
     */
    public MasterDetailController(M m) {
        super(m);
    }


    /**
     * Link the buttons to the 'buttons actions' template defined in {@link #initButtonsAction()}
     */
    protected void initButtons(Button addB, Button removeB, Button copyB) {
        add = addB;
        remove = removeB;
        copy = copyB;
        // The three fields must be assigned before this call, because the subclass action setup
        // dereferences add, remove and copy.
        initButtonsAction();
    }

    /**
     * Single point of access to the displayed element without loosing track of its type.
     *
     * @return The list Item displayed in the controller.
     */
    protected abstract V getTable();

    /**
     * Initialization the top buttons of the controller (add, remove, copy...)
     */
    protected abstract void initButtonsAction();

    /**
     * This method is called when the add button is pressed to insert an item
     */
    protected abstract T newItem();

    /**
     * This method is called when the remove button is pressed to delete the selected item
     *
     * @param t Item selected and to be deleted
     */
    protected abstract void remove(T t);

    /**
     * This method is called when the copy button is pressed to copy the selected item
     *
     * @param t Item selected and to be copied
     */
    protected abstract void copy(T t);

/**
 * Controller of the central table view where sub-items are displayed.
 * Typically these sub-items are neighbour class of similar elements (for example: properties, layers, component, etc..)
 *
 * @param <T> Type of the item displayed in the table
 * @param <U> Top-level pane of the controller
 * @param <S> Type of element whose tableViews are children (e.g. building type for buildings).
 * @param <M> Type of memory (model) the controller is connected to.
 */
public abstract static class TableViewController<T, U extends Region, S, M extends Memory<?, ?, ?, ?>>  extends MasterDetailController<T, U, TableView<T>, M>  {

    // Observed property linked to the content of the table. Any change of it updates the rest of the controller
    // (e.g. the periods when the user select a buildingType in the buildingTypeTableView)
    protected ObjectProperty<S> observed = new SimpleObjectProperty<>();


    public TableViewController(M m) {
        super(m);
    }



    public void initialize(URL location, ResourceBundle resources) {
        // Fires only when observed changes to a different value. Assigning the same object again
        // does not call update.
        observed.addListener((observable, oldValue, newValue) -> update(newValue));

        // Runs after the update listener is registered, so update is the first listener on
        // observed. Listeners added by the subclass here run after it.
        initialize();
    }




    /**
     * Link the add, remove and copy buttons to the items of the table
     */
    @Override
    protected void initButtonsAction() {
        // Whatever newItem returns is appended to the table's own item list. A null result is
        // appended too.
        add.setOnAction(e -> getTable().getItems().add(newItem()));
        // getSelectedItem is null when no row is selected, so remove and copy must cope with null
        // unless the buttons are disabled in that state.
        remove.setOnAction(e -> remove(getTable().getSelectionModel().getSelectedItem()));
        copy.setOnAction(e -> copy(getTable().getSelectionModel().getSelectedItem()));

    }

    @Override
    public void assignTo(Object object) {
        try {
            // The cast to S is unchecked and erased, so an object of the wrong type is stored here
            // without error.
            observed.set((S) object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exposed so that other controllers can bind to or listen on the observed element.
     */
    public ObjectProperty<S> observedProperty() {
        return observed;
    }



    /**
     * Link the rest of the controller to the observed object
     *
     * @param newValue Observed element
     */
    protected abstract void update(S newValue);


    /**
     * Central initialisation method of the controller, called from initialize(URL, ResourceBundle) and to be overridden in the final
     * controller.
     */
    protected abstract void initialize();

}


/**
 * Controller of the central tree view where sub-items are displayed.
 * Typically these sub-items are neighbour class of similar elements (for example: properties, layers, component, etc..)
 *
 * @param <T> Type of the item displayed in the table
 * @param <U> Top-level pane of the controller
 * @param <M> Type of memory (model) the controller is connected to.
 */
public abstract static class TreeViewController<T, U extends Region, M extends Memory<?, ?, ?, ?>> extends MasterDetailController<TreeItem<T>, U, TreeView<T>, M> {

    public TreeViewController(M m) {
        super(m);
    }

    /**
     * Link the add, remove and copy buttons to the items of the tree
     */
    protected void initButtonsAction() {

        // New items always go directly under the root, never under the selected node. The tree
        // must have a root before add is pressed.
        add.setOnAction(e -> getTable().getRoot().getChildren().add(newItem()));
        remove.setOnAction(e -> remove(getTable().getSelectionModel().getSelectedItem()));
        copy.setOnAction(e -> copy(getTable().getSelectionModel().getSelectedItem()));

    }
}


/**
 * Controller of the central tree view where sub-items are displayed.
 * Typically these sub-items are neighbour class of similar elements (for example periods for class for building periods for building type)
 *
 * @param <T> Type of the item displayed in the master tree (top level)
 * @param <U> Top-level pane of the controller
 * @param <M> Type of memory (model) the controller is connected to.
 */
public abstract static class TreeTableViewController<T, U extends Region, M extends Memory<?, ?, ?, ?>> extends MasterDetailController<TreeItem<T>, U, TreeTableView<T>, M> {

    public TreeTableViewController(M m) {
        super(m);
    }

    @Override
    protected void initButtonsAction() {

        // Placement is left entirely to addNewItem; newItem() is not used by this button.
        add.setOnAction(e -> addNewItem());
        // As in the table controller, the selection may be null here.
        remove.setOnAction(e -> remove(getTable().getSelectionModel().getSelectedItem()));
        copy.setOnAction(e -> copy(getTable().getSelectionModel().getSelectedItem()));

    }


    /**
     * Method called to add a new item on the treeTableView
     */
    protected abstract void addNewItem();

}


}
