/*
 * Holds the five end-use editors of one usage category (space heating, space cooling, domestic hot
 * water, electrical appliances and ventilation), loads them from the XML EndUses section and
 * writes them back. getFrom fills each end use from its section, or makes it inherit from its
 * parent when the section is null, and generateEndUses writes only the end uses whose declared
 * flag is true. The accessor lambdas p1 to p21 return one property each. Applying the same lambda
 * to this instance and to a clone or parent gives matching pairs, which copy, setParent and
 * inheritAllFields walk in bulk. Every end use shares the category's protection, re-validates the
 * category when a listed property changes, and registers its editable properties on the main
 * action stack in its constructor.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.ActionStack.Linkable;
import eu.weldanor.library.jaxb.usage.ZoneUsageType.EndUses;
import eu.weldanor.library.jaxb.usage.ZoneUsageType.EndUses.AllElectricalAppliances;
import eu.weldanor.library.jaxb.usage.ZoneUsageType.EndUses.DomesticHotWater;
import eu.weldanor.library.jaxb.usage.ZoneUsageType.EndUses.SpaceCooling;
import eu.weldanor.library.jaxb.usage.ZoneUsageType.EndUses.SpaceHeating;
import eu.weldanor.library.jaxb.usage.ZoneUsageType.EndUses.Ventilation;
import eu.weldanor.utils.InheritedProperties;

import java.util.Arrays;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;

/**
 * Editor item for the whole end-uses block. It owns the five end-use objects and builds them once,
 * in the constructor.
 */
public class ItemEndUses extends Item<MemoryUsage> implements Linkable {

    /**
     * Category passed to the constructor. The same instance is handed to each of the five end
     * uses.
     */
    private ItemUsageCategory<?,?> itemUsageCategory;

    //End Uses
    private ItemSpaceHeating spaceHeating;
    private ItemSpaceCooling spaceCooling;
    private ItemDomesticHotWater domesticHotWater;
    private ItemAllElectricalAppliances allElectricalAppliances;
    private ItemVentilation ventilation;

    /**
     * Each accessor reads through a getter rather than a field. A single lambda therefore works on
     * any ItemEndUses: the instance being edited, the clone in copy, or the parent in setParent.
     */
    public final Function<ItemEndUses, InheritedProperties<?>> p1 = e -> e.getSpaceHeating().heatingSetPointTemperatureProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p2 = e -> e.getSpaceHeating().heatingSetBackTemperatureProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p3 = e -> e.getSpaceCooling().coolingSetPointTemperatureProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p4 = e -> e.getSpaceCooling().coolingSetBackTemperatureProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p5 = e -> e.getDomesticHotWater().averageVolumePerPersAndDaysProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p6 = e -> e.getAllElectricalAppliances().averageConsumptionPerSqmAndYearProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p7 = e -> e.getVentilation().airChangeRateProperty();
    /**
     * Accessors for the declared flag of each end use. They are included so that copying and
     * inheriting also carry over whether a section is declared.
     */
    public final Function<ItemEndUses, InheritedProperties<?>> p12 = e -> e.getSpaceHeating().declaredProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p13 = e -> e.getSpaceCooling().declaredProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p14 = e -> e.getDomesticHotWater().declaredProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p15 = e -> e.getAllElectricalAppliances().declaredProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p16 = e -> e.getVentilation().declaredProperty();

    /**
     * p17 and p20 return the unit converters. They fit the InheritedProperties<?> return type, so
     * the units travel through the same copy, bind and setParent loops as plain values.
     */
    public final Function<ItemEndUses, InheritedProperties<?>> p17 = e -> e.getDomesticHotWater().averageVolumeUnitProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p18 = e -> e.getDomesticHotWater().preparationTemperatureProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p19 = e -> e.getDomesticHotWater().coldWaterTemperatureProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p20 = e -> e.getVentilation().healthyAirUnitProperty();
    public final Function<ItemEndUses, InheritedProperties<?>> p21 = e -> e.getVentilation().ceilingHeightProperty();


    /**
     * Profile accessors are kept apart from the property accessors because profiles have their own
     * copy, setParent and inheritAllFields methods instead of bind.
     */
    public final Function<ItemEndUses, ItemProfile> p8 = p -> p.getSpaceHeating().getHeatingSchedule();
    public final Function<ItemEndUses, ItemProfile> p9 = p -> p.getSpaceCooling().getCoolingSchedule();
    public final Function<ItemEndUses, ItemProfile> p10 = p -> p.getDomesticHotWater().getDomesticHotWaterLoad();
    public final Function<ItemEndUses, ItemProfile> p11 = p -> p.getAllElectricalAppliances().getTotalElectricAppliancesLoad();

