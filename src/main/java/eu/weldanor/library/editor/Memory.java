package eu.weldanor.library.editor;

import java.io.File;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

public abstract class Memory<U extends ItemBuilding<?, ?, ?>,
        V extends ItemLibrary,
        MG extends MainGuiController<U, V, ?, ?>,
        B> {
    /**
     * A single shared list; views such as the save box display it directly, so they see every
     * change.
     */
    public final ObservableList<V> libraries = FXCollections.observableArrayList();

    protected TreeItem<U> treeViewRoot;
    public final MG mainGuiController;


    public Memory(MG controller) {
        this.mainGuiController = controller;
    }

    /**
     * Definition of the assignement of the treeRoot, according to the library or the list of libraries
     *
     * @param treeRoot Root of the leftTreeView
     */
    public abstract void assignToTreeRoot(TreeItem<U> treeRoot);


    /**
     * Import the library.
     *
     * @param importer Importer used to read the file
     * @param file     File to import
     */
    public abstract void importLibrary(B importer, File file);

    /**
     * Remove the protection of every top-level item of the tree.
     */
    public void unlock() {
        // treeViewRoot must be assigned first. Only direct children of the root are unprotected;
        // deeper descendants keep their flag.
        for (TreeItem<U> b : treeViewRoot.getChildren()) b.getValue().protectionProperty().set(false);
    }
}
