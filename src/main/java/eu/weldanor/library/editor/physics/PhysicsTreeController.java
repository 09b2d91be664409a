/*
 * Controller for the physics library tree, built on the generic libraries tree controller.
 * `initialize` publishes the tree view in the static `TREE`, which `MemoryPhysics` uses to select
 * a freshly imported library. It also wires the add button and keeps the remove and copy buttons
 * in step with the selection. `remove`, `copy` and `addChild` change only the item model (the
 * memory's library list or an item's children). The tree items follow those lists through the
 * followers set up in `MemoryPhysics`.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.LibrariesTreeController;
import eu.weldanor.library.editor.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

/**
 * The controller for the tree in the physics gui
 */
public class PhysicsTreeController extends LibrariesTreeController<ItemBuildingPhysics<?, ?>, MemoryPhysics> {

    /**
     * Static, so other classes can reach the tree without a reference to the controller; it is
     * empty until `initialize` runs.
     */
    public static final ObjectProperty<TreeView<ItemBuildingPhysics<?, ?>>> TREE = new SimpleObjectProperty<>();


    public PhysicsTreeController(MemoryPhysics m) {
        super(m);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        super.initialize(location, resources);

        TREE.set(this.tree);

        // A new library starts with one building type holding one year range, so it never appears
        // empty.
        add.setOnAction(e -> {
            ItemPhysicsLibrary library = new ItemPhysicsLibrary(memory);

            // Add the lib and a new child
            memory.libraries.add(library);
            ItemBuildingType type = new ItemBuildingType(library, memory);
            library.getChildren().add(type);
            type.getChildren().add(new ItemBuildingYearRange(type, memory));

            // This relies on the root's children mirroring `memory.libraries` in order. For
            // example, with two libraries, adding makes the size 3, and child index 2 is the new
            // one.
            Utils.expand(tree.getRoot().getChildren().get(memory.libraries.size() - 1));
        });

        // With nothing selected, both buttons are disabled. A library is always removable and
        // copyable, and any other item follows its protection flag. Binding to a constant replaces
        // any earlier binding to the previous selection's protection.
        observed.addListener((ob, ol, ne) -> {
            if (ne == null) {
                removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
            } else if (ne.getValue() instanceof ItemPhysicsLibrary) {
                removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
            } else {
                removeButton.disableProperty().bind(ne.getValue().protectionProperty());
                copyButton.disableProperty().bind(ne.getValue().protectionProperty());
            }
        });
    }

    @Override
    protected void remove(TreeItem<ItemBuildingPhysics<?, ?>> t) {

        ItemBuildingPhysics<?, ?> item = t.getValue();

        if (item instanceof ItemPhysicsLibrary) {
            memory.libraries.remove(item);
        } else if (item instanceof ItemBuildingPhysicsVariant) {
            ((ItemBuildingPhysicsVariant) item).setDeclared(false);
        } else {
            // Building types and year ranges are removed from their parent item's children list.
            t.getParent().getValue().getChildren().remove(item);
        }
    }

    @Override
    protected void copy(TreeItem<ItemBuildingPhysics<?, ?>> treeItem) {
        if (treeItem.getValue() instanceof ItemPhysicsLibrary) {
            ItemPhysicsLibrary item = (ItemPhysicsLibrary) treeItem.getValue();
            // The copy is inserted right after the original. For example, a library at index 0
            // gets its copy at index 1.
            int index = memory.libraries.indexOf(item) + 1;
            memory.libraries.add(index, ((ItemPhysicsLibrary) treeItem.getValue()).copy());
        } else if (treeItem.getValue() instanceof ItemBuildingType) {
            ItemBuildingType item = (ItemBuildingType) treeItem.getValue();
            int index = item.getParent().getChildren().indexOf(item) + 1;
            item.getParent().getChildren().add(index, (ItemBuildingType) item.copy(item.getParent()));
        } else if (treeItem.getValue() instanceof ItemBuildingYearRange) {
            ItemBuildingYearRange item = (ItemBuildingYearRange) treeItem.getValue();
            int index = item.getParent().getChildren().indexOf(item) + 1;
            item.getParent().getChildren().add(index, (ItemBuildingYearRange) item.copy(item.getParent()));
        } else if (treeItem.getValue() instanceof ItemBuildingPhysicsVariant) {
            ItemBuildingPhysicsVariant item = (ItemBuildingPhysicsVariant) treeItem.getValue();
            int index = item.getParent().getChildren().indexOf(item) + 1;
            ItemBuildingPhysicsVariant clone = (ItemBuildingPhysicsVariant) item.copy(item.getParent());
            // The clone is marked declared before it is inserted, using the variant that skips
            // listeners.
            clone.setDeclaredWithoutListening(true);
            item.getParent().getChildren().add(index, clone);
        }
    }

    @Override
    public void addChild(TreeItem<ItemBuildingPhysics<?, ?>> treeItem) {
        if (treeItem.getValue() instanceof ItemPhysicsLibrary) {
            ItemPhysicsLibrary item = (ItemPhysicsLibrary) treeItem.getValue();
            item.getChildren().add(item.createChild());
        } else if (treeItem.getValue() instanceof ItemBuildingType) {
            ItemBuildingType item = (ItemBuildingType) treeItem.getValue();
            item.getChildren().add(item.createChild());
        } else if (treeItem.getValue() instanceof ItemBuildingYearRange) {
            ItemBuildingYearRange item = (ItemBuildingYearRange) treeItem.getValue();
            // For a year range, the new variant is marked declared instead of being appended to a
            // children list.
            ItemBuildingPhysicsVariant child = item.createChild();
            child.setDeclared(true);

        }
        // The node is expanded so that the new child is visible.
        treeItem.setExpanded(true);
    }
}