    /**
     * Arrays.asList gives a fixed-size list, so adding or removing an accessor means editing this
     * call. Any property left out here is skipped by copy, inheritAllFields and setParent.
     */
    public final java.util.List<Function<ItemEndUses, InheritedProperties<?>>> functions = Arrays.asList(p1, p2, p3, p4,
            p5, p6, p7,
            p12, p13, p14, p15, p16,
            p17, p18, p19, p20, p21);
    public final java.util.List<Function<ItemEndUses, ItemProfile>> fprofiles = Arrays.asList(p8, p9, p10, p11);
    /**
     * The five declared-flag accessors, the same lambdas that also appear in functions.
     */
    public final java.util.List<Function<ItemEndUses, InheritedProperties<?>>> declaredProperties = Arrays.asList(p12, p13, p14, p15, p16);

    /**
     * Accessors grouped by end use. The water group has the volume, its unit and the preparation
     * temperature, but not the cold-water temperature p19.
     */
    public final java.util.List<Function<ItemEndUses, ? extends InheritedProperties<? extends Object>>> waterFunctions = Arrays.asList(p5, p17, p18);
    public final java.util.List<Function<ItemEndUses, ? extends InheritedProperties<? extends Object>>> elecFunctions = Arrays.asList(p6);
    public final java.util.List<Function<ItemEndUses, ? extends InheritedProperties<? extends Object>>> ventilFunctions = Arrays.asList(p7);

    /**
     * Both domestic hot water and ventilation read relatedCategory.getOccupancy() while being
     * built, so the category and its occupancy must exist before this constructor runs.
     */
    public ItemEndUses(ItemUsageCategory<?,?> relatedCategory, MemoryUsage memory){
        super(memory);
        itemUsageCategory = relatedCategory;
        this.spaceHeating = new ItemSpaceHeating(relatedCategory, memory);
        this.spaceCooling = new ItemSpaceCooling(relatedCategory, memory);
        this.domesticHotWater = new ItemDomesticHotWater(relatedCategory, memory);
        this.allElectricalAppliances = new ItemAllElectricalAppliances(relatedCategory, memory);
        this.ventilation = new ItemVentilation(relatedCategory, memory);
    }

    /**
     * Each accessor is applied to both clone and this, and the pair goes to
     * ItemUsageCategory.assignClone. The profile pairs go to the profile's own copy together with
     * relatedCategory. The clone must already be a fully built ItemEndUses, because the accessors
     * reach into its sub-objects.
     */
    public void copy(ItemEndUses clone, ItemUsageCategory<?,?> relatedCategory){
        // Both lists must be walked: functions covers every scalar and declared property, and
        // fprofiles covers the schedules and loads. Ventilation has no profile, so fprofiles has
        // four entries and functions has seventeen. The units go first, so the clone's unit changes
        // convert its old values, not the copied ones.
        Arrays.asList(p17, p20).forEach(f -> ItemUsageCategory.assignClone(f.apply(clone), f.apply(this)));
        // functions also contains p17 and p20, so both units are handed to assignClone a second
        // time here, after all values.
        functions.forEach(f -> ItemUsageCategory.assignClone(f.apply(clone),f.apply(this)));
        // relatedCategory is passed on to each profile copy as it was given.
        fprofiles.forEach(f -> f.apply(this).copy(f.apply(clone),relatedCategory));
    }

    /**
     * Each of the 17 properties gets bind(), and each of the four profiles its own
     * inheritAllFields. Together these make everything follow the parents set through setParent.
     * The per-end-use inheritAllFields methods are not called from here.
     */
    public void inheritAllFields(){
        functions.forEach(f -> f.apply(this).bind());
        fprofiles.forEach(f -> f.apply(this).inheritAllFields());
    }

    /**
     * parent must be non-null and fully built: an accessor applied to null throws a
     * NullPointerException at the first getter.
     */
    public void setParent(ItemEndUses parent){
        // Casting to the raw type is needed because the two f.apply results have separate wildcard
        // captures, which the compiler will not accept as matching setParent types.
        functions.forEach(f -> ((InheritedProperties) f.apply(this)).setParent(f.apply(parent)));
        fprofiles.forEach(f -> f.apply(this).setParent(f.apply(parent)));
    }

