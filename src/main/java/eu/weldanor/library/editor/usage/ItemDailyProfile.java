/*
 * Represents one daily profile of a usage category as three inheritable properties: a source text,
 * a list of values spread evenly over 24 hours, and a flag telling whether the values are held as
 * a running sum. Constructors, inheritance, parent wiring, copying and verification all walk the
 * functions list, which reaches the three properties in a fixed order. Values arrive from a
 * DailyProfile or by binding to a parent. cumulate and derivate convert them in place between rate
 * and running-sum form, and generateDailyProfile exports them in rate form. Any change to the
 * three properties revalidates the related category.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.usage.DailyProfile;
import eu.weldanor.utils.InheritedProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

public class ItemDailyProfile extends Item<MemoryUsage> implements ActionStack.Linkable{
    private ItemUsageCategory<?, ?> relatedCategory;
    //accessing properties
    private InheritedProperties<String> source = new InheritedProperties<>("Daily Profile Source");
    private InheritedProperties<List<Double>> values = new InheritedProperties<>("Daily Profile  Values");

    private InheritedProperties<Boolean> cumulated = new InheritedProperties<>("CumulatedProperty");
    private ItemProfile itemProfile;
    /**
     * Multiplies the time step in cumulate and derivate; it is unboxed there, so it must be
     * non-null whenever those run on a list with a non-zero time step.
     */
    private Double intDerivRatio; //conversion factor
    private String name;


    public final Function<ItemDailyProfile, InheritedProperties<?>> p1 = e -> e.sourceProperty();
    public final Function<ItemDailyProfile, InheritedProperties<?>> p2 = e -> e.valuesProperty();
    public final Function<ItemDailyProfile, InheritedProperties<?>> p3 = e -> e.cumulatedProperty();
    /**
     * Order is source, values, cumulated; setParent and copy pair the properties of two profiles
     * by this shared position.
     */
    public final List<Function<ItemDailyProfile, InheritedProperties<?>>> functions = Arrays.asList(
            p1,
            p2,
            p3
    );

    public ItemDailyProfile(ItemUsageCategory<?, ?> relatedCategory, MemoryUsage memoryUsage, String name, Double intDerivRatio) {
        super(memoryUsage);
        this.name = name;
        this.relatedCategory = relatedCategory;
        this.intDerivRatio = intDerivRatio;
        // Gives cumulated and values default parents of false and an empty list, so they have
        // something to inherit before a real parent profile is set; source gets no default parent
        // here.
        cumulated.setParent(new SimpleObjectProperty<>(false));
        cumulated.set(false);
        values.setParent(new SimpleObjectProperty<>(FXCollections.observableArrayList()));
        values.set(FXCollections.observableArrayList());
        // Registered in the base constructor, so every construction path revalidates the category
        // on any change to the three properties.
        functions.forEach(f -> f.apply(this).addListener((ob, ol, ne) -> this.relatedCategory.validate()));
    }

    public ItemDailyProfile(ItemUsageCategory<?, ?> relatedCategory, MemoryUsage memoryUsage,
                            ItemProfile itemProfile, String name, Double intDerivRatio) {
        this(relatedCategory, memoryUsage, name, intDerivRatio);
        this.itemProfile = itemProfile;
        this.intDerivRatio = intDerivRatio;
    }

    public ItemDailyProfile(ItemUsageCategory<?, ?> relatedCategory, DailyProfile dailyProfile,
                            ItemProfile itemProfile, MemoryUsage memoryUsage, String name, Double intDerivRatio) {
        this(relatedCategory, memoryUsage, itemProfile, name, intDerivRatio);
        // Without a DailyProfile, every property is bound to its parent instead of holding a local
        // value.
        if (dailyProfile != null) {
            cumulated.set(false);
            source.set(dailyProfile.getSource());
            // Values are copied into a fresh observable list rather than keeping the JAXB list.
            List<Double> list = FXCollections.observableArrayList();
            for (Double v : dailyProfile.getValues())
                list.add(v);
            // A list with one closing value past the last step loses that value. For 25 values
            // timeStep returns 1.0 while 24.0 / 25 is 0.96, so the last entry is removed and 24
            // hourly values remain; 24 values give 1.0 both ways and stay whole.
            if (list.size() != 0 && timeStep(list.size()) != 24.0 / (list.size())) { // drop the trailing extra value
                list.remove(list.size() - 1);
            }
            values.set(list);
        } else {
            inheritAllFields();
        }
    }

    public void inheritAllFields() {
        functions.forEach(f -> f.apply(this).bind());
    }

    public void setParent(ItemDailyProfile parent) {
        // The raw cast lets a wildcard-typed property accept its parent; each property takes the
        // matching property of the parent profile by position in functions.
        functions.forEach(f -> ((InheritedProperties) f.apply(this)).setParent(f.apply(parent)));
    }

    @Override
    public void linkToStack(ActionStack stack) {
        // Only source and cumulated are registered for undo; values is not passed to the stack.
        stack.addObservable(source);
        stack.addObservable(cumulated);
    }


    /**
     * Compares the source and the values list only, ignoring the cumulated flag; the stored values
     * are compared in whatever form they are currently held.
     */
    public boolean equals(DailyProfile dp) {
        return source.get().equals(dp.getSource()) && values.get().equals(dp.getValues());
    }


    /**
     * @param listSize the size of the list from the daily profile
     * @return the time step in hours
     */
    public static double timeStep(int listSize) {
        // An empty list yields 0.0, which cumulate and derivate read as leaving the values
        // untouched.
        if (listSize == 0) return 0.0;
        // Short lists are checked against 24 hours, longer ones against 1440 minutes. When the
        // count does not divide the day but the count minus one does, the last value is taken as a
        // closing point. For 13 values, 24 mod 13 is 11 and 24 mod 12 is 0, so the step is 2.0
        // hours; for 96 values, 1440 mod 96 is 0, so the step is 0.25.
        if (listSize < 25) {
            if (Math.floorMod(24, listSize) != 0 && Math.floorMod(24, listSize - 1) == 0) {
                return 24.0 / (listSize - 1);
            }
            return 24.0 / listSize;
        } else {
            if (Math.floorMod(1440, listSize) != 0 && Math.floorMod(1440, listSize - 1) == 0) {
                return 24.0 / (listSize - 1);
            }
            return 24.0 / listSize;
        }
    }

    /**
     * transform a derivate initial profile in a cumulated profile
     */
    public void cumulate() {
        //cumulate the values in function of the time step
        if (values.get() != null) {
            // Works on the list held by the property, so the values change in place.
            List<Double> valuesList = values.get();
            double ts = timeStep(valuesList.size());
            if (ts != 0.0) {
                Double sum = 0.0;
                for (int i = 0; i < valuesList.size(); i++) {
                    // Each entry becomes the sum so far of value times step times ratio; with step
                    // 1.0 and ratio 1.0, [2, 3, 1] becomes [2, 5, 6].
                    sum = sum + (valuesList.get(i)) * ts * intDerivRatio;
                    valuesList.set(i, sum);
                }
            }
        }
    }

    /**
     * transform a cumulated daily initial profile in a derivate
     */
    public void derivate() {
        //Derivate the values with the time step
        if (values.get() != null) {
            List<Double> valuesList = values.get();
            double ts = timeStep(valuesList.size());
            if (ts != 0.0) {
                // Walks backwards so each difference uses a predecessor that is still a running
                // sum; going forwards would subtract an already converted value. With step 1.0 and
                // ratio 1.0, [2, 5, 6] becomes [2, 3, 1], undoing cumulate up to floating-point
                // rounding.
                for (int i = valuesList.size() - 1; i > 0; i--)
                    valuesList.set(i, (valuesList.get(i) - valuesList.get(i - 1)) / (ts * intDerivRatio));

                // initial value
                if (valuesList.size() != 0)
                    valuesList.set(0, valuesList.get(0) / (ts * intDerivRatio));
            }
        }
    }

    /**
     * Reports whether the values never decrease, e.g. true for [1, 3, 3] and false for [1, 0]; an
     * empty or one-element list counts as cumulated. Expects a non-null list.
     */
    public boolean guessCumulated() {
        List<Double> valuesList = values.get();
        for (int i = 1; i < valuesList.size(); i++) {
            if (valuesList.get(i) < valuesList.get(i - 1))
                return false;
        }
        return true;
    }

    public InheritedProperties<String> sourceProperty() {
        return source;
    }

    public InheritedProperties<List<Double>> valuesProperty() {
        return values;
    }

    public ItemProfile getItemProfile() {
        return itemProfile;
    }

    public void setItemProfile(ItemProfile itemProfile) {
        this.itemProfile = itemProfile;
    }

    public InheritedProperties<Boolean> cumulatedProperty() {
        return cumulated;
    }

    public Boolean isCumulated() {
        return cumulated.get();
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Shown as the category name followed by the profile name.
        return relatedCategory.getName() + " " + name;
    }

    /**
     * The name is fixed at construction; renaming has no effect.
     */
    @Override
    public void setName(String newName) {
    }

    public void copy(ItemDailyProfile clone, ItemUsageCategory<?, ?> relatedCategory) {
        // Pairs each property of the clone with this profile's matching property through
        // assignClone, in functions order.
        functions.forEach(f -> ItemUsageCategory.assignClone(f.apply(clone), f.apply(this)));
    }

    @Override
    public ItemDailyProfile copy() {
        // Callers must use the two-argument copy, which receives the target category.
        throw new IllegalAccessError("Daily profile copy should always precise the related category in parameters");
    }

    public DailyProfile generateDailyProfile() {
        // Nothing is exported while values is null or empty; the caller receives null.
        if (!isDeclared()) return null;
        DailyProfile dailyProfile = new DailyProfile();
        dailyProfile.setSource(sourceProperty().getAbsoluteValue());
        // Stored running sums are converted to rate form for export and then converted back, so
        // the file holds rates and the in-memory list returns to running-sum form, up to
        // floating-point rounding.
        if (isCumulated()){
            derivate();
            // Rounds to three decimals: 1.23456 times 1000 rounds to 1235, giving 1.235.
            valuesProperty().get().forEach(v -> dailyProfile.getValues().add(Math.round(v * 1000) / 1000.0)); // round to 3 decimals
            cumulate();
        } else {
            valuesProperty().get().forEach(v -> dailyProfile.getValues().add(Math.round(v * 1000) / 1000.0)); // round to 3 decimals
        }
        return dailyProfile;
    }

    @Override
    public boolean equals(final Object itemDailyProfile) {

        if (itemDailyProfile instanceof ItemDailyProfile) {
            Boolean areSourcesEqual;
            Boolean areValuesEqual;
            Boolean areCumulatedEqual;

            // Each property compares by equals when both sides are non-null, and counts as equal
            // when both are null.
            if (source.get() != null && ((ItemDailyProfile) itemDailyProfile).sourceProperty().get() != null) {
                areSourcesEqual = source.get().equals(((ItemDailyProfile) itemDailyProfile).sourceProperty().get());
            } else {
                areSourcesEqual = source.get() == null && ((ItemDailyProfile) itemDailyProfile).sourceProperty().get() == null;
            }

            if (values.get() != null && ((ItemDailyProfile) itemDailyProfile).valuesProperty().get() != null) {
                areValuesEqual = values.get().equals(((ItemDailyProfile) itemDailyProfile).valuesProperty().get());
            } else {
                areValuesEqual = values.get() == null && ((ItemDailyProfile) itemDailyProfile).valuesProperty().get() == null;
            }

            if (cumulated.get() != null && ((ItemDailyProfile) itemDailyProfile).cumulatedProperty().get() != null) {
                areCumulatedEqual = cumulated.get().equals(((ItemDailyProfile) itemDailyProfile).cumulatedProperty().get());
            } else {
                areCumulatedEqual = cumulated.get() == null && ((ItemDailyProfile) itemDailyProfile).cumulatedProperty().get() == null;
            }


            return areSourcesEqual && areValuesEqual && areCumulatedEqual;
        }

        return false;
    }

    @Override
    protected List<Report.ReportUnit<?>> verify() {
        // Adds one report for each of the three properties lacking a value, checked only when the
        // profile has values.
        List<Report.ReportUnit<?>> previousReports = super.verify();
        if (isDeclared()) {
            functions.forEach(f -> {
                verifyInherited(f.apply(this)).ifPresent(r -> previousReports.add(r));
            });
        }
        return previousReports;
    }

    /**
     * Declared means the values list exists and holds at least one entry.
     */
    public boolean isDeclared(){
        List<Double> list = values.get();
        return list != null && !list.isEmpty();
    }

    private Optional<Report.ReportUnit<?>> verifyInherited(InheritedProperties<?> property) {
        if (property.get() == null)
            return Optional.of(Report.rapportNoValueInherited(this, property));
        return Optional.empty();
    }
}
