/*
 * Main window controller of the building-physics library editor. The constructor creates the
 * shared MemoryPhysics and hands it to every sub-controller. After FXML injection, initialize
 * places the type editors in tabs and the materials view in the lower right, maps each MiddlePane
 * value to its controller, and sets up the maximizer and the file menu. When the selection
 * changes, update picks the pane the item asks for and assigns the item to that controller. show
 * then puts the controller's output, or for an unlocked building type a two-tab view, into the
 * middle part.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Controller;
import eu.weldanor.library.editor.MainGuiController;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.utils.Maximizer;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class MainGuiControllerPhysics
        extends MainGuiController<ItemBuildingPhysics<?, ?>, ItemPhysicsLibrary, MemoryPhysics, MainGuiControllerPhysics.MiddlePane> {
    @FXML
    private SplitPane rightSplitPane;
    @FXML
    private VBox materialsVBox;
    @FXML
    private VBox middlePart;
    @FXML
    private VBox lowerRightPart;
    @FXML
    private Tab ctTab;
    @FXML
    private Tab wtTab;
    @FXML
    private Tab stTab;
    @FXML
    private Button maximizeButton;
    @FXML
    private AnchorPane upperRightPart;

    private TabPane tabPane = new TabPane();
    Tab buildingTab = new Tab("Building type");
    Tab propertiesTab = new Tab("Building type properties (admin)");

    private ControllerBuildingTypeView buildingController;
    private ControllerLibraryView libraryController;
    private ControllerCategoryView propertiesController;
    private ControllerMaterials materialsController;
    private ControllerConstructionType ctController;
    private ControllerWindowType wtController;
    private ControllerShadingType stController;
    public static final CommentPhysics COMMENTS = new CommentPhysics();

    public MainGuiControllerPhysics() {
        // The memory must exist before the sub-controllers are built, because each of them
        // receives it.
        memory = new MemoryPhysics(this);

        librariesTreeController = new PhysicsTreeController(memory);

        buildingController = new ControllerBuildingTypeView(memory);
        libraryController = new ControllerLibraryView(memory);
        propertiesController = new ControllerCategoryView(memory);
        materialsController = new ControllerMaterials(memory);
        ctController = new ControllerConstructionType(memory);
        wtController = new ControllerWindowType(memory);
        stController = new ControllerShadingType(memory);
    }

    /**
     * Selects what the middle part shows. DEFAULT maps to no controller, so the default pane is
     * displayed.
     */
    public enum MiddlePane {
        LIBRARY, BUILDING_TYPE, CATEGORY, DEFAULT
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The parent initialization runs before the FXML-injected tabs and boxes are filled below.
        super.initialize(location, resources);
        ctTab.setContent(ctController.getOutput());
        wtTab.setContent(wtController.getOutput());
        stTab.setContent(stController.getOutput());
        lowerRightPart.getChildren().add(materialsController.getOutput());
        VBox.setVgrow(materialsController.getOutput(), Priority.ALWAYS);
        tabPane.getTabs().addAll(buildingTab, propertiesTab);

        // Once the last library is removed from the tree root, the middle part falls back to the
        // default pane.
        librariesTreeController.getTable().getRoot().getChildren().addListener((ListChangeListener<Object>) c -> {
            if (librariesTreeController.getTable().getRoot().getChildren().size() == 0) {
                displayedPane.set(MiddlePane.DEFAULT);
            }
        });


        controllerMap.put(MiddlePane.DEFAULT, null);
        controllerMap.put(MiddlePane.BUILDING_TYPE, buildingController);
        controllerMap.put(MiddlePane.LIBRARY, libraryController);
        controllerMap.put(MiddlePane.CATEGORY, propertiesController);

        // Whenever a node is removed from the lower right part, the divider moves to 1, which
        // pushes it to the bottom edge.
        Utils.simpleListListener(lowerRightPart.getChildren(), c -> {
            if (c.wasRemoved()) {
                //hide eventual split divider
                rightSplitPane.getDividers().get(0).setPosition(1);
            }
        });

        // The maximizer is set up on a later pulse. Opening it hides the button and moves the
        // divider to 0 so the upper part takes the full height. Closing it restores the button and
        // a 0.5 split.
        Platform.runLater(() -> {
            Maximizer maximizer = new Maximizer(upperRightPart, 500, 700, maximizeButton);
            maximizer.setOpenAction(() -> {
                maximizeButton.setVisible(false);
                //hide divider to show full screen
                rightSplitPane.getDividers().get(0).setPosition(0);
            });
            maximizer.setCloseAction(() -> {
                maximizeButton.setVisible(true);
                rightSplitPane.getDividers().get(0).setPosition(0.5);
            });
        });
        materialsController.initMaterialCategories(memory.materialCategories.values());

        new FileStorePhysics(fileMenu, this);
        displayedPane.set(MiddlePane.DEFAULT);
    }

    @Override
    protected void show(Controller<?, MemoryPhysics> controller) {
        // When the locker is locked, or the pane is not BUILDING_TYPE, the controller's output is
        // shown, or the default pane for a null controller. An unlocked building type instead gets
        // the two tabs, for example the building view alongside the admin properties.
        showRegion(locker.isLocked() || (!locker.isLocked() && displayedPane.get() != MiddlePane.BUILDING_TYPE) ?
                (controller == null ? defaultPane : controller.getOutput()) : tabPane());
    }

    private TabPane tabPane() {
        // The outputs are wrapped in fresh VBoxes on each call so they grow to fill their tabs. A
        // JavaFX node has a single parent, so wrapping it again moves it.
        buildingTab.setContent(new VBox(buildingController.getOutput()));
        VBox.setVgrow(buildingController.getOutput(), Priority.ALWAYS);
        propertiesTab.setContent(new VBox(propertiesController.getOutput()));
        VBox.setVgrow(propertiesController.getOutput(), Priority.ALWAYS);
        return tabPane;
    }

    private void showRegion(Region region) {
        // Clearing first keeps exactly one region in the middle part.
        middlePart.getChildren().clear();
        middlePart.getChildren().add(region);
        VBox.setVgrow(region, Priority.ALWAYS);
    }

    /**
     * defines the object to display in the middle part
     *
     * @param ne the new element to display
     */
    @Override
    protected void update(ItemBuildingPhysics<?, ?> ne) {
        // A null selection shows the default pane.
        MiddlePane askedPane = ne == null ? MiddlePane.DEFAULT : ne.getAskedPane();
        displayedPane.set(askedPane);
        // the default pane has no controller
        if (controllerMap.get(askedPane) != null)
            controllerMap.get(askedPane).assignTo(ne);
        // An unlocked building type also goes to the properties controller, because show displays
        // both tabs for it.
        if (!locker.isLocked() && askedPane == MiddlePane.BUILDING_TYPE)
            propertiesController.assignTo(ne);

    }
}
