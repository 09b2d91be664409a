/*
 * Edits the occupancy part of a zone usage category: density, usage days per year and usage hours
 * per day as inherited properties, plus the density unit, an occupancy-rate profile and a list of
 * internal gains. The functions list lets listening, copying, inheriting, reparenting and
 * action-stack registration treat those four properties alike. getFrom reads values from a JAXB
 * ZoneUsageType.Occupancy, setParent links them to a parent occupancy, and generateOccupancy
 * writes them back. A change to any of the four makes the related category validate again.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.utils.InheritedProperties;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;

public class ItemOccupancy extends Item<MemoryUsage> implements ActionStack.Linkable {
    private ItemUsageCategory<?, ?> itemUsageCategory;

    private InheritedProperties<Double> occupancyDensity = new InheritedProperties<>("Occupancy density");
    private InheritedProperties<Long> usageDaysPerYear = new InheritedProperties<>("Usage days per year");
    private InheritedProperties<Long> usageHoursPerDay = new InheritedProperties<>("Usage hours per day");
    private Unit.InverseConverter occupancyDensityUnit;
    private ItemProfile profile;
    /**
     * The list is created before the constructor body runs, when itemUsageCategory is still unset,
     * so the constructor passes the category to it afterwards.
     */
    private ItemInternGainsList internGainsList = new ItemInternGainsList(itemUsageCategory, memory);

    public final Function<ItemOccupancy, InheritedProperties<?>> p1 = e -> e.occupancyDensityProperty();
    public final Function<ItemOccupancy, InheritedProperties<?>> p2 = e -> e.usageDaysPerYearProperty();
    public final Function<ItemOccupancy, InheritedProperties<?>> p3 = e -> e.usageHoursPerDayProperty();
    public final Function<ItemOccupancy, InheritedProperties<?>> p4 = e -> e.occupancyDensityUnitProperty();
    public final List<Function<ItemOccupancy, InheritedProperties<?>>> functions =
            Arrays.asList(p1, p2, p3, p4);

    public ItemOccupancy(ItemUsageCategory<?, ?> relatedCategory, MemoryUsage memory) {
        super(memory);
        this.itemUsageCategory = relatedCategory;
        // The profile takes this item's name, "occupancy", as its sub-category name, so its daily
        // profiles are named "occupancy winter day profile" and so on.
        this.profile = new ItemProfile(itemUsageCategory, memory, getName(), null);
        // The unit converter is created over occupancyDensity, which ties the unit to that value.
        this.occupancyDensityUnit = new Unit.InverseConverter("Occupancy Density Unit", Unit.PERSpSQM, occupancyDensity);
        internGainsList.setRelatedCategory(relatedCategory);
        // Binding the gains list and the profile to this item's protection locks or unlocks them
        // together with it.
        internGainsList.protectionProperty().bind(protection);
        profile.setRelatedCategory(relatedCategory);
        profile.protectionProperty().bind(protection);
        ChangeListener<? super Object> listener = (ob, ol, ne) -> relatedCategory.validate();
        functions.forEach(f -> f.apply(this).addListener(listener));
        this.linkToStack(memory.mainGuiController.actionStack);
    }

    public void copy(ItemOccupancy clone, ItemUsageCategory<?, ?> relatedCategory) {
        // The unit goes first, so the clone's unit change converts its old density, not the copied
        // one.
        ItemUsageCategory.assignClone(clone.occupancyDensityUnit, occupancyDensityUnit);
        functions.forEach(f -> ItemUsageCategory.assignClone(f.apply(clone), f.apply(this)));
        profile.copy(clone.getProfile(), relatedCategory);
        internGainsList.copy(clone.getInternGainsList(), relatedCategory);
    }

    public void inheritAllFields() {
        // Each of the four properties, the unit included, switches to its parent's value. A unit
        // that is still null afterwards falls back to Unit.PERSpSQM.
        functions.forEach(f -> f.apply(this).bind());
        if (this.occupancyDensityUnit.get() == null) {
            this.occupancyDensityUnit.set(Unit.PERSpSQM);
        }
        profile.inheritAllFields();
        internGainsList.inheritAllFields();
    }

    public void setParent(ItemOccupancy parent) {
        // The raw cast lets each property accept the parent's matching property despite the
        // wildcard type. parent must not be null, since its profile and gains list are read.
        functions.forEach(f -> ((InheritedProperties) f.apply(this)).setParent(f.apply(parent)));
        profile.setParent(parent.getProfile());
        internGainsList.setParent(parent.getInternGainsList());
    }

    public void getFrom(ZoneUsageType.Occupancy occupancy) {
        // A missing occupancy element means that every field, the unit included, is inherited from
        // the parent.
        if (occupancy == null) {
            inheritAllFields();
            return;
        }
        // Only the three values are read here; the unit keeps whatever it held before.
        ItemUsageCategory.assignProperty(occupancyDensity, occupancy.getOccupancyDensity());
        ItemUsageCategory.assignProperty(usageDaysPerYear, occupancy.getUsageDaysPerYear());
        ItemUsageCategory.assignProperty(usageHoursPerDay, occupancy.getUsageHoursPerDay());
        // A null occupancy rate reaches profile.getFrom, which then inherits all profile fields.
        profile.getFrom(occupancy.getOccupancyRate());
        if (occupancy.getInternGains() != null)
            internGainsList.getFrom(occupancy.getInternGains());
    }

    public InheritedProperties<Double> occupancyDensityProperty() {
        return occupancyDensity;
    }

    public Unit.InverseConverter occupancyDensityUnitProperty() {
        return occupancyDensityUnit;
    }

    public InheritedProperties<Long> usageDaysPerYearProperty() {
        return usageDaysPerYear;
    }

    public InheritedProperties<Long> usageHoursPerDayProperty() {
        return usageHoursPerDay;
    }

    public ItemProfile getProfile() {
        return profile;
    }

    public ItemInternGainsList getInternGainsList() {
        return internGainsList;
    }

    public void setInternGainsList(ItemInternGainsList internGainsList) {
        this.internGainsList = internGainsList;
    }

    public ItemUsageCategory<?, ?> getRelatedCategory() {
        return itemUsageCategory;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        functions.forEach(f -> stack.addObservable(f.apply(this)));
    }

    @Override
    public String getName() {
        return "occupancy";
    }

    @Override
    public void setName(String newName) {
    }

    @Override
    public ItemOccupancy copy() {
        // Callers must use copy(clone, relatedCategory), so that the copied profile and gains
        // belong to the target category.
        throw new IllegalAccessError("Occupancy copy should always precise the related category in parameters");
    }


    public ZoneUsageType.Occupancy generateOccupancy() {
        ZoneUsageType.Occupancy occupancy = new ZoneUsageType.Occupancy();
        // The stored density is converted from the current unit to Unit.PERSpSQM before export; a
        // null density is written as null rather than converted.
        occupancy.setOccupancyDensity(occupancyDensityProperty().get() == null ? null :
                occupancyDensityUnitProperty().convert(occupancyDensityUnitProperty().get(), Unit.PERSpSQM, occupancyDensityProperty().get()));
        occupancy.setUsageDaysPerYear(usageDaysPerYearProperty().getAbsoluteValue());
        occupancy.setUsageHoursPerDay(usageHoursPerDayProperty().getAbsoluteValue());
        // generateProfile returns null for an undeclared profile, so no occupancy rate is written
        // in that case.
        occupancy.setOccupancyRate(getProfile() == null ? null : getProfile().generateProfile());
        // Each internal gain is generated and appended to the list that the element's
        // getInternGains returns.
        getInternGainsList().getInternGainsList()
                .forEach(iig -> occupancy.getInternGains().add(iig.generateInterngains()));
        return occupancy;
    }
}