    /**
     * A null section means nothing is declared at this level, so the whole block inherits.
     * Otherwise each end use receives its own, possibly null, sub-section, and a null sub-section
     * makes just that end use inherit.
     */
    public void getFrom(EndUses endUses){
        if(endUses == null){
            inheritAllFields();
        }
        else{
            this.spaceHeating.getFrom(endUses.getSpaceHeating());
            this.spaceCooling.getFrom(endUses.getSpaceCooling());
            this.domesticHotWater.getFrom(endUses.getDomesticHotWater());
            this.allElectricalAppliances.getFrom(endUses.getAllElectricalAppliances());
            this.ventilation.getFrom(endUses.getVentilation());
        }
    }

    public ItemSpaceHeating getSpaceHeating(){
        return this.spaceHeating;
    }

    public ItemSpaceCooling getSpaceCooling(){
        return this.spaceCooling;
    }

    public ItemDomesticHotWater getDomesticHotWater(){ return this.domesticHotWater;}

    public ItemAllElectricalAppliances getAllElectricalAppliances(){
        return this.allElectricalAppliances;
    }

    public ItemVentilation getVentilation(){
        return this.ventilation;
    }

    @Override
    public void linkToStack(ActionStack stack){}

    @Override
    public String getName() {
        return "end uses";
    }

    @Override
    public void setName(String newName) {

    }

    @Override
    public ItemEndUses copy() {
        // IllegalAccessError is an Error, not an Exception, so a catch (Exception) around this
        // call will not stop it. Callers must use copy(clone, relatedCategory) instead.
        throw new IllegalAccessError("Ends Uses copy should always precise the related category in parameters");
    }

    /**
     * Only declared end uses get a section, and the others stay null. For example, with only
     * heating declared the result has just spaceHeating set. Reading it back through getFrom marks
     * heating declared and makes the other four inherit.
     */
    public EndUses generateEndUses(){
        EndUses endUses = new EndUses();
        if(spaceHeating.isDeclared()){
            endUses.setSpaceHeating(spaceHeating.generateSpaceHeating());
        }
        if(spaceCooling.isDeclared()){
            endUses.setSpaceCooling(spaceCooling.generateSpaceCooling());
        }
        if(domesticHotWater.isDeclared()){
            endUses.setDomesticHotWater(domesticHotWater.generateDomesticHotWater());
        }
        if(allElectricalAppliances.isDeclared()){
            endUses.setAllElectricalAppliances(allElectricalAppliances.generateAllElectricalAppliances());
        }
        if(ventilation.isDeclared()){
            endUses.setVentilation(ventilation.generateVentilation());
        }
        return endUses;
    }

    //<editor-fold desc="inner classes">

    abstract public static class ItemEndUse extends Item<MemoryUsage>{
        /**
         * Starts bound to a constant false parent. A new end use therefore reads as undeclared
         * until getFrom sets it to true or setParent points it at a parent's flag.
         */
        protected InheritedProperties<Boolean> declared = new InheritedProperties<>("declaredProperty");
        protected ItemUsageCategory<?,?> relatedCategory;


        public ItemEndUse(ItemUsageCategory<?,?> relatedCategory, MemoryUsage memory){
            super(memory);
            // The fixed false parent must be set before bind(), so that bind has something to
            // follow. Later inheritAllFields calls fall back to it when no other parent was set.
            declared.setParent(new SimpleObjectProperty<Boolean>(false));
            declared.bind();
            // Locking the category locks every end use too, since protection follows the
            // category's protection property.
            this.protection.bind(relatedCategory.protectionProperty());
            this.relatedCategory = relatedCategory;
        }

        public InheritedProperties<Boolean> declaredProperty(){
            return declared;
        }

        /**
         * Checked by generateEndUses to decide whether this end use is written.
         */
        public boolean isDeclared(){
            return declared.get();
        }

        abstract public void inheritAllFields();
    }

    /**
     * Shared base of heating and cooling. It adds nothing to ItemEndUse beyond passing the
     * constructor arguments through.
     */
    abstract public static class ItemSpace_ing extends ItemEndUse{
        public ItemSpace_ing(ItemUsageCategory<?,?> relatedCategory, MemoryUsage m){
            super(relatedCategory, m);
        }
    }


    /**
     * Heating set point and set-back temperatures plus a heating schedule profile.
     */
    public static class ItemSpaceHeating extends ItemSpace_ing implements Linkable {

        private InheritedProperties<Double> heatingSetPointTemperature = new InheritedProperties<>("Heating set point temperature");
        private InheritedProperties<Double> heatingSetBackTemperature = new InheritedProperties<>("Heating set back temperature");
        private ItemProfile heatingSchedule;

