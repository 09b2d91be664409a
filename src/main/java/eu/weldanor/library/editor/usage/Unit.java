/*
 * Defines the units the usage editor can show for hot water, ventilation and occupancy quantities,
 * and the converters that rescale a number when its unit changes. Each converter is an
 * InheritedProperties<Unit> holding the current unit. A listener added in the
 * SimpleListenerConverter constructor calls convert with the old and new unit and writes the
 * result into the linked value property, putting the old unit back if conversion throws.
 * LinearConverter reduces conversion to a ratio, and the hot water and ventilation converters
 * derive that ratio from other properties such as temperatures, ceiling height and an occupancy
 * InverseConverter. InheritedEditorUnitChoiceBox ties a ChoiceBox to one converter and tries the
 * conversion before it commits a new selection.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.controls.PropertyEditorControl;
import eu.weldanor.utils.InheritedProperties;

import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ChoiceBox;
import javafx.util.Pair;

public enum Unit {
    LpPERSpDAY("L/(person\u00b7day)"),
    KWHpPERSpDAY("kWh/(person\u00b7day)"),
    KWHpM2pYEAR("kWh/(m\u00b2\u00b7a)"),
    pHOUR("vol/h"),
    CBMpHOURpSQM("m\u00b3/(m\u00b2\u00b7h)"),
    CBMpHOURpPERS("m\u00b3/(person\u00b7h)"),
    PERSpSQM("person/m\u00b2"),
	SQMpPERS("m\u00b2/person");

    /**
     * Display label; toString returns it, so a control listing Unit values shows this text rather
     * than the constant name.
     */
    private String unit;

    /**
     * These groups match the unit sets whose ratios DomesticHotWaterConverter and
     * VentilationConverter compute, plus the two occupancy units used with an InverseConverter;
     * they are filled in the static block below.
     */
    public static ObservableList<Unit> domesticHotWaterUnits;
	public static ObservableList<Unit> occupancyUnits;
    public static ObservableList<Unit> ventilationUnits;

    static {
        domesticHotWaterUnits = FXCollections.observableArrayList(LpPERSpDAY, KWHpM2pYEAR, KWHpPERSpDAY);
        occupancyUnits = FXCollections.observableArrayList(PERSpSQM, SQMpPERS);
        ventilationUnits = FXCollections.observableArrayList(pHOUR, CBMpHOURpSQM, CBMpHOURpPERS);
    }

    Unit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return unit;
    }

    /**
     * Keeps a ChoiceBox in step with one SimpleListenerConverter: the box shows the converter's
     * unit, is bold while the converter is not bound, and reports each accepted or rejected
     * selection change as an (old, new) pair to the matching consumer.
     */
    public static class InheritedEditorUnitChoiceBox extends PropertyEditorControl<ChoiceBox<Unit>, SimpleListenerConverter> {
        Consumer<Pair<Unit, Unit>> successConsumer;
        Consumer<Pair<Unit, Unit>> errorConsumer;

        public static final String REGULAR = "-fx-font-weight: normal;";
        public static final String BOLD = "-fx-font-weight: bold;";

        /**
         * Reacts to the linked property's bound state, so the font weight keeps following it after
         * linkTo, not only at link time.
         */
        ChangeListener<Boolean> styleListener = (observable, oldValue, newValue) -> {
            control.setStyle(newValue ? REGULAR : BOLD);
        };
        ChangeListener<Unit> unitListener;

        public InheritedEditorUnitChoiceBox(ChoiceBox<Unit> choiceBox, Consumer<Pair<Unit, Unit>> successConsumer, Consumer<Pair<Unit, Unit>> errorConsumer) {
            super(choiceBox);
            this.successConsumer = successConsumer;
            this.errorConsumer = errorConsumer;
            // Selection handler: convert is first called as a trial whose result is thrown away;
            // only if it does not throw is the new unit set, and that set lets the property's own
            // listener do the real rescaling.
            unitListener = (observable, oldValue, newValue) -> {
                try {
                    linkedProperty().convert(oldValue, newValue, linkedProperty().getPropertyToConvert() == null ? null : linkedProperty().getPropertyToConvert().get());
                    linkedProperty().set(newValue);
                    successConsumer.accept(new Pair<>(oldValue, newValue));
                } catch (Exception e) {
                    // The listener is taken off while the old unit is reselected, otherwise
                    // reselecting would fire it again and attempt the reverse conversion.
                    control.getSelectionModel().selectedItemProperty().removeListener(unitListener);
                    control.getSelectionModel().select(oldValue);
                    control.getSelectionModel().selectedItemProperty().addListener(unitListener);
                    errorConsumer.accept(new Pair<>(oldValue, newValue));
                }

            };
        }

        /**
         * Switches the box to another converter. The previous converter's binding and listeners
         * are removed first so it no longer drives this box, and the unit listener is added last
         * so that setting and binding the initial value trigger no conversion.
         */
        @Override
        public void linkTo(SimpleListenerConverter property) {
            if(linkedProperty.get() != null ) {
                control.valueProperty().unbind();
                control.getSelectionModel().selectedItemProperty().removeListener(unitListener);
                linkedProperty.get().boundProperty().removeListener(styleListener);
            }
            linkedProperty.set(property);
            linkedProperty().boundProperty().addListener(styleListener);
            control.setStyle(property.isBound() ? REGULAR : BOLD);
            control.valueProperty().set(property.get());
            control.valueProperty().bind(property);
            control.getSelectionModel().selectedItemProperty().addListener(unitListener );
        }
    }

    /**
     * A unit-valued property where a unit change rescales propertyToConvert into the new unit,
     * unless both are inherited. The initial set happens before the listener is added, so it
     * converts nothing.
     */
    public static abstract class SimpleListenerConverter extends InheritedProperties<Unit> {
        /**
         * The number expressed in this property's unit; when it is null, a unit change only
         * changes the unit.
         */
        private InheritedProperties<Double> propertyToConvert;
        /**
         * True only while the listener puts back the old unit after a failed conversion, so that
         * this set does not start a second conversion.
         */
        private boolean reverting;

        public SimpleListenerConverter(String name, Unit initialValue, InheritedProperties<Double> propertyToConvert) {
            super(name);
            this.propertyToConvert = propertyToConvert;
            set(initialValue);
            addListener((observable, oldValue, newValue) -> {
                // With a null propertyToConvert, only the unit changes. A value inherited together
                // with its unit already comes in the parent's unit, so it is not converted again.
                if (!reverting && propertyToConvert != null && !(isBound() && propertyToConvert.isBound())) {
                    // The result goes back into the same value property, so the number and its
                    // unit change together.
                    try {
                        propertyToConvert.set(convert(oldValue, newValue, propertyToConvert.get()));
                    } catch (Exception e) {
                        // In case of conversion failure, put back the property back to its old value.
                        // The value was not converted, so the revert converts nothing either.
                        reverting = true;
                        set(oldValue);
                        reverting = false;
                        System.out.println("Conversion failure from "+oldValue.toString()+" to "+newValue.toString());
                    }
                }
            });
        }

        /**
         * Returns toConvert expressed in newUnit. Throwing rejects the unit change: both the
         * listener above and the choice box treat any exception as a failed conversion.
         */
        public abstract Double convert(Unit oldUnit, Unit newUnit, Double toConvert);

        public InheritedProperties<Double> getPropertyToConvert() {
            return propertyToConvert;
        }
    }

    public static abstract class LinearConverter extends SimpleListenerConverter {
        public LinearConverter(String name, Unit initialValue, InheritedProperties<Double> propertyToConvert) {
            super(name, initialValue, propertyToConvert);
        }

        @Override
        public Double convert(Unit oldUnit, Unit newUnit, Double toConvert) {
            // Equal units and null values pass through untouched, so this method never asks
            // conversionRatio for a same-unit ratio.
            if (oldUnit == newUnit || toConvert == null)
                return toConvert;
            else
                return toConvert * conversionRatio(oldUnit, newUnit);
        }

        /**
         * Factor f such that the value in newUnit equals the value in oldUnit times f.
         */
        protected abstract Double conversionRatio(Unit oldUnit, Unit newUnit);
    }


    public static class DomesticHotWaterConverter extends LinearConverter {
        /**
         * These properties are read each time a ratio is computed, so the ratio uses the
         * temperatures and occupancy in force at the moment the unit changes.
         */
        private InheritedProperties<Integer> usageTemperatureProperty;
        private InheritedProperties<Integer> coldWaterTemperatureProperty;
        private InheritedProperties<Double> occupancyDensityProperty;

        /**
         * Tells which unit the occupancy density is held in, so the density can be brought to
         * person/m² before it is used.
         */
        private InverseConverter occupancyConverter;

        /**
         * Water density and specific heat give the energy needed to heat a given volume of water.
         */
        private final Double WATERDENSITY = 1000.; // kg/m3
        private final Double WATERTHERMALCAPACITY = 4.18; // kJ/(kg.K)

        public DomesticHotWaterConverter(String name, Unit initialValue, InheritedProperties<Double> propertyToConvert, InheritedProperties<Integer> usageTemperature, InheritedProperties<Integer> coldWaterTemperature, InheritedProperties<Double> occupancyDensity, InverseConverter occupancyConverter) {
            super(name, initialValue, propertyToConvert);
            this.usageTemperatureProperty = usageTemperature;
            this.coldWaterTemperatureProperty = coldWaterTemperature;
            this.occupancyDensityProperty = occupancyDensity;
            this.occupancyConverter = occupancyConverter;
        }

        @Override
        protected Double conversionRatio(Unit oldUnit, Unit newUnit) {
            // Only two direct ratios are computed, litres to kWh per person and kWh per person to
            // kWh/(m²·a); every other pair is built from them by a product or a reciprocal through
            // recursive calls.
            switch (oldUnit) {
                case LpPERSpDAY:
                    switch (newUnit) {
                        case KWHpPERSpDAY:
                            Double usageTemperature = usageTemperatureProperty.get().doubleValue();
                            Double coldWaterTemperature = coldWaterTemperatureProperty.get().doubleValue();
                            // Example: with a usage temperature of 60 and cold water at 10, the
                            // ratio is 1000 × 4.18 × 50 / 3.6e6 ≈ 0.058, so 50 L/(person·day)
                            // becomes about 2.9 kWh/(person·day).
                            return (WATERDENSITY * WATERTHERMALCAPACITY * (usageTemperature - coldWaterTemperature) / 3.6e6);
                        case KWHpM2pYEAR:
                            // Chains through kWh/(person·day): with the ratio above and 0.05
                            // person/m², this gives 0.058 × 18.25 ≈ 1.06.
                            return conversionRatio(LpPERSpDAY, KWHpPERSpDAY) * conversionRatio(KWHpPERSpDAY, KWHpM2pYEAR);
                        default:
                            throw new IllegalArgumentException("Unit system" + oldUnit + " not handled by a DomesticHotWaterConverter");
                    }
                case KWHpPERSpDAY:
                    switch (newUnit) {
                        case LpPERSpDAY:
                            return 1. / conversionRatio(newUnit, oldUnit);
                        case KWHpM2pYEAR:
                            // A zero density is rejected with an exception, so the listener keeps
                            // the old unit and the value is not rescaled.
                            if (occupancyDensityProperty.get() == 0) throw new ArithmeticException();
                            // The density is converted from whatever unit its converter currently
                            // holds to person/m²; for example 20 m²/person gives 0.05, and 365 ×
                            // 0.05 = 18.25.
                            Double occupancyDensity = occupancyConverter.convert(occupancyConverter.get(), PERSpSQM, occupancyDensityProperty.get());
                            return 365. * occupancyDensity;
                        default:
                            throw new IllegalArgumentException("Unit " + oldUnit + " not handled by a DomesticHotWaterConverter");
                    }
                case KWHpM2pYEAR:
                    // Every conversion out of kWh/(m²·a) is the reciprocal of the matching
                    // conversion into it.
                    return 1. / conversionRatio(newUnit, oldUnit);
                default:
                    throw new IllegalArgumentException("Unit system" + newUnit + " not handled by a DomesticHotWaterConverter");
            }
        }
    }

    public static class VentilationConverter extends LinearConverter {
        private InheritedProperties<Double> ceilingHeightProperty;
        private InheritedProperties<Double> occupancyDensityProperty;
        private InverseConverter occupancyConverter;

        public VentilationConverter(String name, Unit initialValue, InheritedProperties<Double> propertyToConvert, InheritedProperties<Double> ceilingHeight, InheritedProperties<Double> occupancyDensity, InverseConverter occupancyConverter) {
            super(name, initialValue, propertyToConvert);
            this.ceilingHeightProperty = ceilingHeight;
            this.occupancyDensityProperty = occupancyDensity;
            this.occupancyConverter = occupancyConverter;
        }


        @Override
        protected Double conversionRatio(Unit oldUnit, Unit newUnit) {
            // Same scheme as the hot water ratios: vol/h to m³/(m²·h) and m³/(m²·h) to
            // m³/(person·h) are direct, and the other pairs are products or reciprocals of these.
            switch (oldUnit) {
                case pHOUR:
                    switch (newUnit) {
                        case CBMpHOURpSQM:
                            // Air changes per hour times ceiling height: 0.5 vol/h with a height
                            // of 2.5 gives 1.25 m³/(m²·h).
                            return ceilingHeightProperty.get();
                        case CBMpHOURpPERS:
                            return conversionRatio(pHOUR, CBMpHOURpSQM) * conversionRatio(CBMpHOURpSQM, CBMpHOURpPERS);
                        default:
                            throw new IllegalArgumentException("Unit system" + newUnit + " not handled by a VentilationConverter");
                    }
                case CBMpHOURpSQM:
                    switch (newUnit) {
                        case pHOUR:
                            return 1. / conversionRatio(newUnit, oldUnit);
                        case CBMpHOURpPERS:
                            if (occupancyDensityProperty.get() == 0) throw new ArithmeticException();
                            // Divides by persons per square metre: at 0.1 person/m² the factor is
                            // 10.
                            return 1. / occupancyConverter.convert(occupancyConverter.get(), PERSpSQM, occupancyDensityProperty.get());
                        default:
                            throw new IllegalArgumentException("Unit system " + newUnit + " not handled by a VentilationConverter");
                    }
                case CBMpHOURpPERS:
                    // Every conversion out of m³/(person·h) is the reciprocal of the matching
                    // conversion into it.
                    return 1. / conversionRatio(newUnit, oldUnit);
                default:
                    throw new IllegalArgumentException("Unit system" + oldUnit + " not handled by a VentilationConverter");
            }
        }
    }

    /**
     * Converts by taking the reciprocal whenever the units differ; for the occupancy units, 20
     * m²/person becomes 0.05 person/m².
     */
    public static class InverseConverter extends SimpleListenerConverter {


        public InverseConverter(String name, Unit initialValue, InheritedProperties<Double> propertyToConvert) {
            super(name, initialValue, propertyToConvert);

        }

        @Override
        public Double convert(Unit oldUnit, Unit newUnit, Double toConvert) {
            if (oldUnit == newUnit || toConvert == null)
                return toConvert;
            else
            if (toConvert == 0.) throw new ArithmeticException();
            // A zero value has no reciprocal, so the check above throws and the unit change is
            // undone.
            return 1. / toConvert;
        }
    }
}
