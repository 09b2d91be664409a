/*
 * Holds the occupancy and end-use data shared by usage types and their variants, and places each
 * part in its parent's inheritance chain. Construction creates both parts and points them at the
 * parent's parts when the parent is itself a category. It can also fill them from a ZoneUsageType,
 * then binds their protection to the parent's. Copies go through copy(V): the subclass builds the
 * bare clone, the inherited parents and values are moved over, and usage types also carry their
 * declared variants across. verify() extends the inherited reports with one entry per inheritable
 * property that still resolves to null.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.utils.InheritedProperties;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public abstract class ItemUsageCategory<U extends ItemBuildingUsage<?, ?>, V extends ItemBuildingUsage<?, ?>>
        extends ItemBuildingUsage<U, V> {

    protected ItemOccupancy occupancy;
    protected ItemEndUses endUses;

    /**
     * Creates an empty category; occupancy and end uses must exist before linkToParent, because
     * that call sets their parents.
     */
    public ItemUsageCategory(V par, MemoryUsage memory) {
        super(par, memory);

        occupancy = new ItemOccupancy(this, memory);
        endUses = new ItemEndUses(this, memory);

        linkToParent(par);
        // binding parent protection
        occupancy.protectionProperty().bind(par.protectionProperty());
        endUses.protectionProperty().bind(par.protectionProperty());

    }

    /**
     * Uses the same wiring as the empty constructor, but linkToCat runs after linkToParent, so
     * values read from cat are applied to parts whose parents are already set.
     */
    public ItemUsageCategory(V par, ZoneUsageType cat, MemoryUsage memory) {
        super(par, memory);

        occupancy = new ItemOccupancy(this, memory);
        endUses = new ItemEndUses(this, memory);

        linkToParent(par);

        // fill with values coming from type category
        linkToCat(cat);

        // binding parent protection
        occupancy.protectionProperty().bind(par.protectionProperty());
        endUses.protectionProperty().bind(par.protectionProperty());

    }

    protected void linkToCat(ZoneUsageType cat) {
        occupancy.getFrom(cat.getOccupancy());
        endUses.getFrom(cat.getEndUses());
    }

    /**
     * A null value calls bind() on the property instead of storing null; any other value is set
     * directly.
     */
    static <T> void assignProperty(InheritedProperties<T> property, T value) {
        if (value == null) {
            property.bind();
        } else {
            property.set(value);
        }
    }

    /**
     * Only a category parent has occupancy and end uses to link to; for any other parent, such as
     * the library, setParent is not called.
     */
    protected void linkToParent(ItemBuildingUsage<?, ?> par) {
        if (par instanceof ItemUsageCategory) {
            ItemUsageCategory<?, ?> parCat = (ItemUsageCategory<?, ?>) par;
            occupancy.setParent(parCat.getOccupancy());
            endUses.setParent(parCat.getEndUses());
        }
    }

    @Override
    public void linkToStack(ActionStack stack) {
        // nothing here
    }

    /**
     * Should never be called on a category
     */
    @Override
    final public ItemUsageCategory<U, V> copy() throws IllegalAccessError {
        // Categories are copied only through copy(V), which needs the parent the clone will live
        // under.
        throw new IllegalAccessError();
    }

    abstract public ItemUsageCategory<U, V> copySpecificParameters(V targetParent);

    public abstract void copyVariants(ItemUsageType clone);

    /**
     * Mirrors the original's state: a bound original leaves the clone bound; otherwise the current
     * value is copied with an unchecked cast from V to U.
     */
    static <U, V> void assignClone(InheritedProperties<U> cloneProperty, InheritedProperties<V> originalProperty) {
        if (originalProperty.isBound()) {
            cloneProperty.bind();
        } else {
            cloneProperty.set((U) originalProperty.get());
        }
    }

    /**
     * Order matters here. The subclass first creates the clone under targetParent.
     * transferProperties then moves the occupancy and end-use data. Only a usage type copies its
     * variants, matching them by name in the clone built in the first step. The clone is
     * registered with the action stack last.
     */
    public ItemUsageCategory<U, V> copy(V targetParent) {
        ItemUsageCategory<U, V> clone = copySpecificParameters(targetParent);

        this.transferProperties(this, clone, targetParent);

        if (this instanceof ItemUsageType) {
            this.copyVariants((ItemUsageType) clone);
        }

        clone.linkToStack(memory.mainGuiController.actionStack);
        return clone;

    }

    /**
     * Re-points the clone's parts at the target parent's parts when that parent is a category,
     * then copies the source's values into them; with a library as target, no parent is set.
     */
    protected void transferProperties(ItemUsageCategory<?, ?> source, ItemUsageCategory<?, ?> clone, V targetParent) {
        // copy these properties
        if (targetParent instanceof ItemUsageCategory) {
            ItemUsageCategory<?, ?> cast = (ItemUsageCategory<?, ?>) targetParent;
            clone.getOccupancy().setParent(cast.getOccupancy());
            clone.getEndUses().setParent(cast.getEndUses());
        }

        source.getOccupancy().copy(clone.getOccupancy(), clone);
        source.getEndUses().copy(clone.getEndUses(), clone);

    }

    @Override
    public void inheritAllFields() {

        occupancy.inheritAllFields();
        endUses.inheritAllFields();

    }

    /**
     * Each inheritable property that resolves to null yields one report through verifyInherited,
     * and nested profiles and loads add their own reports. End-use groups are checked only while
     * declared, so an undeclared ventilation, for example, adds nothing.
     */
    @Override
    protected List<Report.ReportUnit<?>> verify() {

        List<Report.ReportUnit<?>> previousReports = super.verify();

        // occupancy
        occupancy.functions.forEach(function -> verifyInherited(this, function.apply(occupancy))
                .ifPresent(r -> previousReports.add(r)));
        previousReports.addAll(occupancy.getProfile().verify());
        // intern gains list
        for (ItemInternGains ig : occupancy.getInternGainsList().getInternGainsList()) {
            // Every intern gains entry is checked with its own function list, followed by its
            // load.
            for (Function<ItemInternGains, InheritedProperties<?>> f : ig.functions) {
                verifyInherited(this, f.apply(ig)).ifPresent(r -> previousReports.add(r));
            }
            previousReports.addAll(ig.getLoad().verify());
        }

        // end uses
        if (endUses.getSpaceHeating().isDeclared()) {
            verifyInherited(this, endUses.p1.apply(endUses)).ifPresent(r -> previousReports.add(r));
            previousReports.addAll(endUses.getSpaceHeating().getHeatingSchedule().verify());

        }

        if (endUses.getSpaceCooling().isDeclared()) {
            verifyInherited(this, endUses.p3.apply(endUses)).ifPresent(r -> previousReports.add(r));
            previousReports.addAll(endUses.getSpaceCooling().getCoolingSchedule().verify());
        }

        if (endUses.getDomesticHotWater().isDeclared()) {
            endUses.waterFunctions.forEach(function -> verifyInherited(this, function.apply(endUses))
                    .ifPresent(r -> previousReports.add(r)));
            previousReports.addAll(endUses.getDomesticHotWater().getDomesticHotWaterLoad().verify());
        }

        if (endUses.getAllElectricalAppliances().isDeclared()) {
            endUses.elecFunctions.forEach(function -> verifyInherited(this, function.apply(endUses))
                    .ifPresent(r -> previousReports.add(r)));
            previousReports.addAll(endUses.getAllElectricalAppliances().getTotalElectricAppliancesLoad().verify());
        }

        if (endUses.getVentilation().isDeclared()) {
            endUses.ventilFunctions.forEach(function -> verifyInherited(this, function.apply(endUses))
                    .ifPresent(r -> previousReports.add(r)));
        }

        return previousReports;
    }

    private Optional<Report.ReportUnit<?>> verifyInherited(ItemUsageCategory<?, ?> source,
            InheritedProperties<?> property) {
        // Only a null value counts as missing; an empty string or a zero passes.
        if (property.get() == null) {
            return Optional.of(Report.rapportNoValueInherited(source, property));
        }
        return Optional.empty();
    }

    // Accessors

    /**
     * Getter
     *
     * @return occupancy
     */

    public ItemOccupancy getOccupancy() {
        return occupancy;
    }

    /**
     * Setter
     *
     * @param occupancy to set
     */
    public void setOccupancy(ItemOccupancy occupancy) {
        this.occupancy = occupancy;
    }

    /**
     * Getter
     *
     * @return endUses
     */

    public ItemEndUses getEndUses() {
        return endUses;
    }

    /**
     * Setter
     *
     * @param endUses to set
     */
    public void setEndUses(ItemEndUses endUses) {
        this.endUses = endUses;
    }

    @Override
    public MainGuiControllerUsage.MiddlePane getAskedPane() {
        return MainGuiControllerUsage.MiddlePane.BUILDING_USAGE;
    }

}