        public ItemSpaceHeating(ItemUsageCategory<?,?> relatedCategory, MemoryUsage memory) {
            super(relatedCategory, memory);
            // The profile is named after this end use. Its last argument is null here, whereas the
            // hot-water load passes 3600. and the appliance load passes 1.
            this.heatingSchedule = new ItemProfile(relatedCategory,memory,this.getName(), null);
            // The profile is a separate item, so its protection has to be bound to the category on
            // its own.
            this.heatingSchedule.protectionProperty().bind(relatedCategory.protectionProperty());

            // One listener shared by the properties below: any change to them re-runs the
            // category's validation. Schedule edits are not covered by this listener.
            ChangeListener<? super Object> listener = (ob, ol, ne) -> relatedCategory.validate();

            // A raw array is used because one array holds InheritedProperties of both Double and
            // Boolean types.
            for(InheritedProperties p : new InheritedProperties[]{heatingSetPointTemperature,heatingSetBackTemperature,declared}){
                p.addListener(listener);
            }

            // Field initializers have already run, so linkToStack sees non-null properties.
            linkToStack(memory.mainGuiController.actionStack);
        }

        //specifics
        public void getFrom(EndUses.SpaceHeating spaceHeating){
            // No heating section at this level, so all heating fields, the declared flag and the
            // schedule follow the parent.
            if(spaceHeating == null){
                inheritAllFields();
            }
            else{
                // A present section counts as declared, even if all its values are null.
                declared.set(true);
                ItemUsageCategory.assignProperty(heatingSetPointTemperature, spaceHeating.getHeatingSetPointTemperature());
                ItemUsageCategory.assignProperty(heatingSetBackTemperature, spaceHeating.getHeatingSetBackTemperature());
                // The schedule is handed its sub-element as is, including null.
                this.heatingSchedule.getFrom(spaceHeating.getSchedule());
            }
        }

        //GETTERS
        public InheritedProperties<Double> heatingSetPointTemperatureProperty() {
            return heatingSetPointTemperature;
        }

        public InheritedProperties<Double> heatingSetBackTemperatureProperty() {
            return heatingSetBackTemperature;
        }

        public ItemProfile getHeatingSchedule(){
            return this.heatingSchedule;
        }

        //LINKABLE
        @Override
        public void linkToStack(ActionStack stack){
            // Only the two temperatures take part in undo and redo. The declared flag and the
            // schedule are not registered here.
            stack.addObservable(heatingSetPointTemperatureProperty());
            stack.addObservable(heatingSetBackTemperatureProperty());
        }

        //NAMED
        @Override
        public String getName() {
            return "space heating";
        }

        @Override
        public void setName(String newName) {

        }

        @Override
        public ItemSpaceHeating copy() {
            throw new IllegalAccessError("End Use copy should always precise the related category in parameters");
        }

        /**
         * Values are written through getAbsoluteValue, not get. The schedule is assigned in the
         * constructor, so the null check only matters if that changes.
         */
        public SpaceHeating generateSpaceHeating(){
            SpaceHeating spaceHeating = new SpaceHeating();
            spaceHeating.setHeatingSetBackTemperature(this.heatingSetBackTemperatureProperty().getAbsoluteValue());
            spaceHeating.setHeatingSetPointTemperature(this.heatingSetPointTemperatureProperty().getAbsoluteValue());
            spaceHeating.setSchedule(getHeatingSchedule() == null ? null : getHeatingSchedule().generateProfile());
            return spaceHeating;
        }

        /**
         * Binding declared too means a heating section that was declared goes back to the parent's
         * declared state, or to false.
         */
        public void inheritAllFields(){
            heatingSetPointTemperature.bind();
            heatingSetBackTemperature.bind();
            declared.bind();
            this.heatingSchedule.inheritAllFields();
        }
    }

    /**
     * Cooling counterpart of ItemSpaceHeating. It has the same structure, listeners, stack
     * registration and inherit logic, applied to the cooling temperatures and schedule.
     */
    public static class ItemSpaceCooling extends ItemSpace_ing implements Linkable {

        private InheritedProperties<Double> coolingSetPointTemperature = new InheritedProperties<>("Cooling set point temperature");
        private InheritedProperties<Double> coolingSetBackTemperature = new InheritedProperties<>("Cooling set back temperature");
        private ItemProfile coolingSchedule;

        public ItemSpaceCooling(ItemUsageCategory<?,?> relatedCategory, MemoryUsage memory) {
            super(relatedCategory, memory);
            this.coolingSchedule = new ItemProfile(relatedCategory,memory,this.getName(), null);
            this.coolingSchedule.protectionProperty().bind(relatedCategory.protectionProperty());

            ChangeListener<? super Object> listener = (ob, ol, ne) -> relatedCategory.validate();

            for(InheritedProperties p : new InheritedProperties[]{coolingSetPointTemperature,coolingSetBackTemperature,declared}){
                p.addListener(listener);
            }
            linkToStack(memory.mainGuiController.actionStack);
        }

