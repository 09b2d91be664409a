/*
 * A read-only category whose values are built up from several library layers. The constructor
 * installs seven ShellPropertiesResolved holders and applies the building type as the base layer.
 * Package-private overrideWith then lets each later layer replace only the values it defines. The
 * public setters throw UnsupportedOperationException, so values change only through the super
 * setters inside the constructor and overrideWith. Scalar getters turn a value that no layer set
 * into WeldaNorLibraryAccessException.
 */
package eu.weldanor.library;

import eu.weldanor.library.jaxb.physics.BuildingPhysicsCategory;
import eu.weldanor.library.jaxb.physics.BuildingType;
import eu.weldanor.library.jaxb.physics.BuildingYearRange;
import eu.weldanor.library.jaxb.physics.ShellProperties;

/**
 * A resolved BuildingPhysicsCategory. I.e. a {@link BuildingPhysicsCategory} that:
 * <ul>
 * <li>Accessing elements always returns specified values (its elements never holds "omitted" values anymore)
 * <li>Is simply a read-only view : attributes and references cannot be modified
 * <li>References are dereferenced : you manipulate all foreign objects (e.g. WallLayers, Materials,...) directly
 * </ul>
 */
public class BuildingPhysicsCategoryResolved extends eu.weldanor.library.jaxb.physics.BuildingPhysicsCategory {
    private final BuildingPhysics buildingPhysics;
    private final BuildingType buildingType;

    BuildingPhysicsCategoryResolved(BuildingPhysics buildingPhysics, BuildingType buildingType) {
        this.buildingPhysics = buildingPhysics;
        this.buildingType = buildingType;
        // Super setters are used because this class's own setters throw. The holders must exist
        // before overrideWith runs, because overrideWith calls overrideWith on each shell getter's
        // result.
        super.setTopCeiling(new ShellPropertiesResolved(this));
        super.setGroundShell(new ShellPropertiesResolved(this));
        super.setOutWalls(new ShellPropertiesResolved(this));
        super.setPitchedRoof(new ShellPropertiesResolved(this));
        super.setSharedWalls(new ShellPropertiesResolved(this));
        super.setInteriorWalls(new ShellPropertiesResolved(this));
        super.setIntermediaryFloors(new ShellPropertiesResolved(this));
        // The building type is passed as a BuildingPhysicsCategory and forms the lowest layer;
        // range and variant layers are applied later by BuildingPhysics.
        overrideWith(buildingType);
    }

    public BuildingPhysics getBuildingPhysics() {
        return buildingPhysics;
    }

    public String getBuildingTypeName() {
        return buildingType.getName();
    }

    @Override
    public ShellPropertiesResolved getOutWalls() {
        // The cast holds because only the constructor sets these fields, always to
        // ShellPropertiesResolved; the same reasoning covers the other shell getters.
        return (ShellPropertiesResolved) super.getOutWalls();
    }

    @Override
    public ShellPropertiesResolved getGroundShell() {
        return (ShellPropertiesResolved) super.getGroundShell();
    }

    @Override
    public ShellPropertiesResolved getPitchedRoof() {
        return (ShellPropertiesResolved) super.getPitchedRoof();
    }

    @Override
    public ShellPropertiesResolved getTopCeiling() {
        return (ShellPropertiesResolved) super.getTopCeiling();
    }

    @Override
    public ShellPropertiesResolved getSharedWalls() {
        return (ShellPropertiesResolved) super.getSharedWalls();
    }

    @Override
    public ShellPropertiesResolved getInteriorWalls() {
        return (ShellPropertiesResolved) super.getInteriorWalls();
    }

    @Override
    public ShellPropertiesResolved getIntermediaryFloors() {
        return (ShellPropertiesResolved) super.getIntermediaryFloors();
    }

    /**
     * Throws WeldaNorLibraryAccessException when no layer defined the value. The message names the
     * type and its first year range, if any, not necessarily the range that was applied.
     */
    @Override
    public Double getAverageStoreyHeight() {
        return BuildingPhysics.requireNonNull(super.getAverageStoreyHeight(),
            "AverageStoreyHeight missing in physics library for "+
                    buildingType.getName()+" ["+buildingType.getId()+" - "+
                    (buildingType.getBuildingYearRange().isEmpty() ? "" : buildingType.getBuildingYearRange().get(0).getName())+"] !");
    }

