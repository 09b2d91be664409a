package eu.weldanor.library.jaxb.usage;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the eu.weldanor.library.jaxb.usage package. 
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.weldanor.library.jaxb.usage
     * 
     */
    public ObjectFactory() {
    }
    /**
     * Create an instance of {@link ZoneUsageType }
     * 
     */
    public ZoneUsageType createZoneUsageType() {
        // Every factory method only calls the no-argument constructor. Fields start null, lists
        // start null, and primitives start at zero or false. The class is marked @XmlRegistry so a
        // JAXBContext built for this package can find the bound classes through it.
        return new ZoneUsageType();
    }

    /**
     * Create an instance of {@link ZoneUsageType.EndUses }
     * 
     */
    public ZoneUsageType.EndUses createZoneUsageTypeEndUses() {
        // Nested classes get their own factory methods. An EndUses made here has every end use
        // null until set.
        return new ZoneUsageType.EndUses();
    }

    /**
     * Create an instance of {@link ZoneUsageType.Occupancy }
     * 
     */
    public ZoneUsageType.Occupancy createZoneUsageTypeOccupancy() {
        // A fresh Occupancy has no values set. Its internGains list appears only when its getter
        // is called.
        return new ZoneUsageType.Occupancy();
    }

    /**
     * Create an instance of {@link BuildingUsageLibrary }
     * 
     */
    public BuildingUsageLibrary createBuildingUsageLibrary() {
        return new BuildingUsageLibrary();
    }

    /**
     * Create an instance of {@link ZoneUsageVariantId }
     * 
     */
    public ZoneUsageVariantId createZoneUsageVariantId() {
        return new ZoneUsageVariantId();
    }

    /**
     * Create an instance of {@link AlkisMapping }
     * 
     */
    public AlkisMapping createAlkisMapping() {
        return new AlkisMapping();
    }

    /**
     * Create an instance of {@link Profile }
     * 
     */
    public Profile createProfile() {
        // Profile and DailyProfile carry no root element annotation, so they are only ever written
        // nested inside another element.
        return new Profile();
    }

    /**
     * Create an instance of {@link DailyProfile }
     * 
     */
    public DailyProfile createDailyProfile() {
        return new DailyProfile();
    }

    /**
     * Create an instance of {@link ZoneUsageType.EndUses.SpaceHeating }
     * 
     */
    public ZoneUsageType.EndUses.SpaceHeating createZoneUsageTypeEndUsesSpaceHeating() {
        // The end-use classes are static nested types, so they can be created without an enclosing
        // ZoneUsageType instance.
        return new ZoneUsageType.EndUses.SpaceHeating();
    }

    /**
     * Create an instance of {@link ZoneUsageType.EndUses.SpaceCooling }
     * 
     */
    public ZoneUsageType.EndUses.SpaceCooling createZoneUsageTypeEndUsesSpaceCooling() {
        return new ZoneUsageType.EndUses.SpaceCooling();
    }

    /**
     * Create an instance of {@link ZoneUsageType.EndUses.Ventilation }
     * 
     */
    public ZoneUsageType.EndUses.Ventilation createZoneUsageTypeEndUsesVentilation() {
        return new ZoneUsageType.EndUses.Ventilation();
    }

    /**
     * Create an instance of {@link ZoneUsageType.EndUses.DomesticHotWater }
     * 
     */
    public ZoneUsageType.EndUses.DomesticHotWater createZoneUsageTypeEndUsesDomesticHotWater() {
        return new ZoneUsageType.EndUses.DomesticHotWater();
    }

    /**
     * Create an instance of {@link ZoneUsageType.EndUses.AllElectricalAppliances }
     * 
     */
    public ZoneUsageType.EndUses.AllElectricalAppliances createZoneUsageTypeEndUsesAllElectricalAppliances() {
        return new ZoneUsageType.EndUses.AllElectricalAppliances();
    }

    /**
     * Create an instance of {@link ZoneUsageType.Occupancy.InternGains }
     * 
     */
    public ZoneUsageType.Occupancy.InternGains createZoneUsageTypeOccupancyInternGains() {
        return new ZoneUsageType.Occupancy.InternGains();
    }

}