        //specifics
        public void getFrom(EndUses.SpaceCooling spaceCooling){
            // No cooling section, so every cooling field, its flag and its schedule follow the
            // parent.
            if(spaceCooling == null){
                inheritAllFields();
            }
            else{
                declared.set(true);
                ItemUsageCategory.assignProperty(coolingSetPointTemperature, spaceCooling.getCoolingSetPointTemperature());
                ItemUsageCategory.assignProperty(coolingSetBackTemperature, spaceCooling.getCoolingSetBackTemperature());
                this.coolingSchedule.getFrom(spaceCooling.getSchedule());
            }
        }

        //GETTERS
        public InheritedProperties<Double> coolingSetPointTemperatureProperty() {
            return coolingSetPointTemperature;
        }

        public InheritedProperties<Double> coolingSetBackTemperatureProperty() {
            return coolingSetBackTemperature;
        }

        public ItemProfile getCoolingSchedule(){
            return this.coolingSchedule;
        }

        //LINKABLE
        @Override
        public void linkToStack(ActionStack stack){
            // Only the two cooling temperatures are undoable. The flag and the schedule are left
            // out.
            stack.addObservable(coolingSetPointTemperatureProperty());
            stack.addObservable(coolingSetBackTemperatureProperty());
        }

        //NAMED
        @Override
        public String getName() {
            return "space cooling";
        }

        @Override
        public void setName(String newName) {

        }

        @Override
        public ItemSpaceCooling copy() {
            throw new IllegalAccessError("End Use copy should always precise the related category in parameters");
        }

        /**
         * Written only when the cooling flag is true, as decided by generateEndUses.
         */
        public SpaceCooling generateSpaceCooling(){
            SpaceCooling spaceCooling = new SpaceCooling();
            spaceCooling.setCoolingSetBackTemperature(this.coolingSetBackTemperatureProperty().getAbsoluteValue());
            spaceCooling.setCoolingSetPointTemperature(this.coolingSetPointTemperatureProperty().getAbsoluteValue());
            spaceCooling.setSchedule(getCoolingSchedule() == null ? null : getCoolingSchedule().generateProfile());
            return spaceCooling;
        }

        public void inheritAllFields(){
            coolingSetPointTemperature.bind();
            coolingSetBackTemperature.bind();
            declared.bind();
            this.coolingSchedule.inheritAllFields();
        }
    }

    /**
     * Hot-water demand: a volume per person and day with a selectable unit, preparation and
     * cold-water temperatures, and a load profile.
     */
    public static class ItemDomesticHotWater extends ItemEndUse implements Linkable {

        /**
         * Same category as relatedCategory in the base class, kept here so that
         * getItemUsageCategory can expose it.
         */
        private ItemUsageCategory<?,?> itemUsageCategory;

        private InheritedProperties<Double> averageVolumePerPersAndDays = new InheritedProperties<>("Average volume hours per person and day");
        private InheritedProperties<Integer> preparationTemperature = new InheritedProperties<>("Preparation temperature");
        private InheritedProperties<Integer> coldWaterTemperature = new InheritedProperties<>("Cold Water temperature");
        /**
         * Converter that links the volume to both temperatures and to the occupancy density and
         * its unit, so a change of unit can rescale the stored volume.
         */
        private Unit.DomesticHotWaterConverter averageVolumeUnit;
        private ItemProfile domesticHotWaterLoad;