    /**
     * Like the other scalar getters, this never returns null: a value left unset by every layer
     * raises WeldaNorLibraryAccessException.
     */
    @Override
    public Double getBuildingEffectiveThermalCapacity() {
        return BuildingPhysics.requireNonNull(super.getBuildingEffectiveThermalCapacity(),
            "BuildingEffectiveThermalCapacity missing in physics library!");
    }

    @Override
    public Double getThermalBridgeUValue() {
        return BuildingPhysics.requireNonNull(super.getThermalBridgeUValue(),
                "ThermalBridgeUValue missing in physics library!");
    }

    @Override
    public Double getIndirectlyHeatedAreaRatio() {
        return BuildingPhysics.requireNonNull(super.getIndirectlyHeatedAreaRatio(),
            "IndirectlyHeatedAreaRatio missing in physics library!");
    }

    @Override
    public Double getInfiltrationRate() {
        return BuildingPhysics.requireNonNull(super.getInfiltrationRate(),
            "InfiltrationRate missing in physics library!");
    }

    @Override
    public void setAverageStoreyHeight(Double value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setBuildingEffectiveThermalCapacity(Double value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setThermalBridgeUValue(Double value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setIndirectlyHeatedAreaRatio(Double value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setInfiltrationRate(Double value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setOutWalls(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setGroundShell(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setPitchedRoof(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setTopCeiling(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setSharedWalls(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setInteriorWalls(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    @Override
    public void setIntermediaryFloors(ShellProperties value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    private void throwReadOnly() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Attributes and references of a resolved BuildingPhysicsCategory are read-only!");
    }


    /**
     * A null layer, such as a variant id that matched nothing, is a no-op. For example, if the
     * type sets infiltration 0.5, the range sets 0.3 and the variant leaves it null, the result
     * stays 0.3.
     */
    void overrideWith(BuildingPhysicsCategory subcat) {
        if (subcat==null)
            return;
        // Only non-null values are copied, so a layer can replace a value but never clear one back
        // to missing.
        if (subcat.getAverageStoreyHeight() != null)
            super.setAverageStoreyHeight(subcat.getAverageStoreyHeight());
        if (subcat.getBuildingEffectiveThermalCapacity() != null)
            super.setBuildingEffectiveThermalCapacity(subcat.getBuildingEffectiveThermalCapacity());
        if (subcat.getThermalBridgeUValue() != null)
            super.setThermalBridgeUValue(subcat.getThermalBridgeUValue());
        if (subcat.getIndirectlyHeatedAreaRatio() != null)
            super.setIndirectlyHeatedAreaRatio(subcat.getIndirectlyHeatedAreaRatio());
        if (subcat.getInfiltrationRate() != null)
            super.setInfiltrationRate(subcat.getInfiltrationRate());

        // Each shell's merging is delegated to its holder's own overrideWith, in the same layer
        // order as the scalar values.
        getTopCeiling().overrideWith(subcat.getTopCeiling());
        getGroundShell().overrideWith(subcat.getGroundShell());
        getOutWalls().overrideWith(subcat.getOutWalls());
        getPitchedRoof().overrideWith(subcat.getPitchedRoof());
        getSharedWalls().overrideWith(subcat.getSharedWalls());
        getInteriorWalls().overrideWith(subcat.getInteriorWalls());
        getIntermediaryFloors().overrideWith(subcat.getIntermediaryFloors());
    }


    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so values that no layer set
        // print as null instead of throwing.
        return String.format(
                "BuildingPhysicsCategoryResolved [averageStoreysHeight=%s, buildingEffectiveThermalCapacity=%s, thermalBridgeUValue=%s, undirectHeatedArea=%s,"
                        + "infiltrationRate=%s,\noutWalls=%s,\ngroundShell=%s,\npitchedRoof=%s,\ntopCeiling=%s]",
                averageStoreyHeight, buildingEffectiveThermalCapacity, thermalBridgeUValue, indirectlyHeatedAreaRatio, infiltrationRate,
                outWalls, groundShell, pitchedRoof, topCeiling, sharedWalls, interiorWalls, intermediaryFloors);
    }
}
