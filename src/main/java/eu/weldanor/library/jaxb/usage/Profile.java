package eu.weldanor.library.jaxb.usage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * A Profile. Represents various schedules that can be used through a year
 * 
 * 
 * <pre>{@code
 * <complexType name="Profile">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="winterDesignDayProfile" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}DailyProfile" minOccurs="0"/>
 *         <element name="summerDesignDayProfile" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}DailyProfile" minOccurs="0"/>
 *         <element name="weekDayProfile" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}DailyProfile" minOccurs="0"/>
 *         <element name="weekEndProfile" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}DailyProfile" minOccurs="0"/>
 *         <element name="holidayProfile" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}DailyProfile" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Profile", propOrder = {
    "description",
    "winterDesignDayProfile",
    "summerDesignDayProfile",
    "weekDayProfile",
    "weekEndProfile",
    "holidayProfile"
})
public class Profile {

    // Every property here is optional. Each is null when its element is absent, and a null
    // property is simply left out when written.
    protected String description;
    // The five day profiles are independent slots. Any combination may be missing, so readers of a
    // Profile must handle each one being null.
    protected DailyProfile winterDesignDayProfile;
    // Setting a slot stores the given instance itself, so later changes to that DailyProfile show
    // up here. One instance may fill several slots and is then written once per slot.
    protected DailyProfile summerDesignDayProfile;
    // Order in the XML follows propOrder: description, the winter and summer design days, week
    // day, weekend, then holiday. Reordering fields does not change this, but editing propOrder
    // does.
    protected DailyProfile weekDayProfile;
    // Null when absent. No fallback to weekDayProfile or any other slot happens in this class.
    protected DailyProfile weekEndProfile;
    // Null when absent. Values in it are not checked against the other profiles' lengths.
    protected DailyProfile holidayProfile;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the winterDesignDayProfile property.
     * 
     * @return
     *     possible object is
     *     {@link DailyProfile }
     *     
     */
    public DailyProfile getWinterDesignDayProfile() {
        return winterDesignDayProfile;
    }

    /**
     * Sets the value of the winterDesignDayProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link DailyProfile }
     *     
     */
    public void setWinterDesignDayProfile(DailyProfile value) {
        this.winterDesignDayProfile = value;
    }

    /**
     * Gets the value of the summerDesignDayProfile property.
     * 
     * @return
     *     possible object is
     *     {@link DailyProfile }
     *     
     */
    public DailyProfile getSummerDesignDayProfile() {
        return summerDesignDayProfile;
    }

    /**
     * Sets the value of the summerDesignDayProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link DailyProfile }
     *     
     */
    public void setSummerDesignDayProfile(DailyProfile value) {
        this.summerDesignDayProfile = value;
    }

    /**
     * Gets the value of the weekDayProfile property.
     * 
     * @return
     *     possible object is
     *     {@link DailyProfile }
     *     
     */
    public DailyProfile getWeekDayProfile() {
        return weekDayProfile;
    }

    /**
     * Sets the value of the weekDayProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link DailyProfile }
     *     
     */
    public void setWeekDayProfile(DailyProfile value) {
        this.weekDayProfile = value;
    }

    /**
     * Gets the value of the weekEndProfile property.
     * 
     * @return
     *     possible object is
     *     {@link DailyProfile }
     *     
     */
    public DailyProfile getWeekEndProfile() {
        return weekEndProfile;
    }

    /**
     * Sets the value of the weekEndProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link DailyProfile }
     *     
     */
    public void setWeekEndProfile(DailyProfile value) {
        this.weekEndProfile = value;
    }

    /**
     * Gets the value of the holidayProfile property.
     * 
     * @return
     *     possible object is
     *     {@link DailyProfile }
     *     
     */
    public DailyProfile getHolidayProfile() {
        return holidayProfile;
    }

    /**
     * Sets the value of the holidayProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link DailyProfile }
     *     
     */
    public void setHolidayProfile(DailyProfile value) {
        this.holidayProfile = value;
    }

}