        public ItemDomesticHotWater(ItemUsageCategory<?,?>  relatedCategory, MemoryUsage memory) {
            super(relatedCategory,memory);
            itemUsageCategory = relatedCategory;
            // Load profile created with 3600. as its last argument.
            this.domesticHotWaterLoad = new ItemProfile(relatedCategory,memory,this.getName(), 3600.);

            // The defaults are set before the listeners below are attached, so they do not trigger
            // the corrections. They are also already in place when the converter is built.
            preparationTemperature.set(45);
            coldWaterTemperature.set(10);

            // A null value restores 45. A new value that matches the cold-water value by ==
            // restores the previous value. Platform.runLater delays the reset until after the
            // current change notification, and needs the JavaFX toolkit to be running.
            preparationTemperature.addListener((ob,ol,ne) -> {
                Integer oldValue = ol;
                Integer newValue = ne;
                if(newValue == null){
                    Platform.runLater(() -> preparationTemperature.set(45));
                }
                else if (newValue == coldWaterTemperature.get()){
                    Platform.runLater(() -> preparationTemperature.set(oldValue));
                }
            });

            // Mirror of the rule above. A null value restores 10, and a value == the preparation
            // temperature restores the previous cold-water value, also on the JavaFX thread later.
            coldWaterTemperature.addListener((ob,ol,ne) -> {
                Integer oldValue = ol;
                Integer newValue = ne;
                if(newValue == null){
                    Platform.runLater(() -> coldWaterTemperature.set(10));
                }
                else if (newValue == preparationTemperature.get()){
                    Platform.runLater(() -> coldWaterTemperature.set(oldValue));
                }
            });

            // Must come after the temperature defaults and after itemUsageCategory is set, since
            // it reads the category's occupancy density and its unit.
            this.averageVolumeUnit = new Unit.DomesticHotWaterConverter("Average Volume Unit", Unit.LpPERSpDAY, averageVolumePerPersAndDays, preparationTemperature, coldWaterTemperature, itemUsageCategory.getOccupancy().occupancyDensityProperty(), itemUsageCategory.getOccupancy().occupancyDensityUnitProperty());

            this.domesticHotWaterLoad.protectionProperty().bind(relatedCategory.protectionProperty());

            ChangeListener<? super Object> listener = (ob, ol, ne) -> relatedCategory.validate();
            // The unit is included, so switching units also re-validates the category.
            for(InheritedProperties p : new InheritedProperties[]{averageVolumePerPersAndDays, preparationTemperature, coldWaterTemperature, averageVolumeUnit, declared}){
                p.addListener(listener);
            }
            linkToStack(memory.mainGuiController.actionStack);
        }

        //specifics
        public void getFrom(EndUses.DomesticHotWater domesticHotWater){
            // No hot-water section, so every field, the unit when it has a parent, and the load
            // follow the parent.
            if(domesticHotWater == null){
                inheritAllFields();
            }
            else{
                declared.set(true);
                ItemUsageCategory.assignProperty(averageVolumePerPersAndDays, domesticHotWater.getAverageVolumePerPersAndDay());
                // An absent preparation temperature falls back to 45, and intValue drops any
                // fractional part. The cold-water temperature is not read from the section and
                // keeps its current value.
                preparationTemperature.set(domesticHotWater.getPreparationTemperature() == null ? 45 : domesticHotWater.getPreparationTemperature().intValue());
                this.domesticHotWaterLoad.getFrom(domesticHotWater.getLoad());

                // Each daily profile of the load that is not yet cumulated is cumulated once, and
                // its flag is set so that a second load does not cumulate it again. Unlike the
                // appliance branch, this runs whether or not the section had a load.
                this.domesticHotWaterLoad.dailyProfiles.forEach(dp -> {
                   ItemDailyProfile idp = dp.apply(domesticHotWaterLoad);
                   if(!idp.isCumulated()) {
                       idp.cumulate();
                       idp.cumulatedProperty().set(true);
                   }
                });
            }
        }

        //GETTERS
        public InheritedProperties<Double> averageVolumePerPersAndDaysProperty() {
            return averageVolumePerPersAndDays;
        }

        public Unit.DomesticHotWaterConverter averageVolumeUnitProperty() {
            return averageVolumeUnit;
        }

        public InheritedProperties<Integer> preparationTemperatureProperty() {
            return preparationTemperature;
        }

        public InheritedProperties<Integer> coldWaterTemperatureProperty() {
            return coldWaterTemperature;
        }

        public ItemProfile getDomesticHotWaterLoad(){
            return this.domesticHotWaterLoad;
        }

        public ItemUsageCategory<?,?> getItemUsageCategory(){ return this.itemUsageCategory;}

        //LINKABLE
        @Override
        public void linkToStack(ActionStack stack){
            // Volume, unit and both temperatures are undoable. The declared flag and the load are
            // not.
            stack.addObservable(averageVolumePerPersAndDaysProperty());
            stack.addObservable(averageVolumeUnitProperty());
            stack.addObservable(preparationTemperatureProperty());
            stack.addObservable(coldWaterTemperatureProperty());
        }

        //NAMED
        @Override
        public String getName() {
            return "domestic hot water";
        }

        @Override
        public void setName(String newName) {

        }

        @Override
        public ItemDomesticHotWater copy() {
            throw new IllegalAccessError("End Use copy should always precise the related category in parameters");
        }

