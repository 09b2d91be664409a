package eu.weldanor.library;

import eu.weldanor.library.jaxb.physics.ConstructionLib;
import eu.weldanor.library.jaxb.physics.ShellProperties;
import eu.weldanor.library.jaxb.physics.WindowLib;

import java.util.Optional;

/**
 * ShellProperties whose construction type and window type are resolved as library references, with
 * a default calculation of the UValue when no UValue is specified.
 * Attributes and references are read-only.
 */
public class ShellPropertiesResolved extends ShellProperties {
	
    /**
     * The reciprocals of both coefficients are surface resistances, added to the layer resistances
     * in calculateUValue.
     */
    private static final double H_EXT = 8.0;
    private static final double H_INT = 25.0;
    
    private final BuildingPhysicsCategoryResolved parentCategory;
    private ConstructionLib.ConstructionCategory.ConstructionType constructionType = null;
    private Double uValueCalculated = null;
    
    ShellPropertiesResolved(BuildingPhysicsCategoryResolved parentCategory) {
        this.parentCategory = parentCategory;
    }

    public ConstructionLib.ConstructionCategory.ConstructionType getConstructionType() {
        // Cached after the first lookup. A construction type id changed later by overrideWith is
        // not picked up.
        if (constructionType == null) {
            constructionType = parentCategory.getBuildingPhysics().constructionTypeById(getConstructionTypeId());
        }
        return constructionType;
    }
    
    /**
     * Not cached; the window type is looked up on every call. A missing id gives an empty
     * Optional.
     */
    public Optional<WindowLib.WindowType> getWindowType() {
    	return getWindowTypeId() == null ? Optional.empty() :
    				Optional.of(parentCategory.getBuildingPhysics().windowTypeById(getWindowTypeId()));
    }

    /**
     * The calculation of the UValue, using h_int = 25 and and h_ext = 8
     */
    public double calculateUValue() {
        // called internally if the uValue is not explicitly specified
        double sumLayersResistances = 0;
        BuildingPhysics physicsLib = parentCategory.getBuildingPhysics();
        ConstructionLib.ConstructionCategory.ConstructionType ct = getConstructionType();
        for (ConstructionLib.ConstructionCategory.ConstructionType.Layer l : ct.getLayer()) {
            ConstructionLib.MaterialCategory.Material m = physicsLib.materialById(l.getMaterialId());
            // Thickness and conductivity must use the same length unit.
            sumLayersResistances += l.getThickness() / m.getConductivity();
        }
        double result = 1.0 / (1.0/H_INT + sumLayersResistances + 1.0/H_EXT);
        return result;
    }
    
    @Override
	public String getConstructionTypeId() {
    	// Required attribute: a missing value is passed to BuildingPhysics.requireNonNull with a
    	// message naming it.
    	return BuildingPhysics.requireNonNull(super.getConstructionTypeId(),
    			"ConstructionTypeId missing in physics library!");
    }

    @Override
	public Double getWindowRatio() {
    	return BuildingPhysics.requireNonNull(super.getWindowRatio(),
    			"WindowRatio missing in physics library!");
    }

    @Override
	public Double getShortWaveReflectance() {
    	return BuildingPhysics.requireNonNull(super.getShortWaveReflectance(), 
    			"ShortWaveReflectance missing in physics library!");
    }

    /**
     * Return the uValue which may be calculated if not explicitly specified
     */
    @Override
	public Double getUValue() {
        // An explicit UValue always wins. The calculated one is computed once and cached, so it
        // reflects the construction type at the first call.
        Double uv = super.getUValue();
        if (uv == null) {
            if (uValueCalculated == null) {
                uValueCalculated = calculateUValue();
            }
            uv = uValueCalculated;
        }
        return uv;
    }

    /**
     * Properties and references are read-only!
     */
    @Override
	public void setConstructionTypeId(String value) throws UnsupportedOperationException {
        throwReadOnly();
    }

    /**
     * Properties and references are read-only!
     */
    @Override
	public void setWindowTypeId(String value) throws UnsupportedOperationException {
    	throwReadOnly();
    }

    /**
     * Properties and references are read-only!
     */ 
    @Override
	public void setWindowRatio(Double value) throws UnsupportedOperationException {
    	throwReadOnly();
    }

    /**
     * Properties and references are read-only!
     */
    @Override
	public void setShortWaveReflectance(Double value) throws UnsupportedOperationException {
    	throwReadOnly();
    }

    /**
     * Properties and references are read-only!
     */
    @Override
	public void setUValue(Double value) throws UnsupportedOperationException {
    	throwReadOnly();
    }

    // helper function for the setter methods above
    private void throwReadOnly() throws UnsupportedOperationException {
    	throw new UnsupportedOperationException("Attributes and references of resolved ShellProperties are read-only!");
    }

    /**
     * Override this by properties not null from subprops
     */
    void overrideWith(ShellProperties subprops) {
    	// Only non-null values of subprops replace the current ones. Cached construction type and
    	// calculated UValue are not reset, so overriding must happen before those getters are
    	// used.
    	if (subprops == null) return;
    	// uses super to avoid the read-only exceptions
    	if (subprops.getConstructionTypeId() != null) super.setConstructionTypeId(subprops.getConstructionTypeId());
    	if (subprops.getShortWaveReflectance() != null) super.setShortWaveReflectance(subprops.getShortWaveReflectance());
    	if (subprops.getUValue() != null) super.setUValue(subprops.getUValue());
    	if (subprops.getWindowRatio() != null) super.setWindowRatio(subprops.getWindowRatio());
    	if (subprops.getWindowTypeId() != null) super.setWindowTypeId(subprops.getWindowTypeId());
    }
    
    @Override
	public String toString() {
    	// Prints the raw fields, not the getters, so it never throws and shows null for missing or
    	// not yet calculated values.
    	return String.format("ShellPropertiesResolved [constructionTypeId=%s, windowTypeId=%s, windowRatio=%s, shortWaveReflectance=%s, uValue=%s]",
    			constructionTypeId, windowTypeId, windowRatio, shortWaveReflectance, uValue
    			);
    }
}
