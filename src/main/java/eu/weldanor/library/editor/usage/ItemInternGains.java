/*
 * Models the internal heat gains of a usage category: a description, an average gain per square
 * metre, radiant, convective and latent fractions, and a load profile. A shared listener keeps
 * each fraction within 0 to 1. It brings their sum back to 1 by adjusting the next fraction in the
 * cycle convective, radiant, latent, convective. Every property change revalidates the category,
 * and all five properties are registered on the main action stack for undo. Entries are read from
 * and written to the JAXB InternGains type, and the load's protection follows this item, which
 * follows the category.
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

public class ItemInternGains extends Item<MemoryUsage> implements ActionStack.Linkable {
    private ItemUsageCategory<?, ?> relatedCategory;
    //accessing properties
    private InheritedProperties<String> description = new InheritedProperties<>("Intern Gain Description");
    private InheritedProperties<Double> averageGainPerSqrm = new InheritedProperties<>("Average Gain Per Sqm");
    private InheritedProperties<Number> radiantFraction = new InheritedProperties<>("Radiant Fraction");
    private InheritedProperties<Number> convectiveFraction = new InheritedProperties<>("Convective Fraction");
    private InheritedProperties<Number> latentFraction = new InheritedProperties<>("Latent Fraction");
    /**
     * Copied, inherited and exported alongside the five properties, but linkToStack here registers
     * only those properties, not the load.
     */
    private ItemProfile load;

    public final Function<ItemInternGains, InheritedProperties<?>> p1 = e -> e.descriptionProperty();
    public final Function<ItemInternGains, InheritedProperties<?>> p2 = e -> e.averageGainPerSqrmProperty();
    public final Function<ItemInternGains, InheritedProperties<?>> p3 = e -> e.convectiveFractionProperty();
    public final Function<ItemInternGains, InheritedProperties<?>> p4 = e -> e.radiantFractionProperty();
    public final Function<ItemInternGains, InheritedProperties<?>> p5 = e -> e.latentFractionProperty();
    /**
     * Order is description, average gain, convective, radiant, latent; copying and parent wiring
     * pair properties by this position.
     */
    public final List<Function<ItemInternGains, InheritedProperties<?>>> functions = Arrays.asList(
            p1
            , p2
            , p3
            , p4
            , p5
    );

    public ItemInternGains(MemoryUsage memoryUsage, ItemUsageCategory<?, ?> relatedCategory) {
        super(memoryUsage);
        this.relatedCategory = relatedCategory;
        load = new ItemProfile(relatedCategory, memory, getName(), null);
        // Defaults summing to 1 are set before the balancing listener is attached, so they are
        // stored without triggering any adjustment.
        radiantFraction.set(0.0);
        convectiveFraction.set(1.0);
        latentFraction.set(0.0);
        protection.bind(this.relatedCategory.protectionProperty());
        load.protectionProperty().bind(protection);


        // handle the total fraction sum
        ChangeListener<? super Number> sumlistener = (ob, ol, ne) -> {
            // fraction bound
            if (ne != null) {
                // An out-of-range value detaches the property from its parent and replaces it with
                // 0.0; that set runs this listener again, which then balances the sum.
                if (ne.doubleValue() < 0.0 || ne.doubleValue() > 1.0) {
                    ((InheritedProperties<Number>) ob).unbind();
                    ((InheritedProperties<Number>) ob).set(0.0);
                }
                // A missing fraction counts as 0 in the sum.
                double cf = convectiveFraction.get() == null ? 0.0 : convectiveFraction.get().doubleValue();
                double rf = radiantFraction.get() == null ? 0.0 : radiantFraction.get().doubleValue();
                double lf = latentFraction.get() == null ? 0.0 : latentFraction.get().doubleValue();
                double sum = cf + rf + lf;
                //the property to update
                InheritedProperties<Number> nextProperty = null;
                // The fraction just changed picks the one that absorbs the difference: radiant
                // moves latent, convective moves radiant, latent moves convective; an unknown name
                // adjusts the changed property itself.
                switch (((InheritedProperties<Number>) ob).getName()) {
                    case "Radiant Fraction":
                        nextProperty = latentFraction;
                        break;
                    case "Convective Fraction":
                        nextProperty = radiantFraction;
                        break;
                    case "Latent Fraction":
                        nextProperty = convectiveFraction;
                        break;
                    default:
                        nextProperty = (InheritedProperties<Number>) ob;
                }
                // The next fraction absorbs the difference so the sum returns to 1. For example,
                // with convective 0.5, radiant 0.5 and latent 0, setting convective to 0.3 gives a
                // sum of 0.8, so radiant becomes 0.7. The adjustment runs the listener again on
                // that property, and a negative result is reset to 0.0 by the range check. A sum
                // already 1, up to rounding, leaves the next fraction as it is, inherited or not.
                if (Math.abs(1 - sum) < 1e-9) return;
                // The adjusted fraction stops inheriting and keeps a local value.
                nextProperty.unbind();
                // A fraction with no value takes the whole remainder 1 - sum.
                if (nextProperty.get() == null) {
                    nextProperty.set(1 - sum);
                } else {
                    nextProperty.set(nextProperty.get().doubleValue() + 1 - sum);
                }
            }
        };


        radiantFraction.addListener(sumlistener);
        convectiveFraction.addListener(sumlistener);
        latentFraction.addListener(sumlistener);


        // One listener shared by all five properties; it ignores which property changed and its
        // old and new values.
        ChangeListener<? super Object> listener = (ob, ol, ne) -> {
            relatedCategory.validate();
        };

        // Every change revalidates the category.
        functions.forEach(p -> p.apply(this).addListener(listener));

        //Undo Redo handling
        linkToStack(memory.mainGuiController.actionStack);
    }

    /**
     * Description and average gain are always taken from the file, and each fraction only when
     * present, so absent ones keep their defaults. The fractions are applied one at a time through
     * the balancing listener, so a set that does not sum to 1 is not stored as given. Starting
     * from defaults 1, 0, 0, file values 0.5, 0.2, 0.2 end as about 0.6, 0.2, 0.2. The final
     * latent set leaves a sum of 0.9, and convective takes the missing 0.1.
     */
    public ItemInternGains(ZoneUsageType.Occupancy.InternGains internGains, MemoryUsage memoryUsage, ItemUsageCategory<?, ?> relatedCategory) {
        this(memoryUsage, relatedCategory);
        description.set(internGains.getDescription());
        averageGainPerSqrm.set(internGains.getAverageInternGainPerSqm());
        if (internGains.getConvectiveFraction() != null) {
            convectiveFraction.set(internGains.getConvectiveFraction());
        }
        if (internGains.getRadiantFraction() != null) {
            radiantFraction.set(internGains.getRadiantFraction());
        }
        if (internGains.getLatentFraction() != null) {
            latentFraction.set(internGains.getLatentFraction());
        }

        load.getFrom(internGains.getLoad());
    }

    /**
     * Copies the five properties pairwise into the clone, then copies the load into the clone's
     * load under the given category.
     */
    public void copy(final ItemInternGains clone, ItemUsageCategory<?, ?> relatedCategory) {
        functions.forEach(f -> ItemUsageCategory.assignClone(f.apply(clone), f.apply(this)));
        load.copy(clone.getLoad(), relatedCategory);
    }

    /**
     * Binds all five properties and the load's fields to their parents.
     */
    public void inheritAllFields() {
        functions.forEach(f -> f.apply(this).bind());
        load.inheritAllFields();
    }

    @Override
    public ItemInternGains clone() {
        // The clone is a fresh item for the same category with its own listeners and undo
        // registration. Its fractions are set convective, radiant, latent, each passing through
        // the balancing listener.
        final ItemInternGains clone = new ItemInternGains(memory, relatedCategory);
        clone.descriptionProperty().set(descriptionProperty().get());
        clone.averageGainPerSqrmProperty().set(averageGainPerSqrmProperty().get());
        clone.convectiveFractionProperty().set(convectiveFractionProperty().get());
        clone.radiantFractionProperty().set(radiantFractionProperty().get());
        clone.latentFractionProperty().set(latentFractionProperty().get());
        // When this item has no load, the clone's load is cleared. Otherwise the clone keeps the
        // load built by its constructor and receives a copy of this item's load.
        if (getLoad() == null) {
            clone.setLoad(null);
        } else {
            getLoad().copy(clone.getLoad(), relatedCategory);
        }
        return clone;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        // Registers all five properties, in functions order.
        functions.forEach(f -> stack.addObservable(f.apply(this)));
    }

    public InheritedProperties<String> descriptionProperty() {
        return description;
    }

    public InheritedProperties<Double> averageGainPerSqrmProperty() {
        return averageGainPerSqrm;
    }

    public InheritedProperties<Number> convectiveFractionProperty() {
        return convectiveFraction;
    }

    public InheritedProperties<Number> radiantFractionProperty() {
        return radiantFraction;
    }

    public InheritedProperties<Number> latentFractionProperty() {
        return latentFraction;
    }

    public ItemProfile getLoad() {
        return load;
    }

    public void setLoad(ItemProfile load) {
        this.load = load;
    }

    @Override
    public String getName() {
        // Fixed name, also passed to the load profile at construction.
        return "Intern gains";
    }

    @Override
    public void setName(String newName) {
    }

    public ItemUsageCategory<?, ?> getRelatedCategory() {
        return relatedCategory;
    }

    @Override
    public ItemInternGains copy(){
        throw new IllegalAccessError("Intern gains copy should always precise the related category in parameters");
    }

    public ZoneUsageType.Occupancy.InternGains generateInterngains() {
        ZoneUsageType.Occupancy.InternGains internGains = new ZoneUsageType.Occupancy.InternGains();
        internGains.setDescription(description.getAbsoluteValue());
        internGains.setAverageInternGainPerSqm(averageGainPerSqrm.getAbsoluteValue());
        // Fractions are exported as plain doubles, or null when unset.
        internGains.setConvectiveFraction(convectiveFraction.get() == null ? null : convectiveFraction.get().doubleValue());
        internGains.setRadiantFraction(radiantFraction.get() == null ? null : radiantFraction.get().doubleValue());
        internGains.setLatentFraction(latentFraction.get() == null ? null : latentFraction.get().doubleValue());
        // The load is written only when it reports itself declared; otherwise the entry carries no
        // load.
        internGains.setLoad(!load.declaredProperty().get() ? null : load.generateProfile());
        return internGains;
    }
}
