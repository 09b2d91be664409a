package eu.weldanor.library.jaxb.physics;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the eu.weldanor.library.jaxb.physics package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.weldanor.library.jaxb.physics
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BuildingPhysicsLibrary }
     * 
     */
    public BuildingPhysicsLibrary createBuildingPhysicsLibrary() {
        return new BuildingPhysicsLibrary();
    }

    /**
     * Create an instance of {@link ConstructionLib }
     * 
     */
    public ConstructionLib createConstructionLib() {
        return new ConstructionLib();
    }

    /**
     * Create an instance of {@link ConstructionLib.MaterialCategory }
     * 
     */
    public ConstructionLib.MaterialCategory createConstructionLibMaterialCategory() {
        return new ConstructionLib.MaterialCategory();
    }

    /**
     * Create an instance of {@link ConstructionLib.MaterialCategory.Material }
     * 
     */
    public ConstructionLib.MaterialCategory.Material createConstructionLibMaterialCategoryMaterial() {
        return new ConstructionLib.MaterialCategory.Material();
    }

    /**
     * Create an instance of {@link ConstructionLib.ConstructionCategory }
     * 
     */
    public ConstructionLib.ConstructionCategory createConstructionLibConstructionCategory() {
        return new ConstructionLib.ConstructionCategory();
    }

    /**
     * Create an instance of {@link ConstructionLib.ConstructionCategory.ConstructionType }
     * 
     */
    public ConstructionLib.ConstructionCategory.ConstructionType createConstructionLibConstructionCategoryConstructionType() {
        return new ConstructionLib.ConstructionCategory.ConstructionType();
    }

    /**
     * Create an instance of {@link ConstructionLib.ConstructionCategory.ConstructionType.Layer }
     * 
     */
    public ConstructionLib.ConstructionCategory.ConstructionType.Layer createConstructionLibConstructionCategoryConstructionTypeLayer() {
        return new ConstructionLib.ConstructionCategory.ConstructionType.Layer();
    }

    /**
     * Create an instance of {@link WindowLib }
     * 
     */
    public WindowLib createWindowLib() {
        return new WindowLib();
    }

    /**
     * Create an instance of {@link WindowLib.WindowType }
     * 
     */
    public WindowLib.WindowType createWindowLibWindowType() {
        return new WindowLib.WindowType();
    }

    /**
     * Create an instance of {@link ShadingLib }
     * 
     */
    public ShadingLib createShadingLib() {
        return new ShadingLib();
    }

    /**
     * Create an instance of {@link ShadingLib.ShadingType }
     * 
     */
    public ShadingLib.ShadingType createShadingLibShadingType() {
        return new ShadingLib.ShadingType();
    }

    /**
     * Create an instance of {@link BuildingPhysicsVariantId }
     * 
     */
    public BuildingPhysicsVariantId createBuildingPhysicsVariantId() {
        return new BuildingPhysicsVariantId();
    }

    /**
     * Create an instance of {@link BuildingType }
     * 
     */
    public BuildingType createBuildingType() {
        return new BuildingType();
    }

    /**
     * Create an instance of {@link BuildingYearRange }
     * 
     */
    public BuildingYearRange createBuildingYearRange() {
        return new BuildingYearRange();
    }

    /**
     * Create an instance of {@link BuildingPhysicsVariant }
     * 
     */
    public BuildingPhysicsVariant createBuildingPhysicsVariant() {
        return new BuildingPhysicsVariant();
    }

    /**
     * Create an instance of {@link BuildingPhysicsCategory }
     * 
     */
    public BuildingPhysicsCategory createBuildingPhysicsCategory() {
        return new BuildingPhysicsCategory();
    }

    /**
     * Create an instance of {@link ShellProperties }
     * 
     */
    public ShellProperties createShellProperties() {
        return new ShellProperties();
    }

}
