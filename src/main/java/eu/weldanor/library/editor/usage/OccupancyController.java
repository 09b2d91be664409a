/*
 * Edits the occupancy of a usage item: density with its unit, days per year, hours per day, and a
 * daily occupancy-rate profile that stays disabled while its checkbox is unticked. assignTo
 * accepts only an ItemOccupancy and stores it in observed. The listener that initialize puts on
 * observed then calls update, which relinks every field wrapper to the new item's properties,
 * binds the inputs' disabled state to the item's protection property and installs a density check.
 * The check refuses a null or zero density while the ventilation or hot-water unit depends on it:
 * it shows a warning and restores the old value afterwards on the FX thread. initialize must run
 * before assignTo, since the listener on observed is added there.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Controller;
import eu.weldanor.utils.InheritedProperties;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class OccupancyController extends Controller<VBox, MemoryUsage> {

    /**
     * tf1 holds the occupancy density, tf2 the usage days per year and tf3 the usage hours per
     * day, matching what update links them to.
     */
    @FXML
    private TextField tf1 , tf2, tf3;

    @FXML
    private ChoiceBox<Unit> unit;

    @FXML
    private CheckBox profileCB;

    @FXML
    private VBox profileBox;

    /**
     * These wrappers are created in initialize, because the FXML controls they wrap are injected
     * only by then.
     */
    private Unit.InheritedEditorUnitChoiceBox cunit;
    private InheritedProperties.InheritedEditorCheckBox profileCbc;

    /**
     * One profile editor is reused for every occupancy; update reassigns it to the current item's
     * profile.
     */
    private ProfileController scheduleController = new ProfileController(memory, "Occupancy rate (%)", null, "Daily Occupancy Rates", 50d, 2000d, false);

    /**
     * A single alert is reused; the constructor replaces its default buttons with a lone Close
     * button.
     */
    private Alert occupancyDensityAlert = new Alert(Alert.AlertType.WARNING);

    public final static String REGULAR = "-fx-font-weight: normal;"; /* constant String for common style */ //$NON-NLS-1$
    /** bold style tag */
    public final static String BOLD = "-fx-font-weight: bold;"; /* constant String for bold style */ //$NON-NLS-1$

    private InheritedProperties.InheritedDoubleTextField dtf1;
    private InheritedProperties.InheritedLongTextField ltf2, ltf3;

    /**
     * Assigning an equal item again fires no change, so update is not re-run.
     */
    private ObjectProperty<ItemOccupancy> observed = new SimpleObjectProperty<>();
    /**
     * Kept so the next update can detach the check from the previously shown item.
     */
    private ChangeListener<Double> densityListener;

    public OccupancyController(MemoryUsage m) {
        super(m);
        occupancyDensityAlert.setTitle("Non-valid occupancy density");
        occupancyDensityAlert.getButtonTypes().clear();
        occupancyDensityAlert.getButtonTypes().add(ButtonType.CLOSE);
    }

    public void initialize(URL location, ResourceBundle resources) {
        dtf1 = new InheritedProperties.InheritedDoubleTextField(tf1, 2);
        ltf2 = new InheritedProperties.InheritedLongTextField(tf2);
        ltf3 = new InheritedProperties.InheritedLongTextField(tf3);
        cunit = new Unit.InheritedEditorUnitChoiceBox(unit, p->{}, p->{});
        profileCbc = new InheritedProperties.InheritedEditorCheckBox(profileCB);
        unit.setItems(Unit.occupancyUnits);
        // The first unit is preselected before any item has been linked.
        unit.getSelectionModel().select(0);
        profileBox.getChildren().add(scheduleController.getOutput());
        // The profile editor can be used only while the profile checkbox is ticked.
        profileBox.disableProperty().bind(profileCB.selectedProperty().not());

        MainGuiControllerUsage.COMMENTS.assignComment(tf1, CommentUsage.CommentsIds.OCCUPANCY_DENSITY);
        MainGuiControllerUsage.COMMENTS.assignComment(tf2, CommentUsage.CommentsIds.USAGE_DAYS_PER_YEAR);
        MainGuiControllerUsage.COMMENTS.assignComment(tf3, CommentUsage.CommentsIds.USAGE_HOURS_PER_DAY);

        // A null value reaching update throws, so observed is expected to be set only through
        // assignTo.
        observed.addListener((ob,ol,ne)->update(ne));
    }

    public void update(ItemOccupancy io) {
        // A null item is rejected with NullPointerException rather than leaving the fields linked
        // to the previous item.
        if (io!=null) {
            // dtf1 is still linked to the previous item's density, whose check is removed here.
            if (densityListener!=null) dtf1.linkedProperty().removeListener(densityListener);
            dtf1.linkTo(io.occupancyDensityProperty());
            ltf2.linkTo(io.usageDaysPerYearProperty());
            ltf3.linkTo(io.usageHoursPerDayProperty());
            cunit.linkTo(io.occupancyDensityUnitProperty());
            profileCbc.linkTo(io.getProfile().declaredProperty());
            // profileBox is not in this list; its disabled state stays bound to the checkbox.
            for (Region r: new Region[]{tf1, tf2, tf3, profileCB}) r.disableProperty().bind(io.protectionProperty());
            densityListener=(ob,ol,ne)->{
                // a zero occupancy density is refused while the ventilation or the domestic hot water use a unit that depends on it; the old value is restored
                boolean changeToAlert = ((ne==null || ne.doubleValue()==0) && io.getRelatedCategory().getEndUses().getVentilation().healthyAirUnitProperty().get()== Unit.CBMpHOURpPERS);
                changeToAlert = changeToAlert || ((ne==null || ne.doubleValue()==0) && io.getRelatedCategory().getEndUses().getDomesticHotWater().averageVolumeUnitProperty().get()== Unit.KWHpM2pYEAR);
                if (changeToAlert)
                    if (io.getRelatedCategory().getEndUses().getVentilation().healthyAirUnitProperty().get()== Unit.CBMpHOURpPERS) {
                        occupancyDensityAlert.setHeaderText("The occupancy density value must be a non-zero value to express the ventilation healthy air change rate in kWh/sqm/y");
                        occupancyDensityAlert.setContentText("Please give a non-zero occupancy density or change the ventilation healthy air change rate unit");
                        occupancyDensityAlert.show();
                        // The old value is written back later through runLater, so the property is
                        // not set again from inside its own change notification.
                        Platform.runLater(()->io.occupancyDensityProperty().set(ol));
                    }
                    else if (io.getRelatedCategory().getEndUses().getDomesticHotWater().averageVolumeUnitProperty().get()== Unit.KWHpM2pYEAR) {
                        occupancyDensityAlert.setHeaderText("The occupancy density value must be a non-zero value to express the domestic hot water average consumption in kWh/sqm/y");
                        occupancyDensityAlert.setContentText("Please give a non-zero occupancy density or change the domestic hot water average consumption unit");
                        occupancyDensityAlert.show();
                        Platform.runLater(()->io.occupancyDensityProperty().set(ol));
                    }
            };
            io.occupancyDensityProperty().addListener(densityListener);
            // The profile editor follows the same item's profile, which the checkbox declares
            // through profileCbc.
            scheduleController.assignTo(io.getProfile());
        }
        else throw new NullPointerException("Null occupancy to be displayed");
    }

    @Override
    public String fxmlString() {
        return "Occupancy.fxml";
    }

    @Override
    public void assignTo(Object ne) {
        // Any other object, null included, throws IllegalAccessError.
        if (ne instanceof ItemOccupancy){
            observed.set((ItemOccupancy) ne);
        }
        else throw new IllegalAccessError();
    }
}
