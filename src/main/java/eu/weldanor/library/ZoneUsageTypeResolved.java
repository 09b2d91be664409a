package eu.weldanor.library;

import eu.weldanor.library.jaxb.usage.ZoneUsageType;

import java.util.Optional;

/**
 * Read access to a ZoneUsageType, returning empty Optionals for values that are not specified.
 * This implementation is different from the BuildingPhysics implementation in that no overriding
 * of properties takes place.
 */
public class ZoneUsageTypeResolved {

    /**
     * Kept as given. Every getter reads through to it on each call, so nothing is copied or
     * cached.
     */
    private final ZoneUsageType original;

    ZoneUsageTypeResolved(ZoneUsageType zut) {
        original = zut;
    }

    public String getId() {
        return original.getId();
    }

    public String getDescription() {
        return original.getDescription();
    }

    public Optional<Double> getOccupancyDensity() {
        try {
            // Any null along the chain ends in an empty result. This includes a null final value,
            // because Optional.of rejects null.
            return Optional.of(original.getOccupancy().getOccupancyDensity());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getAverageInternGains() {
        try {
            double result = 0;
            // Entries without a gain value count as 0, and an empty list gives 0.0. Only a missing
            // Occupancy gives an empty result.
            for (ZoneUsageType.Occupancy.InternGains ig : original.getOccupancy().getInternGains()) {
                Double d = ig.getAverageInternGainPerSqm();
                if (d != null) result = result + d;
            }
            return Optional.of(result);
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getMechanicalAirChangeRate() {
        try {
            return Optional.of(original.getEndUses().getVentilation().getMechanicalAirChangeRate());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getHealthyAirChangeRatePerPerson() {
        try {
            return Optional.of(original.getEndUses().getVentilation().getHealthyAirChangeRatePerPerson());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getHeatingSetPointTemperature() {
        try {
            return Optional.of(original.getEndUses().getSpaceHeating().getHeatingSetPointTemperature());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getHeatingSetBackTemperature() {
        try {
            return Optional.of(original.getEndUses().getSpaceHeating().getHeatingSetBackTemperature());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getCoolingSetPointTemperature() {
        try {
            return Optional.of(original.getEndUses().getSpaceCooling().getCoolingSetPointTemperature());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Long> getUsageDaysPerYear() {
        try {
            return Optional.of(original.getOccupancy().getUsageDaysPerYear());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Long> getUsageHoursPerDay() {
        try {
            return Optional.of(original.getOccupancy().getUsageHoursPerDay());
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getDhwAverageVolumePerPersAndDay() {
        try {
            // Assigning to double unboxes, so a null volume raises the NullPointerException caught
            // below.
            double d = original.getEndUses().getDomesticHotWater().getAverageVolumePerPersAndDay();
            return Optional.of(d);
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    /**
     * Demand per m² and year: volume × occupancy density × 4.18 × (t − 10) × 365 / 3600. Example:
     * 40 per person and day, density 0.02, t = 60 gives 0.8 × 4.18 × 50 × 365 / 3600 ≈ 16.95.
     */
    public Optional<Double> getDhwDemandPerSqmAndYear() {
        final double coldWaterTemperature = 10; // cold water temperature in degree Celsius
        final double waterHeatCapacity = 4.18; // water heat capacity in kJ/kgK
        final double waterDensity = 1000; // water density in kg/m³
        try {
            ZoneUsageType.EndUses.DomesticHotWater dhw = original.getEndUses().getDomesticHotWater();
            double volume = dhw.getAverageVolumePerPersAndDay(); // average hot water volume per person and day
            // The schema holds whole degrees only (unsignedShort).
            double t = dhw.getPreparationTemperature().intValue(); // the hot water temperature in Celsius
            double demand = volume * getOccupancyDensity().orElse(null) * waterDensity / 1000 * waterHeatCapacity *
                        (t - coldWaterTemperature) * 365 / 3600; // demand per m² and year
            // Rounds to two decimals, e.g. 16.952 becomes 16.95.
            double roundedDemand = Math.round(demand * 100.) / 100.; // round at two digits after comma
            return Optional.of(roundedDemand);
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }

    public Optional<Double> getElecAppliancesConsumptionPerSqmAndYear() {
        try {
            double ea = original.getEndUses().getAllElectricalAppliances().getAverageConsumptionPerSqmAndYear();
            return Optional.of(ea);
        } catch (NullPointerException e) {
            // no logging desired, its ok didn't have to get value
        }
        return Optional.empty();
    }
}