        public DomesticHotWater generateDomesticHotWater(){
            DomesticHotWater domesticHotWater = new DomesticHotWater();
            // The volume is converted from the currently selected unit to LpPERSpDAY before
            // writing, so the file stores it in that one unit whatever the user displayed.
            domesticHotWater.setAverageVolumePerPersAndDay(averageVolumeUnit.convert(averageVolumeUnit.get(), Unit.LpPERSpDAY, averageVolumePerPersAndDays.get()));
            // Only the preparation temperature is written. The cold-water temperature has no field
            // in the output.
            domesticHotWater.setPreparationTemperature(preparationTemperatureProperty().getAbsoluteValue());
            domesticHotWater.setLoad(getDomesticHotWaterLoad() == null ? null : getDomesticHotWaterLoad().generateProfile());
            return domesticHotWater;
        }

        public void inheritAllFields(){
            averageVolumePerPersAndDays.bind();
            // The unit is bound only when it has a parent to follow. Otherwise it keeps the unit
            // currently selected.
            if(this.averageVolumeUnit.getParentProperty().get() != null) averageVolumeUnit.bind();
            preparationTemperature.bind();
            coldWaterTemperature.bind();
            declared.bind();
            this.domesticHotWaterLoad.inheritAllFields();
        }
    }

    /**
     * Electricity use per square metre and year plus a total load profile.
     */
    public static class ItemAllElectricalAppliances extends ItemEndUse implements Linkable {

        private InheritedProperties<Double> averageConsumptionPerSqmAndYear = new InheritedProperties<>("Average consumptiom per sqm an day");
        private ItemProfile totalElectricAppliancesLoad;

        public ItemAllElectricalAppliances(ItemUsageCategory<?,?> relatedCategory, MemoryUsage memory) {
            super(relatedCategory,memory);
            // Load profile created with 1. as its last argument.
            this.totalElectricAppliancesLoad = new ItemProfile(relatedCategory,memory,this.getName(), 1.);
            this.totalElectricAppliancesLoad.protectionProperty().bind(relatedCategory.protectionProperty());

            ChangeListener<? super Object> listener = (ob, ol, ne) -> relatedCategory.validate();
            // Only the consumption and the declared flag trigger validation.
            for(InheritedProperties p : new InheritedProperties[]{averageConsumptionPerSqmAndYear, declared}){
                p.addListener(listener);
            }
            linkToStack(memory.mainGuiController.actionStack);
        }

        //specifics
        public void getFrom(AllElectricalAppliances allElectricalAppliances){
            // No appliance section, so consumption, flag and load follow the parent.
            if(allElectricalAppliances == null){
                inheritAllFields();
            }
            else{
                declared.set(true);
                ItemUsageCategory.assignProperty(averageConsumptionPerSqmAndYear, allElectricalAppliances.getAverageConsumptionPerSqmAndYear());
                this.totalElectricAppliancesLoad.getFrom(allElectricalAppliances.getLoad());
                // Cumulation runs only when the section had a load. Each not-yet-cumulated daily
                // profile is cumulated once and flagged, as in the hot-water branch.
                if(allElectricalAppliances.getLoad() != null) {
                    this.totalElectricAppliancesLoad.dailyProfiles.forEach(dp -> {
                        ItemDailyProfile idp = dp.apply(totalElectricAppliancesLoad);
                        if(!idp.isCumulated()) {
                            idp.cumulate();
                            idp.cumulatedProperty().set(true);
                        }
                    });
                }
            }
        }

        //GETTERS
        public InheritedProperties<Double> averageConsumptionPerSqmAndYearProperty() {
            return averageConsumptionPerSqmAndYear;
        }

        public ItemProfile getTotalElectricAppliancesLoad(){
            return this.totalElectricAppliancesLoad;
        }

        //LINKABLE
        @Override
        public void linkToStack(ActionStack stack){
            // Only the consumption value is undoable.
            stack.addObservable(averageConsumptionPerSqmAndYearProperty());
        }

        //NAMED
        @Override
        public String getName() {
            return "all electrical appliances";
        }

        @Override
        public void setName(String newName) {

        }

        @Override
        public ItemAllElectricalAppliances copy() {
            throw new IllegalAccessError("End Use copy should always precise the related category in parameters");
        }

        /**
         * Written only when the appliance flag is true. The consumption goes out through
         * getAbsoluteValue.
         */
        public AllElectricalAppliances generateAllElectricalAppliances() {
            AllElectricalAppliances allElectricalAppliances = new AllElectricalAppliances();
            allElectricalAppliances.setAverageConsumptionPerSqmAndYear(averageConsumptionPerSqmAndYear.getAbsoluteValue());
            allElectricalAppliances.setLoad(getTotalElectricAppliancesLoad() == null ? null : getTotalElectricAppliancesLoad().generateProfile());
            return allElectricalAppliances;
        }

