/*
 * Shows the editor's item hierarchy as a tree with a hidden root, and publishes the last selected
 * tree item through the observed property. Each row is an ACell whose graphic is a text field
 * linked to the item's name, a small menu button with add, copy and remove actions, and a warning
 * icon for invalid items. Hover and focus switch the field's style id and run transitions on the
 * button's opacity. An item's protection disables editing and those actions. Subclasses decide how
 * a child is added, and the FXML resource supplies the buttons and the tree.
 */
package eu.weldanor.library.editor;

import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.table.TableUtils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/* The detail of categories, composition and variables (name, units, ...) of
     * the current library is managed in this class
     */

public abstract class LibrariesTreeController<U extends ItemBuilding<?,?,M>, M extends Memory<U,?,?,?>> extends MasterDetailController.TreeViewController<U,VBox,M> {

    @FXML
    protected Button removeButton;
    @FXML
    protected Button copyButton;
    @FXML
    protected Button addButton;
    
    @FXML
    protected TreeView<U> tree;    
    /**
     * Holds the last non-null selection; clearing the selection leaves it unchanged, so listeners
     * keep the previous item.
     */
    protected final ObjectProperty<TreeItem<U>> observed = new SimpleObjectProperty();
    
    public LibrariesTreeController(M mem) {
        super(mem);
    }
    
    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // bind buttons (see super class)
        initButtons(addButton, removeButton, copyButton);
        
        // The root is a bare TreeItem with no value, so it is hidden and the top-level items
        // appear as the first rows.
        tree.setShowRoot(false);
        tree.setEditable(false);
        
