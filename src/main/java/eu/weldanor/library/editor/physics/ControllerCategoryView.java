/*
 * Shows one building physics category. assignTo binds a name field, five number editors with
 * inherit boxes, and the category's seven shells to that category's properties, and locks them all
 * while it is protected. The constructor makes one shell editor per shell getter. initialize
 * places their panes under shellsBox in that order, and assignTo pairs editor i with getter i, so
 * both lists must keep the same order and length. initialize must run before assignTo, because
 * assignTo uses the editors that initialize builds.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.Controller;
import eu.weldanor.library.editor.physics.CommentPhysics.CommentsIds;
import eu.weldanor.library.editor.physics.ControllerShellProperties.InheritedEditor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * View of a category (building type, period or variant): its name, picture, the five values it
 * inherits or overrides, and its seven shells.
 */
public class ControllerCategoryView extends Controller<VBox, MemoryPhysics> {

    @FXML
    private ImageView image;
    @FXML
    private TextField tf1;
    @FXML
    private GridPane valuesGrid;
    @FXML
    private TextField storeyHeightTF;
    @FXML
    private CheckBox storeyHeightInherit;
    @FXML
    private TextField thermalCapacityTF;
    @FXML
    private CheckBox thermalCapacityInherit;
    @FXML
    private TextField thermalBridgeTF;
    @FXML
    private CheckBox thermalBridgeInherit;
    @FXML
    private TextField heatedRatioTF;
    @FXML
    private CheckBox heatedRatioInherit;
    @FXML
    private TextField infiltrationTF;
    @FXML
    private CheckBox infiltrationInherit;
    @FXML
    private Label storeyHeightLabel;
    @FXML
    private Label thermalCapacityLabel;
    @FXML
    private Label thermalBridgeLabel;
    @FXML
    private Label heatedRatioLabel;
    @FXML
    private Label infiltrationLabel;
    @FXML
    private VBox shellsBox;

    private PropertyEditorTextFieldString stf1;
    private InheritedEditor<Double> storeyHeight;
    private InheritedEditor<Double> thermalCapacity;
    private InheritedEditor<Double> thermalBridge;
    private InheritedEditor<Double> heatedRatio;
    private InheritedEditor<Double> infiltration;

    /**
     * One editor per shell, in the order of the shell getters below.
     */
    private final List<ControllerShellProperties> shellControllers = new ArrayList<>();
    /**
     * This getter order sets the order of the shell panes and the index by which shellControllers
     * is matched, so adding a getter here also adds an editor.
     */
    private final List<Function<ItemBuildingPhysicsCategory<?, ?>, ItemShell>> shells = List.of(
            ItemBuildingPhysicsCategory::getOutWalls,
            ItemBuildingPhysicsCategory::getGroundShell,
            ItemBuildingPhysicsCategory::getPitchedRoof,
            ItemBuildingPhysicsCategory::getTopCeiling,
            ItemBuildingPhysicsCategory::getSharedWalls,
            ItemBuildingPhysicsCategory::getIntermediaryFloors,
            ItemBuildingPhysicsCategory::getInteriorWalls);

    public ControllerCategoryView(MemoryPhysics m) {
        super(m);
        // Only the number of getters matters here: each one yields one shell editor, created
        // before any FXML field exists.
        shells.forEach(s -> shellControllers.add(new ControllerShellProperties(m)));
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        stf1 = new PropertyEditorTextFieldString(tf1);
        tf1.setId("parameterTF");
        storeyHeight = InheritedEditor.of(storeyHeightTF, storeyHeightInherit, 2);
        thermalCapacity = InheritedEditor.of(thermalCapacityTF, thermalCapacityInherit, 1);
        thermalBridge = InheritedEditor.of(thermalBridgeTF, thermalBridgeInherit, 3);
        heatedRatio = InheritedEditor.of(heatedRatioTF, heatedRatioInherit, 2);
        infiltration = InheritedEditor.of(infiltrationTF, infiltrationInherit, 2);

        // Attaches the comment with the matching id to the label of each value.
        MainGuiControllerPhysics.COMMENTS.assignComment(storeyHeightLabel, CommentsIds.AVERAGE_STOREY_HEIGHT);
        MainGuiControllerPhysics.COMMENTS.assignComment(thermalCapacityLabel, CommentsIds.THERMAL_CAPACITY);
        MainGuiControllerPhysics.COMMENTS.assignComment(thermalBridgeLabel, CommentsIds.THERMAL_BRIDGE_U_VALUE);
        MainGuiControllerPhysics.COMMENTS.assignComment(heatedRatioLabel, CommentsIds.INDIRECTLY_HEATED_AREA_RATIO);
        MainGuiControllerPhysics.COMMENTS.assignComment(infiltrationLabel, CommentsIds.INFILTRATION_RATE);

        // Appending in list order keeps pane i aligned with getter i.
        shellControllers.forEach(c -> shellsBox.getChildren().add(c.getOutput()));
    }

    /**
     * @param value the {@link ItemBuildingPhysicsCategory} to show
     */
    @Override
    public void assignTo(Object value) {
        // Anything other than a category fails this cast with a ClassCastException. Each call
        // relinks every editor, which drops the previous category's links.
        ItemBuildingPhysicsCategory<?, ?> cat = (ItemBuildingPhysicsCategory<?, ?>) value;
        image.setImage(cat.getImage());
        stf1.linkTo(cat.nameProperty());
        storeyHeight.linkTo(cat.averageStoreyHeightProperty());
        thermalCapacity.linkTo(cat.buildingEffectiveThermalCapacityProperty());
        thermalBridge.linkTo(cat.thermalBridgeUValueProperty());
        heatedRatio.linkTo(cat.indirectlyHeatedAreaRatioProperty());
        infiltration.linkTo(cat.infiltrationRateProperty());

        // The category's protection locks everything, as some shells follow no protection.
        tf1.disableProperty().bind(cat.protectionProperty());
        // bind replaces any earlier binding, so assigning another category moves the lock to that
        // category's protection.
        valuesGrid.disableProperty().bind(cat.protectionProperty());
        for (int i = 0; i < shells.size(); i++) {
            ControllerShellProperties c = shellControllers.get(i);
            c.assignTo(shells.get(i).apply(cat));
            // The pane's content is disabled rather than the pane itself, so the title bar can
            // still expand and collapse while the category is protected.
            c.getOutput().getContent().disableProperty().bind(cat.protectionProperty());
        }
    }

    @Override
    public String fxmlString() {
        // Name of the FXML resource loaded for this view.
        return "MiddleCategory.fxml";
    }
}