        /**
         * Binds consumption and the flag, then the load profile inherits as a whole.
         */
        public void inheritAllFields(){
            averageConsumptionPerSqmAndYear.bind();
            declared.bind();
            this.totalElectricAppliancesLoad.inheritAllFields();
        }
    }

    /**
     * Air change rate with a selectable unit and the ceiling height that the converter uses.
     * Ventilation has no profile.
     */
    public static class ItemVentilation extends ItemEndUse implements Linkable {

        private ItemUsageCategory<?,?> itemUsageCategory;

        private InheritedProperties<Double> airChangeRate = new InheritedProperties<>("Air change rate");
        private Unit.VentilationConverter airChangeRateUnit;
        private InheritedProperties<Double> ceilingHeight = new InheritedProperties<>("CeilingHeight");


        public ItemVentilation(ItemUsageCategory<?,?> relatedCategory, MemoryUsage memory) {
            super(relatedCategory, memory);

            itemUsageCategory = relatedCategory;

            // The ceiling height defaults to 3. The listener sets it straight back to 3 when it
            // becomes null or 0, for example when a field is cleared, so the converter never sees
            // an empty or zero height.
            ceilingHeight.set(3.);
            ceilingHeight.addListener((ob,ol,ne) -> {
                Double newValue = ne;
                if(newValue == null || newValue == 0.){
                    ceilingHeight.set(3.);
                }
            });

            // Built after ceilingHeight has its default and the category is stored, since the
            // converter reads the height and the occupancy density and its unit. Its base unit is
            // Unit.pHOUR.
            this.airChangeRateUnit = new Unit.VentilationConverter("Air change rate unit", Unit.pHOUR, airChangeRate, ceilingHeight, itemUsageCategory.getOccupancy().occupancyDensityProperty(), itemUsageCategory.getOccupancy().occupancyDensityUnitProperty());

            ChangeListener<? super Object> listener = (ob, ol, ne) -> relatedCategory.validate();
            // Only the rate and the declared flag re-validate the category. Unit and ceiling
            // height changes do not.
            for(InheritedProperties p : new InheritedProperties[]{airChangeRate, declared}){
                p.addListener(listener);
            }
            linkToStack(memory.mainGuiController.actionStack);
        }

        //specifics
        public void getFrom(Ventilation ventilation){
            // No ventilation section, so rate, unit when it has a parent, ceiling height and flag
            // follow the parent.
            if(ventilation == null){
                inheritAllFields();
            }
            else{
                declared.set(true);
                // Only the mechanical air change rate is read. Ceiling height and unit keep their
                // current values.
                ItemUsageCategory.assignProperty(airChangeRate, ventilation.getMechanicalAirChangeRate());
            }
        }

        //GETTERS
        public InheritedProperties<Double> airChangeRateProperty() {
            return airChangeRate;
        }
        /**
         * Returns the air-change-rate converter. The p20 accessor uses it to copy, bind and
         * re-parent the unit.
         */
        public Unit.VentilationConverter healthyAirUnitProperty() {
            return airChangeRateUnit;
        }
        public InheritedProperties<Double> ceilingHeightProperty() {
            return ceilingHeight;
        }

        public ItemUsageCategory<?,?> getItemUsageCategory(){ return this.itemUsageCategory;}

        //LINKABLE
        @Override
        public void linkToStack(ActionStack stack){
            // Rate, unit and ceiling height are all undoable. The declared flag is not.
            stack.addObservable(airChangeRateProperty());
            stack.addObservable(healthyAirUnitProperty());
            stack.addObservable(ceilingHeightProperty());
        }

        //NAMED
        @Override
        public String getName() {
            return "ventilation";
        }

        @Override
        public void setName(String newName) {

        }

        @Override
        public ItemVentilation copy() {
            throw new IllegalAccessError("End Use copy should always precise the related category in parameters");
        }

        public Ventilation generateVentilation(){
            Ventilation ventilation = new Ventilation();
            // The rate is converted from the selected unit to Unit.pHOUR, so the file stores it
            // per hour. The ceiling height itself is not written.
            ventilation.setMechanicalAirChangeRate(airChangeRateUnit.convert(airChangeRateUnit.get(), Unit.pHOUR, airChangeRate.get()));
            return ventilation;
        }

        /**
         * The unit is bound only when it has a parent, as in the hot-water case. There is no
         * profile to inherit here.
         */
        public void inheritAllFields(){
            airChangeRate.bind();
            if(airChangeRateUnit.getParentProperty().get() != null) airChangeRateUnit.bind();
            ceilingHeight.bind();
            declared.bind();
        }
    }
    //</editor-fold>

}