        // Every row is drawn by ACell; the tree's own editing is off because names are edited in
        // each cell's text field.
        tree.setCellFactory(p -> new ACell());
        tree.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) -> {
            if (ne != null) {
                observed.set(ne);
            }
        });

        tree.setRoot(new TreeItem<>());

        // Only add starts enabled, since nothing is selected yet to remove or copy.
        addButton.setDisable(false);        
        removeButton.setDisable(true);
        copyButton.setDisable(true);
    }

    public abstract void addChild(TreeItem<U> parentItem);

    /**
     * Supplies no item to the superclass; this controller's cell menu adds children through the
     * abstract addChild.
     */
    @Override
    protected TreeItem<U> newItem() {
        return null;
    }

    public ObjectProperty<TreeItem<U>> observedProperty() {
        return observed;
    }
    
    public TreeView<U> getTree() {
        return tree;
    }

    @Override
    public TreeView<U> getTable() {
        return tree;
    }

    /**
     * The tree takes no value from outside, so this call has no effect.
     */
    @Override
    public void assignTo(Object value) {
        
    }
    
    @Override
    public String fxmlString() {
        return "/eu/weldanor/library/editor/TreePane.fxml";
    }

    /**
     * One cell is reused for many items, so the graphic, menu items and listener are created once
     * here, and updateItem rebinds them to whichever item the cell shows.
     */
    private class ACell extends TreeCell<U> {

        private MenuItem deleteItem = new MenuItem("Remove");
        private MenuItem addChildItem = new MenuItem("Add subcategory");
        private MenuItem copyItem = new MenuItem("Copy");

        private TextField tf = new TextField();
        private MenuButton microButton = new MenuButton("");
        private ImageView iv = Utils.warning();

        private HBox hb = new HBox(tf, microButton, iv);

        /**
         * Editor wrapper around tf, linked by updateItem to the name property of each item shown.
         */
        private PropertyEditorTextFieldString stf = new PropertyEditorTextFieldString(tf);

        // One listener for the cell's and the text field's focus: updateItem runs again each time
        // the cell is reused, and takes it off before it adds it, so it is never added twice.
        private ChangeListener<Boolean> listener = (ob, ol, ne) -> {
            // Losing focus on the cell or the field resets the field to the transparent style and
            // runs the same opacity transition as leaving the cell with the mouse.
            if (!ne) {
                tf.setId("transparent");
                Utils.transition(microButton.opacityProperty(), 1.0, 0.0, 101);
            }
        };
        
        public ACell() {          
            
            setPadding(new Insets(0,0,0,0));
            setContentDisplay(ContentDisplay.GRAPHIC_ONLY);     
            
            // The actions read getTreeItem at click time, so they act on the item the cell shows
            // then, not the one it showed when built.
            deleteItem.setOnAction(e -> remove(this.getTreeItem()));
            copyItem.setOnAction(e -> copy(this.getTreeItem()));
            addChildItem.setOnAction(e -> addChild(this.getTreeItem()));

            hb.setAlignment(Pos.CENTER_LEFT);
            hb.setSpacing(5.);
            microButton.setStyle("-fx-background-radius:20");
            microButton.setPadding(new Insets(0, -4, 0, 0));
            // The button starts at zero opacity and only appears through the transition run on
            // mouse entry.
            microButton.setOpacity(0.);
            
            // Closing the button's menu runs the exit transition, because mouse exit skips it
            // while the menu is showing.
            microButton.showingProperty().addListener((ob, ol, ne) -> {
                if(!ne) {
                    Utils.transition(microButton.opacityProperty(), 1.0, 0.0, 101);
                }
            });
                                    
            Utils.bindDimensions(microButton, 15, 15);
        }

        @Override
        public void updateItem(U item, boolean empty) {
            super.updateItem(item, empty);
            // An empty cell clears its graphic, id, handlers, context menu and tooltip, so nothing
            // from the item it showed before stays active.
            if (empty || item == null) {
                setGraphic(null);
                setId(null);
                setOnMouseEntered(null);
                setOnMouseExited(null);
                setContextMenu(null);
                setTooltip(null);
            } else {
                setGraphic(hb);

                stf.linkTo(item.nameProperty());
                
                TableUtils.wrapListener(tf);
                
                setId(item.isLib() ? "libCell" : null);
                
                tf.setId("transparent");
                // Protected items show no menu button and the field ignores the mouse; these
                // bindings follow protection changes, including ones bound from a parent.
                microButton.visibleProperty().bind(item.protectionProperty().not());
                tf.mouseTransparentProperty().bind(item.protectionProperty());

                setOnMouseEntered(e -> {
                    if(!item.isProtected()) tf.setId("visible");
                    Utils.transition(microButton.opacityProperty(), 0.0, 1.0, 100);
                });

                // Leaving with the mouse keeps the visible style while the field has focus, and
                // keeps the button while its menu is open.
                setOnMouseExited(e -> {
                    if(!tf.focusedProperty().get()) {
                        tf.setId("transparent");
                        if (!microButton.isShowing()) {
                            Utils.transition(microButton.opacityProperty(), 1.0, 0.0, 101);
                        }
                    }
                });
                
                this.focusedProperty().removeListener(listener);
                tf.focusedProperty().removeListener(listener);
                this.focusedProperty().addListener(listener);
                tf.focusedProperty().addListener(listener);
                
                tf.setPadding(new Insets(0, 0, 0, 0));
                tf.disableProperty().bind(item.protectionProperty());

                // The items are cleared and re-added so that a variable row, which drops
                // addChildItem below, does not leave it missing when the cell is reused for an
                // item that is not a variable.
                microButton.getItems().clear();
                microButton.getItems().addAll(addChildItem, copyItem, deleteItem);
                
                deleteItem.disableProperty().bind(item.protectionProperty());
                copyItem.disableProperty().bind(item.protectionProperty());
                // The wrapper holds isVar as read at bind time, so adding children stays disabled
                // for variables and otherwise follows protection alone.
                addChildItem.disableProperty().bind(item.protectionProperty().or(new ReadOnlyBooleanWrapper(item.isVar())));
                // The label uses the item's generic type, e.g. an item whose getGenericString
                // returns "Library" yields "Add Library".
                addChildItem.setText("Add " + item.getGenericString());
                
                if (item.isVar()) {
                    microButton.getItems().remove(addChildItem);
                }

                iv.visibleProperty().bind(item.validProperty().not());

                // The tooltip comes from the same report whose validity drives validProperty and
                // the warning icon.
                setTooltip(item.rapport.getTooltip());
            }

        }


    }

}
