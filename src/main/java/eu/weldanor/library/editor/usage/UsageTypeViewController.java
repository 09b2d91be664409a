/*
 * Drives an editor view for one usage category item held in observed: setting it runs update,
 * which links the three text fields to the item's id, description and getVarItem name and points
 * the occupancy, internal gains and five end-use sub-controllers at its parts. tab1 to tab3 are
 * always shown, while an end-use tab appears only while that end use is declared. The add button's
 * menu declares an end use and closing its tab undeclares it, each keeping tab, menu item
 * visibility and declared flag in step. An item assigned before initialize runs triggers no
 * update.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.Controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class UsageTypeViewController extends Controller<VBox, MemoryUsage> {

    @FXML
    private Tab tab1;
    @FXML
    private Tab tab2;
    @FXML
    private Tab tab3;
    @FXML
    private Tab tab4;
    @FXML
    private Tab tab5;
    @FXML
    private Tab tab6;
    @FXML
    private Tab tab7;
    @FXML
    private Tab tab8;
    @FXML
    private MenuItem mi1;
    @FXML
    private MenuItem mi2;
    @FXML
    private MenuItem mi3;
    @FXML
    private MenuItem mi4;
    @FXML
    private MenuItem mi5;
    @FXML
    private TextField tf1;
    @FXML
    private TextField tf2;
    @FXML
    private TextField tf3;
    @FXML
    private Button addButton;
    @FXML
    private ContextMenu addContextMenu;
    @FXML
    private TabPane tabPane;

    private final ObjectProperty<ItemUsageCategory<?,?>> observed = new SimpleObjectProperty<>();

    private PropertyEditorTextFieldString stf1;
    private PropertyEditorTextFieldString stf2;
    private PropertyEditorTextFieldString stf3;

    private MenuItem[] menuItemEndUses;
    private Tab[] tabEndUses;

    /**
     * Index i of controllerEndUse, endUses, menuItemEndUses and tabEndUses always means one end
     * use: 0 space heating, 1 space cooling, 2 domestic hot water, 3 electrical appliances, 4
     * ventilation.
     */
    private Controller<VBox, MemoryUsage>[] controllerEndUse = new Controller[5];
    private ItemEndUses.ItemEndUse[] endUses = new ItemEndUses.ItemEndUse[5];
    OccupancyController occupancyController = new OccupancyController(memory);
    InternGainsController internGainsController = new InternGainsController(memory);

    public UsageTypeViewController(MemoryUsage mem) {
        super(mem);
        controllerEndUse[0] = new EndUseController.SpaceHeatingController(mem);
        controllerEndUse[1] = new EndUseController.SpaceCoolingController(mem);
        controllerEndUse[2] = new EndUseController.DomesticHotWaterController(mem);
        controllerEndUse[3] = new EndUseController.ElectricalAppliancesController(mem);
        controllerEndUse[4] = new EndUseController.VentilationController(mem);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        initDTF();
        observed.addListener((ob, ol, ne) -> update(ne));


        // Only the three persistent tabs stay; end-use tabs are later inserted at size minus one,
        // so tab3 stays last.
        tabPane.getTabs().clear();
        tabPane.getTabs().addAll(tab1, tab2, tab3); //display persistent tabs

        tab1.setContent(occupancyController.getOutput());
        tab2.setContent(internGainsController.getOutput());
        menuItemEndUses = new MenuItem[]{mi1, mi2, mi3, mi4, mi5};
        tabEndUses = new Tab[]{tab4, tab5, tab6, tab7, tab8};


        for (int i = 0; i < 5; i++) {
            tabEndUses[i].setContent(controllerEndUse[i].getOutput());
            final int index = i;
            // The handler reads endUses[index] when the tab closes, so it undeclares the end use
            // of the current item and lets its menu item re-add it.
            tabEndUses[index].setOnClosed((e) -> {
                        endUses[index].declaredProperty().set(false);
                        menuItemEndUses[index].setVisible(true);
                    }
            );
            addContextMenu.getItems().add(menuItemEndUses[i]);

        }


        addButton.setOnMouseClicked((e) -> addButton.getContextMenu().show(addButton, e.getScreenX(), e.getScreenY()));

        formatTextField(tf1, tf2, tf3);

    }

    private void initDTF() {
        stf1 = new PropertyEditorTextFieldString(tf1);
        stf2 = new PropertyEditorTextFieldString(tf2);
        stf3 = new PropertyEditorTextFieldString(tf3);


    }

    /**
     * item must be non-null, as it is dereferenced at once.
     */
    private void update(ItemUsageCategory<?, ?> item) {

        stf1.linkTo(item.getUtItem().idProperty());
        stf2.linkTo(item.getUtItem().descriptionProperty());

        // Without a getVarItem the third field is unlinked, shows Standard and ignores the mouse,
        // so it can't be edited.
        if (item.isVar()) {

            stf3.linkTo(item.getVarItem().nameProperty());
            tf3.setMouseTransparent(false);
        } else {
            stf3.linkTo(null);
            tf3.setText("Standard");
            tf3.setMouseTransparent(true);
        }
        tf1.disableProperty().bind(item.protectionProperty());
        tf2.disableProperty().bind(item.protectionProperty());


        // Disabled when every menu item is hidden, meaning all five end uses are declared, or when
        // the item is protected; with end uses 0 and 2 declared, items 1, 3 and 4 are visible, so
        // the button stays enabled unless the item is protected.
        addButton.disableProperty().bind(menuItemEndUses[0].visibleProperty().or(menuItemEndUses[1].visibleProperty())
                .or(menuItemEndUses[2].visibleProperty()).or(menuItemEndUses[3].visibleProperty()).or(menuItemEndUses[4].visibleProperty()).not()
                .or(item.protectionProperty()));
        occupancyController.assignTo(item.getOccupancy());
        internGainsController.assignTo(item.getOccupancy().getInternGainsList());


        // Must run before the loop, which reads endUses.
        updateEndUses(item);
        for (int i = 0; i < 5; i++) {
            if (endUses[i].isDeclared()) {
                controllerEndUse[i].assignTo(endUses[i]);
                // Without this check a tab already shown for the previous item would be added
                // twice.
                if (!tabPane.getTabs().contains(tabEndUses[i])) {
                    tabPane.getTabs().add(tabPane.getTabs().size() - 1, tabEndUses[i]);
                    menuItemEndUses[i].setVisible(false);
                }
            } else {
                if (tabPane.getTabs().contains(tabEndUses[i])) {
                    tabPane.getTabs().remove(tabEndUses[i]);
                    menuItemEndUses[i].setVisible(true);
                }
            }
            tabEndUses[i].closableProperty().bind(item.protectionProperty().not());

            final int index = i;
            // Reset on each update; it declares the end use, points its controller at it, inserts
            // and selects its tab before tab3 and hides its own menu item.
            menuItemEndUses[index].setOnAction((e) -> {
                endUses[index].declaredProperty().set(true);
                controllerEndUse[index].assignTo(endUses[index]);
                tabPane.getTabs().add(tabPane.getTabs().size() - 1, tabEndUses[index]);
                tabPane.getSelectionModel().select(tabEndUses[index]);
                menuItemEndUses[index].setVisible(false);
            });
        }


    }

    private void updateEndUses(ItemUsageCategory<?, ?> item) {
        endUses[0] = item.getEndUses().getSpaceHeating();
        endUses[1] = item.getEndUses().getSpaceCooling();
        endUses[2] = item.getEndUses().getDomesticHotWater();
        endUses[3] = item.getEndUses().getAllElectricalAppliances();
        endUses[4] = item.getEndUses().getVentilation();
    }


    public ObjectProperty<ItemUsageCategory<?,?>> observedProperty() {
        return observed;
    }

    @Override
    public String fxmlString() {
        return "UsageTypeView.fxml";
    }

    /**
     * Anything but an ItemUsageCategory throws ClassCastException; reassigning the item already
     * held fires no change, so update does not rerun.
     */
    @Override
    public void assignTo(Object ne) {
        observed.set((ItemUsageCategory<?,?>) ne);
    }

    /**
     * Its listener is added after update's, so it runs second on each change; it is the only place
     * tf3's disable state gets bound.
     */
    private void formatTextField(TextField... tfs) {

        for (TextField tf : tfs) {
            tf.setId("parameterTF");
        }

        observed.addListener((ob, ol, ne) -> {
            for (TextField tf : tfs) {
                tf.disableProperty().bind(ne.protectionProperty());
            }
        });
    }


}
