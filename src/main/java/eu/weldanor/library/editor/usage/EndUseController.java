/*
 * Binds the usage editor's end-use panels to end-use items. Each nested controller names its FXML
 * form, wraps its text fields and check box in inherited-property editors, and relinks them
 * whenever a new item is assigned. assignTo type-checks the item and stores it in observed; the
 * listener on observed then calls update, which links the editors, binds each control's disabled
 * state to the item's protection flag and hands any schedule to a ProfileController. Subclasses
 * must build their editors in initialize() before an item is assigned, because update dereferences
 * them. The hot water and ventilation panels also show or hide fields by unit, and they reject
 * inputs that would need a missing occupancy density.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Controller;
import eu.weldanor.utils.InheritedProperties;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public abstract class EndUseController<T extends ItemEndUses.ItemEndUse> extends Controller<VBox,MemoryUsage> {
    @FXML
    protected Label description;
    public static final String REGULAR ="-fx-font-weight: normal;";
    public static final String BOLD ="-fx-font-weight: bold;";
    /**
     * Holds the item on display, and each change of value calls update with the new item. A JavaFX
     * change listener does not fire when the value set equals the current one, so reassigning the
     * same item does not relink the editors.
     */
    protected ObjectProperty<T> observed=new SimpleObjectProperty<>();

    public EndUseController(MemoryUsage memory) {
        super(memory);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Every change of observed is routed to update. The assignTo methods accept only the
        // panel's item type, and null fails instanceof, so update receives null only if observed
        // is set some other way.
        observed.addListener((ob,ol,ne)->update(ne));
        initialize();
    }
    /**
     * Called once, after observed has its listener. Implementations create the field editors and
     * layout bindings that update later repoints.
     */
    public abstract void initialize();
    /**
     * Must relink every editor to the given item. The implementations throw NullPointerException
     * for null.
     */
    public abstract void update(T item);



    public static class ElectricalAppliancesController extends EndUseController<ItemEndUses.ItemAllElectricalAppliances> {
        @FXML
        private TextField tf;
        @FXML
        private VBox profileBox;
        @FXML
        private VBox yearlyPropertiesBox;
        @FXML
        private CheckBox profileCB;
        private InheritedProperties.InheritedDoubleTextField dtf;
        private InheritedProperties.InheritedEditorCheckBox profileCbc;
        /**
         * Field initializers run only after the superclass constructor returns, so memory holds
         * whatever that constructor stored. This single schedule editor lasts for the panel's
         * lifetime and is only reassigned to each item's load schedule.
         */
        private ProfileController scheduleController=new ProfileController(memory,"Average Load (W/m²)","Daily Consumption (Wh/m²)","Daily Schedules", true, 0.365," kWh/(m²·a)");
        public ElectricalAppliancesController(MemoryUsage m) {
            super(m);
        }

        @Override
        public void initialize() {
            description.setText("Consumption of all electrical appliances (excluding HVAC systems) in the usage zone");
            // Each wrapper is created once here and later repointed with linkTo in update, instead
            // of being rebuilt for every item.
            dtf=new InheritedProperties.InheritedDoubleTextField(tf,1);
            profileCbc=new InheritedProperties.InheritedEditorCheckBox(profileCB);
            profileBox.getChildren().add(scheduleController.getOutput());
            // The schedule editor is greyed out while profileCB is unchecked. Because profileCbc
            // links that check box to the schedule's declared flag, the box follows the current
            // item's flag.
            profileBox.disableProperty().bind(profileCB.selectedProperty().not());
            MainGuiControllerUsage.COMMENTS.assignComment(tf, CommentUsage.CommentsIds.AVERAGE_CONSUMPTION);
        }
        @Override
        public void update(ItemEndUses.ItemAllElectricalAppliances item) {
            if (item!=null) {
                dtf.linkTo(item.averageConsumptionPerSqmAndYearProperty());
                profileCbc.linkTo(item.getTotalElectricAppliancesLoad().declaredProperty());
                // bind on a property that is already bound drops the old binding, so rebinding for
                // each new item leaves no tie to the previous item's protection flag.
                tf.disableProperty().bind(item.protectionProperty());
                profileCB.disableProperty().bind(item.protectionProperty());
                scheduleController.assignTo(item.getTotalElectricAppliancesLoad());
            }
            else{
                throw new NullPointerException("Null end uses to be displayed");
            }
        }

        @Override
        public String fxmlString() {
            return "ElectricalAppliances.fxml";
        }
        public void assignTo(Object ne){
            // The cast is reached only after the instanceof check. Any other object, including
            // null, throws IllegalAccessError and leaves observed unchanged.
            if (ne instanceof ItemEndUses.ItemAllElectricalAppliances) {
                observed.set((ItemEndUses.ItemAllElectricalAppliances) ne);
            }
            else {throw new IllegalAccessError();}
        }
    }
    /**
     * Shared form for heating and cooling. Both use Space_ing.fxml, with two temperature fields
     * and a schedule, while the subclasses supply the description, the help texts and the item
     * properties the fields link to.
     */
    public abstract static class Space_ingController<T extends ItemEndUses.ItemSpace_ing> extends EndUseController<T>{
        @FXML
        protected TextField tf1;
        @FXML
        protected TextField tf2;
        @FXML
        private VBox profileBox;
        @FXML
        private VBox yearlyPropertiesBox;
        @FXML
        protected CheckBox profileCB;
        protected InheritedProperties.InheritedDoubleTextField dtf1;
        protected InheritedProperties.InheritedDoubleTextField dtf2;
        protected InheritedProperties.InheritedEditorCheckBox profileCbc;
        protected ProfileController scheduleController=new ProfileController(memory,"Set Point Temperature (°C)", "Set Point Temperature (°C)","Daily Schedules", false);
        public Space_ingController(MemoryUsage mem) {
            super(mem);
        }
        /**
         * Subclasses must call this first because it creates dtf1, dtf2 and profileCbc. Without
         * it, the first update would throw NullPointerException.
         */
        @Override
        public void initialize() {
            dtf1=new InheritedProperties.InheritedDoubleTextField(tf1,1);
            dtf2=new InheritedProperties.InheritedDoubleTextField(tf2,1);
            profileCbc=new InheritedProperties.InheritedEditorCheckBox(profileCB);
            profileBox.getChildren().add(scheduleController.getOutput());
            profileBox.disableProperty().bind(profileCB.selectedProperty().not());

        }


        @Override
        public String fxmlString() {
            return "Space_ing.fxml";
        }
    }
    public static class SpaceHeatingController extends Space_ingController<ItemEndUses.ItemSpaceHeating>{
        public SpaceHeatingController(MemoryUsage m) {
            super(m);
        }

        @Override
        public void initialize() {
            super.initialize();
            description.setText("Minimum room air temperature required to maintain an acceptable thermal comfort in the usage zone");
            MainGuiControllerUsage.COMMENTS.assignComment(tf1,CommentUsage.CommentsIds.HEATING_SET_POINT_TEMPERATURE);
            MainGuiControllerUsage.COMMENTS.assignComment(tf2,CommentUsage.CommentsIds.HEATING_SET_BACK_TEMPERATURE);
        }

        @Override
        public void update(ItemEndUses.ItemSpaceHeating item) {
            if (item!=null){
                dtf1.linkTo(item.heatingSetPointTemperatureProperty());
                dtf2.linkTo(item.heatingSetBackTemperatureProperty());
                profileCbc.linkTo(item.getHeatingSchedule().declaredProperty());
                tf1.disableProperty().bind(item.protectionProperty());
                tf2.disableProperty().bind(item.protectionProperty());
                scheduleController.assignTo(item.getHeatingSchedule());
                // The loop also covers profileCB, which the two binds above leave untouched;
                // binding tf1 and tf2 again simply replaces their earlier binding.
                for (Region r : new Region[]{tf1, tf2, profileCB}) {
                    r.disableProperty().bind(item.protectionProperty());
                }
            }
            else{
                throw new NullPointerException("Null end uses to be displayed");
            }
        }

        @Override
        public void assignTo(Object ne) {
            if (ne instanceof ItemEndUses.ItemSpaceHeating) {observed.set((ItemEndUses.ItemSpaceHeating) ne);}
            else {throw new IllegalAccessError();}
        }
    }

    public static class SpaceCoolingController extends Space_ingController<ItemEndUses.ItemSpaceCooling>{
        public SpaceCoolingController(MemoryUsage m) {
            super(m);
        }

        @Override
        public void initialize() {
            super.initialize();
            description.setText("Maximum room air temperature required to maintain an acceptable thermal comfort in the usage zone");
            MainGuiControllerUsage.COMMENTS.assignComment(tf1, CommentUsage.CommentsIds.COOLING_SET_POINT_TEMPERATURE);
            MainGuiControllerUsage.COMMENTS.assignComment(tf2, CommentUsage.CommentsIds.COOLING_SET_BACK_TEMPERATURE);
        }

        @Override
        public void update(ItemEndUses.ItemSpaceCooling item) {
            if (item!=null) {
                dtf1.linkTo(item.coolingSetPointTemperatureProperty());
                dtf2.linkTo(item.coolingSetBackTemperatureProperty());
                profileCbc.linkTo(item.getCoolingSchedule().declaredProperty());
                scheduleController.assignTo(item.getCoolingSchedule());
                for (Region r : new Region[]{tf1, tf2, profileCB}) {
                    r.disableProperty().bind(item.protectionProperty());
                }
            }
            else{
                throw new NullPointerException("Null end uses to be displayed");
            }
        }

        @Override
        public void assignTo(Object ne) {
            if (ne instanceof ItemEndUses.ItemSpaceCooling) {observed.set((ItemEndUses.ItemSpaceCooling) ne);}
            else {throw new IllegalAccessError();}
        }
    }

    /**
     * Base for panels whose main value has a selectable unit. Subclasses show or hide extra rows
     * in updateFields as the unit changes.
     */
    public abstract static class UnitEndUseController<T extends ItemEndUses.ItemEndUse> extends EndUseController<T>{
        @FXML
        protected TextField tf;
        @FXML
        protected ChoiceBox<Unit> unit;
        protected InheritedProperties.InheritedDoubleTextField dtf;
        protected Unit.InheritedEditorUnitChoiceBox cunit;
        public UnitEndUseController(MemoryUsage m) {
            super(m);
        }

        @Override
        public void initialize() {
            // The first handler lays out the fields for a change from the pair's key unit to its
            // value unit. The second warns about converting key to value, then calls updateFields
            // with the pair reversed, so the fields are laid out as for a change back to the key
            // unit.
            cunit=new Unit.InheritedEditorUnitChoiceBox(unit,(pair)->updateFields(pair.getKey(),pair.getValue()),(pair)->{
                unitChangeExceptionHandler(pair.getKey(),pair.getValue());
                updateFields(pair.getValue(),pair.getKey());
            });
        }
        /**
         * Receives the unit being left and the unit chosen. ol is null when no unit property has
         * been linked yet.
         */
        protected abstract void updateFields(Unit ol, Unit ne);
        /**
         * The alert is non-modal: show() returns at once, so the caller carries on with its
         * rollback while the warning is open. Clearing the button types first leaves CLOSE as the
         * only button.
         */
        protected void unitChangeExceptionHandler(Unit ol, Unit ne){
            Alert alert=new Alert(Alert.AlertType.WARNING);
            alert.setTitle("Occupancy density missing");
            alert.setHeaderText("A non-zero occupancy density value is required to convert from "+ol.toString()+" to "+ne.toString());
            alert.setContentText("Please give a non-zero occupancy density in the Occupancy tab");
            alert.getButtonTypes().clear();
            alert.getButtonTypes().addAll(ButtonType.CLOSE);
            alert.show();
        }
    }

    public static class DomesticHotWaterController extends UnitEndUseController<ItemEndUses.ItemDomesticHotWater> {
        @FXML
        private VBox profileBox;
        @FXML
        private VBox propertiesBox;
        @FXML
        private HBox coldTempHbox;
        @FXML
        private TextField tf2;
        @FXML
        private TextField tf3;
        @FXML
        protected CheckBox profileCB;
        private ProfileController scheduleController=new ProfileController(memory,"Average Load (L/pers/s)","Daily Consumption (L/pers)","Daily Schedules", true);
        protected InheritedProperties.InheritedIntegerTextField dtf2;
        protected InheritedProperties.InheritedIntegerTextField dtf3;
        protected InheritedProperties.InheritedEditorCheckBox profileCbc;
        /**
         * Keeps the check added to the current item's volume property, so the next update can
         * remove it from that item before linking another. It is null until the first update.
         */
        private ChangeListener<Double> volumeListener;

        public DomesticHotWaterController(MemoryUsage m) {
            super(m);
        }

        @Override
        public void initialize() {
            // Must come first because it creates cunit, which update dereferences.
            super.initialize();
            description.setText("Energy or hot water consumptions required to cover the domestic hot water demand in the usage zone");
            dtf=new InheritedProperties.InheritedDoubleTextField(tf,1);
            dtf2=new InheritedProperties.InheritedIntegerTextField(tf2);
            dtf3=new InheritedProperties.InheritedIntegerTextField(tf3);
            profileCbc=new InheritedProperties.InheritedEditorCheckBox(profileCB);
            profileBox.getChildren().add(scheduleController.getOutput());
            profileBox.disableProperty().bind(profileCB.selectedProperty().not());
            MainGuiControllerUsage.COMMENTS.assignComment(tf, CommentUsage.CommentsIds.AVERAGE_VOLUME);
            MainGuiControllerUsage.COMMENTS.assignComment(tf2, CommentUsage.CommentsIds.USAGE_TEMPERATURE);
            MainGuiControllerUsage.COMMENTS.assignComment(tf3, CommentUsage.CommentsIds.COLD_TEMPERATURE);
            unit.setItems(Unit.domesticHotWaterUnits);
            unit.getSelectionModel().select(0);
            // The cold water temperature row starts out of the layout. updateFields puts it back
            // only on a change away from LpPERSpDAY.
            propertiesBox.getChildren().removeAll(coldTempHbox);
        }

        @Override
        protected void updateFields(Unit ol, Unit ne) {
            // The row is shown for every unit except LpPERSpDAY. It is added only when the old
            // unit is LpPERSpDAY, the case that removed it, so switching between two other units
            // never adds it twice, which JavaFX rejects as a duplicate child. For example,
            // LpPERSpDAY to KWHpM2pYEAR adds the row, and KWHpM2pYEAR to LpPERSpDAY removes it.
            if (ne==Unit.LpPERSpDAY){
                propertiesBox.getChildren().remove(coldTempHbox);
            }
            else{
                if (ol==Unit.LpPERSpDAY){
                    propertiesBox.getChildren().add(coldTempHbox);
                }
            }
        }


        @Override
        public void update(ItemEndUses.ItemDomesticHotWater item) {
            if (item!=null) {
                // This runs before cunit.linkTo, so linkedProperty still belongs to the previous
                // item and the layout moves from that item's unit to the new one. On the first
                // call nothing is linked yet, so ol is null.
                updateFields(cunit.linkedProperty()==null?null:cunit.linkedProperty().get(),item.averageVolumeUnitProperty().get());
                // dtf is still linked to the previous item's volume, whose check is removed here.
                if (volumeListener!=null) dtf.linkedProperty().removeListener(volumeListener);
                dtf.linkTo(item.averageVolumePerPersAndDaysProperty());
                dtf2.linkTo(item.preparationTemperatureProperty());
                dtf3.linkTo(item.coldWaterTemperatureProperty());
                cunit.linkTo(item.averageVolumeUnitProperty());
                profileCbc.linkTo(item.getDomesticHotWaterLoad().declaredProperty());
                for (Region r : new Region[]{tf, tf2, tf3,profileCB}) {
                    r.disableProperty().bind(item.protectionProperty());
                }
                scheduleController.assignTo(item.getDomesticHotWaterLoad());
                // A kWh/m²/year value cannot be converted without a non-zero occupancy density, so the input is rejected
                volumeListener=(ob,ol,ne)->{
                    // The density is read at each change of volume rather than at link time, so a
                    // density entered later in the Occupancy tab is taken into account.
                    Double occupancyDensity= item.getItemUsageCategory().getOccupancy().occupancyDensityProperty().get();
                    if (ne!=null
                            &&
                            (occupancyDensity==null || occupancyDensity.doubleValue()==0d)
                            &&
                            (item.averageVolumeUnitProperty().get()==Unit.KWHpM2pYEAR)){
                        unitChangeExceptionHandler(Unit.KWHpM2pYEAR,Unit.LpPERSpDAY);
                        // Setting null fires this listener again, but ne is then null and the
                        // first test fails, so the rollback stops there. For example, with unit
                        // KWHpM2pYEAR, density 0 and an input of 40, the warning appears, the
                        // volume is reset to null and the field is emptied.
                        item.averageVolumePerPersAndDaysProperty().set(null);
                        tf.setText("");
                    }
                };
                // The check sits on the item's property rather than on the text field, so values
                // set by any code are checked, not only typed ones.
                item.averageVolumePerPersAndDaysProperty().addListener(volumeListener);
            }
            else{
                throw new NullPointerException("Null end uses to be displayed");
            }
        }

        @Override
        public String fxmlString() {
            return "DomesticHotWater.fxml";
        }
        public void assignTo(Object ne){
            if (ne instanceof ItemEndUses.ItemDomesticHotWater) {
                observed.set((ItemEndUses.ItemDomesticHotWater) ne);
            }
            else {throw new IllegalAccessError();}
        }
    }

    /**
     * Follows the hot water panel's pattern, with the air change rate, pHOUR and a ceiling height
     * row, but has no schedule editor.
     */
    public static class VentilationController extends UnitEndUseController<ItemEndUses.ItemVentilation> {
        @FXML
        private TextField tf2;
        @FXML
        private VBox ventilationBox;
        @FXML
        private HBox ceilingHeightBox;
        private InheritedProperties.InheritedDoubleTextField dtf2;
        private ChangeListener<Double> rateListener;

        public VentilationController(MemoryUsage m) {
            super(m);
        }

        @Override
        public void initialize() {
            super.initialize();
            dtf=new InheritedProperties.InheritedDoubleTextField(tf);
            dtf2=new InheritedProperties.InheritedDoubleTextField(tf2);
            description.setText("Air change rate during usage time, required to maintain an healthy air quality in the usage zone");
            MainGuiControllerUsage.COMMENTS.assignComment(tf, CommentUsage.CommentsIds.HEALTHY_AIR);
            unit.setItems(Unit.ventilationUnits);
            unit.getSelectionModel().select(0);
            // The ceiling height row starts out of the layout. updateFields keeps it out for pHOUR
            // and adds it when the unit leaves pHOUR.
            ventilationBox.getChildren().remove(ceilingHeightBox);
        }

        @Override
        protected void updateFields(Unit ol, Unit ne) {
            // The row is added only when leaving pHOUR, so it never appears twice among the
            // children. For example, pHOUR to CBMpHOURpPERS adds the row, and the reverse change
            // removes it.
            if (ne==Unit.pHOUR){
                ventilationBox.getChildren().remove(ceilingHeightBox);
            }
            else{
                if (ol==Unit.pHOUR){
                    ventilationBox.getChildren().add(ceilingHeightBox);
                }
            }
        }


        @Override
        public void update(ItemEndUses.ItemVentilation item) {
            if (item!=null) {
                // As in the hot water panel, the old unit is read before cunit is relinked, and ol
                // is null on the first call.
                updateFields(cunit.linkedProperty()==null?null:cunit.linkedProperty().get(),item.healthyAirUnitProperty().get());
                // dtf is still linked to the previous item's rate, whose check is removed here.
                if (rateListener!=null) dtf.linkedProperty().removeListener(rateListener);
                dtf.linkTo(item.airChangeRateProperty());
                dtf2.linkTo(item.ceilingHeightProperty());
                cunit.linkTo(item.healthyAirUnitProperty());
                tf.disableProperty().bind(item.protectionProperty());
                tf2.disableProperty().bind(item.protectionProperty());
                rateListener=(ob,ol,ne)->{
                    // As for hot water, the density is read at each change of rate.
                    Double occupancyDensity= item.getItemUsageCategory().getOccupancy().occupancyDensityProperty().get();
                    if (ne!=null
                            &&
                            (occupancyDensity==null || occupancyDensity.doubleValue()==0d)
                            &&
                            (item.healthyAirUnitProperty().get()==Unit.CBMpHOURpPERS)){
                        unitChangeExceptionHandler(Unit.CBMpHOURpPERS,Unit.pHOUR);
                        // For example, with unit CBMpHOURpPERS, a null density and an input of 30,
                        // the warning appears, the rate is reset to null and the field is cleared.
                        // The reset re-enters this listener with ne null and stops there.
                        item.airChangeRateProperty().set(null);
                        tf.setText("");
                    }
                };
                item.airChangeRateProperty().addListener(rateListener);
            }
            else{
                throw new NullPointerException("Null end uses to be displayed");
            }
        }

        @Override
        public String fxmlString() {
            return "Ventilation.fxml";
        }
        public void assignTo(Object ne){
            // As in the other panels, null or any other item type throws IllegalAccessError.
            if (ne instanceof ItemEndUses.ItemVentilation) {
                observed.set((ItemEndUses.ItemVentilation) ne);
            }
            else {throw new IllegalAccessError();}
        }
    }
}
