/*
 * Edits building usage libraries. The constructor creates the memory first and then the tree,
 * library and usage-type controllers, which all share that memory. initialize records which
 * controller serves each middle pane. update takes an item, picks the pane the item asks for, sets
 * displayedPane and hands the item to that pane's controller. show places the controller's output,
 * or defaultPane when the pane has no controller, into the right-hand VBox. Removing the last
 * library from the tree falls back to the default pane.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Controller;
import eu.weldanor.library.editor.MainGuiController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Class dispatching the event to the currently active pane in the editor
 */
public class MainGuiControllerUsage extends MainGuiController<ItemBuildingUsage<?,?>, ItemUsageLibrary, MemoryUsage, MainGuiControllerUsage.MiddlePane> {

    /* **************************************************************
     ------------------------------ FXML THINGS ------------------------------
    ****************************************************************/
    @FXML
    private VBox rightPart; // the region in which the default panes of the editor will be displayed

    /* **************************************************************
     ------------------------------- CONTROLLERS -----------------------------
    ****************************************************************/
    private LibraryViewController libraryViewController;
    private UsageTypeViewController usageTypeViewController;
    /**
     * Shared by every usage controller; OccupancyController attaches its field help through this
     * single instance.
     */
    public static final CommentUsage COMMENTS = new CommentUsage();

    /**
     * The memory must exist before the controllers are built, because each of them is given it.
     */
    public MainGuiControllerUsage() {
        memory = new MemoryUsage(this);
        librariesTreeController = new UsageTreeController(memory);
        libraryViewController = new LibraryViewController(memory);
        usageTypeViewController = new UsageTypeViewController(memory);
    }

    /**
     * DEFAULT has no controller of its own; it is mapped to null and shown as defaultPane.
     */
    public enum MiddlePane{
        LIBRARY, BUILDING_USAGE, DEFAULT;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        super.initialize(location, resources);
        // When the root has no children left, no item remains to display, so the middle area
        // returns to the default pane.
        librariesTreeController.getTable().getRoot().getChildren().addListener((ListChangeListener<? super TreeItem<ItemBuildingUsage<?,?>>>) c -> {
            if (librariesTreeController.getTable().getRoot().getChildren().size()==0) displayedPane.set(MiddlePane.DEFAULT);
        });
        // The null entry is what lets show and update treat DEFAULT as having no controller.
        controllerMap.put(MiddlePane.DEFAULT, null);
        controllerMap.put(MiddlePane.BUILDING_USAGE, usageTypeViewController);
        controllerMap.put(MiddlePane.LIBRARY, libraryViewController);
        new FileStoreUsage(fileMenu, this);
        displayedPane.set(MiddlePane.DEFAULT);

    }

    @Override
    protected void show(Controller<?, MemoryUsage> controller) {
        // A null controller is the DEFAULT case, so the shared defaultPane region is displayed
        // instead.
        showRegion(controller == null ? defaultPane : controller.getOutput());

    }

    /**
     * Clearing first keeps exactly one pane in rightPart, and Vgrow ALWAYS lets it take the full
     * height.
     */
    private void showRegion(Region region) {
        rightPart.getChildren().clear();
        rightPart.getChildren().add(region);
        VBox.setVgrow(region, Priority.ALWAYS);
    }

    @Override
    protected void update(ItemBuildingUsage<?, ?> ne) {
        // A null item, for example with nothing selected, leads to the default pane.
        MiddlePane askedPane = ne==null?MiddlePane.DEFAULT:ne.getAskedPane();
        displayedPane.set(askedPane);
        // the default pane has no controller
        if (controllerMap.get(askedPane) != null) controllerMap.get(askedPane).assignTo(ne);
    }

    /**
     * Makes the whole general region ignore mouse events until activate is called.
     */
    public void deactivate() {
        general.setMouseTransparent(true);
    }

    public void activate() {
        general.setMouseTransparent(false);
    }
}
