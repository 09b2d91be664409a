package eu.weldanor.library.jaxb.usage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * The definition of a single zone usage type.
 * 
 * 
 * <pre>{@code
 * <complexType name="zoneUsageType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="id" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="occupancy" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="occupancyDensity" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                   <element name="usageDaysPerYear" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
 *                   <element name="usageHoursPerDay" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
 *                   <element name="occupancyRate" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
 *                   <element name="internGains" maxOccurs="unbounded" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             <element name="averageInternGainPerSqm" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="convectiveFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="radiantFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="latentFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="endUses" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="space_heating" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="heatingSetPointTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="heatingSetBackTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="schedule" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="space_cooling" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="coolingSetPointTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="coolingSetBackTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="schedule" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="ventilation" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="mechanicalAirChangeRate" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="healthyAirChangeRatePerPerson" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="domestic_hot_water" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="averageVolumePerPersAndDay" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="preparationTemperature" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
 *                             <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                   <element name="all_electrical_appliances" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="averageConsumptionPerSqmAndYear" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *                             <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
 *                           </sequence>
 *                         </restriction>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element ref="{http://www.weldanor.eu/BuildingUsageLibraries_v2}zoneUsageVariant" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zoneUsageType", propOrder = {
    "id",
    "description",
    "occupancy",
    "endUses",
    "zoneUsageVariant"
})
public class ZoneUsageType {

    // The id is a token. CollapsedStringAdapter trims and folds whitespace only when reading, so "
    // Office   A " is read as "Office A", while an id set through setId is written back unchanged.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;
    // Required by the schema but not checked here. Whitespace inside the description is kept as
    // written because it is a plain string.
    @XmlElement(required = true)
    protected String description;
    // Optional block. Null when the document has no occupancy element, so callers must test it
    // before reading any occupancy value.
    protected ZoneUsageType.Occupancy occupancy;
    // Optional block. Null when the document has no endUses element, and then no end use values
    // exist for this zone usage type.
    protected ZoneUsageType.EndUses endUses;
    // Variants use the same type as their parent, so each variant may hold variants of its own
    // with no depth limit here. Nothing stops an instance from being added to its own list, and
    // such a cycle cannot be written out as a finite tree.
    protected List<ZoneUsageType> zoneUsageVariant;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public String getId() {
        // The returned id is collapsed only if it came from a document. Ids set in code are
        // returned exactly as set.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setId(String value) {
        // Stored as given, without trimming or collapsing. Two ids differing only in whitespace
        // stay distinct until the object is written and read back.
        this.id = value;
    }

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
        // Stored as given. A null description still marshals here, but the result fails the
        // schema, which requires the element.
        this.description = value;
    }

    /**
     * Gets the value of the occupancy property.
     * 
     * @return
     *     possible object is
     *     {@link ZoneUsageType.Occupancy }
     *     
     */
    public ZoneUsageType.Occupancy getOccupancy() {
        // May return null. A null here means the element was absent, not that occupancy is zero.
        return occupancy;
    }

    /**
     * Sets the value of the occupancy property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZoneUsageType.Occupancy }
     *     
     */
    public void setOccupancy(ZoneUsageType.Occupancy value) {
        // Stores the instance itself, not a copy. Passing null removes the occupancy element from
        // the next marshalled output.
        this.occupancy = value;
    }

    /**
     * Gets the value of the endUses property.
     * 
     * @return
     *     possible object is
     *     {@link ZoneUsageType.EndUses }
     *     
     */
    public ZoneUsageType.EndUses getEndUses() {
        // May return null when no endUses element was present.
        return endUses;
    }

    /**
     * Sets the value of the endUses property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZoneUsageType.EndUses }
     *     
     */
    public void setEndUses(ZoneUsageType.EndUses value) {
        // Stores the instance itself. Passing null drops the whole endUses element, including
        // every end use inside it.
        this.endUses = value;
    }

    /**
     * Gets the value of the zoneUsageVariant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zoneUsageVariant property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZoneUsageVariant().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoneUsageType }
     * 
     * 
     */
    public List<ZoneUsageType> getZoneUsageVariant() {
        // Created on first access, so the getter never returns null. The returned list is the
        // stored one, and variants added to it are written after endUses.
        if (zoneUsageVariant == null) {
            zoneUsageVariant = new ArrayList<ZoneUsageType>();
        }
        return this.zoneUsageVariant;
    }


    /**
     * 
     *              End Uses are all usages that do not include occupancy based heat gains
     *             
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="space_heating" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="heatingSetPointTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="heatingSetBackTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="schedule" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *         <element name="space_cooling" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="coolingSetPointTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="coolingSetBackTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="schedule" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *         <element name="ventilation" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="mechanicalAirChangeRate" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="healthyAirChangeRatePerPerson" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *         <element name="domestic_hot_water" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="averageVolumePerPersAndDay" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="preparationTemperature" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
     *                   <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *         <element name="all_electrical_appliances" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="averageConsumptionPerSqmAndYear" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "spaceHeating",
        "spaceCooling",
        "ventilation",
        "domesticHotWater",
        "allElectricalAppliances"
    })
    public static class EndUses {

        // The XML uses snake_case names while the fields use camelCase. The name attribute links
        // the two, and propOrder refers to the Java field names, not the XML names.
        @XmlElement(name = "space_heating")
        protected ZoneUsageType.EndUses.SpaceHeating spaceHeating;
        @XmlElement(name = "space_cooling")
        protected ZoneUsageType.EndUses.SpaceCooling spaceCooling;
        // No name attribute is needed because the field name already matches the XML element
        // "ventilation".
        protected ZoneUsageType.EndUses.Ventilation ventilation;
        // Pinned to "domestic_hot_water". Dropping the name attribute would make the element
        // domesticHotWater, which the schema does not know.
        @XmlElement(name = "domestic_hot_water")
        protected ZoneUsageType.EndUses.DomesticHotWater domesticHotWater;
        // Pinned to "all_electrical_appliances" for the same reason as the other snake_case end
        // uses.
        @XmlElement(name = "all_electrical_appliances")
        protected ZoneUsageType.EndUses.AllElectricalAppliances allElectricalAppliances;

        /**
         * Gets the value of the spaceHeating property.
         * 
         * @return
         *     possible object is
         *     {@link ZoneUsageType.EndUses.SpaceHeating }
         *     
         */
        public ZoneUsageType.EndUses.SpaceHeating getSpaceHeating() {
            // Null when no space_heating element was present. Each end use is optional and
            // independent of the others.
            return spaceHeating;
        }

        /**
         * Sets the value of the spaceHeating property.
         * 
         * @param value
         *     allowed object is
         *     {@link ZoneUsageType.EndUses.SpaceHeating }
         *     
         */
        public void setSpaceHeating(ZoneUsageType.EndUses.SpaceHeating value) {
            // Passing null removes the space_heating element when written. Other end uses are
            // unaffected.
            this.spaceHeating = value;
        }

        /**
         * Gets the value of the spaceCooling property.
         * 
         * @return
         *     possible object is
         *     {@link ZoneUsageType.EndUses.SpaceCooling }
         *     
         */
        public ZoneUsageType.EndUses.SpaceCooling getSpaceCooling() {
            // Null when no space_cooling element was present.
            return spaceCooling;
        }

        /**
         * Sets the value of the spaceCooling property.
         * 
         * @param value
         *     allowed object is
         *     {@link ZoneUsageType.EndUses.SpaceCooling }
         *     
         */
        public void setSpaceCooling(ZoneUsageType.EndUses.SpaceCooling value) {
            this.spaceCooling = value;
        }

        /**
         * Gets the value of the ventilation property.
         * 
         * @return
         *     possible object is
         *     {@link ZoneUsageType.EndUses.Ventilation }
         *     
         */
        public ZoneUsageType.EndUses.Ventilation getVentilation() {
            // Null when no ventilation element was present.
            return ventilation;
        }

        /**
         * Sets the value of the ventilation property.
         * 
         * @param value
         *     allowed object is
         *     {@link ZoneUsageType.EndUses.Ventilation }
         *     
         */
        public void setVentilation(ZoneUsageType.EndUses.Ventilation value) {
            this.ventilation = value;
        }

        /**
         * Gets the value of the domesticHotWater property.
         * 
         * @return
         *     possible object is
         *     {@link ZoneUsageType.EndUses.DomesticHotWater }
         *     
         */
        public ZoneUsageType.EndUses.DomesticHotWater getDomesticHotWater() {
            // Null when no domestic_hot_water element was present.
            return domesticHotWater;
        }

        /**
         * Sets the value of the domesticHotWater property.
         * 
         * @param value
         *     allowed object is
         *     {@link ZoneUsageType.EndUses.DomesticHotWater }
         *     
         */
        public void setDomesticHotWater(ZoneUsageType.EndUses.DomesticHotWater value) {
            this.domesticHotWater = value;
        }

        /**
         * Gets the value of the allElectricalAppliances property.
         * 
         * @return
         *     possible object is
         *     {@link ZoneUsageType.EndUses.AllElectricalAppliances }
         *     
         */
        public ZoneUsageType.EndUses.AllElectricalAppliances getAllElectricalAppliances() {
            // Null when no all_electrical_appliances element was present.
            return allElectricalAppliances;
        }

        /**
         * Sets the value of the allElectricalAppliances property.
         * 
         * @param value
         *     allowed object is
         *     {@link ZoneUsageType.EndUses.AllElectricalAppliances }
         *     
         */
        public void setAllElectricalAppliances(ZoneUsageType.EndUses.AllElectricalAppliances value) {
            this.allElectricalAppliances = value;
        }


        /**
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="averageConsumptionPerSqmAndYear" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "averageConsumptionPerSqmAndYear",
            "load"
        })
        public static class AllElectricalAppliances {

            // Boxed so that an absent element stays null instead of reading as 0.0.
            protected Double averageConsumptionPerSqmAndYear;
            // Optional load profile. It is null when absent, and its values are not checked
            // against the average consumption.
            protected Profile load;

            /**
             * Gets the value of the averageConsumptionPerSqmAndYear property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getAverageConsumptionPerSqmAndYear() {
                return averageConsumptionPerSqmAndYear;
            }

            /**
             * Sets the value of the averageConsumptionPerSqmAndYear property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setAverageConsumptionPerSqmAndYear(Double value) {
                this.averageConsumptionPerSqmAndYear = value;
            }

            /**
             * Gets the value of the load property.
             * 
             * @return
             *     possible object is
             *     {@link Profile }
             *     
             */
            public Profile getLoad() {
                return load;
            }

            /**
             * Sets the value of the load property.
             * 
             * @param value
             *     allowed object is
             *     {@link Profile }
             *     
             */
            public void setLoad(Profile value) {
                this.load = value;
            }

        }


        /**
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="averageVolumePerPersAndDay" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="preparationTemperature" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
         *         <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "averageVolumePerPersAndDay",
            "preparationTemperature",
            "load"
        })
        public static class DomesticHotWater {

            // Boxed Double. Null means the element was absent, not a zero volume.
            protected Double averageVolumePerPersAndDay;
            // unsignedShort allows 0 to 65535, which does not fit a Java short, hence Integer.
            // Only whole numbers can be held, and setPreparationTemperature does not check the
            // range.
            @XmlSchemaType(name = "unsignedShort")
            protected Integer preparationTemperature;
            // Optional. Null omits the load element, and the profile length is not checked here.
            protected Profile load;

            /**
             * Gets the value of the averageVolumePerPersAndDay property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getAverageVolumePerPersAndDay() {
                return averageVolumePerPersAndDay;
            }

            /**
             * Sets the value of the averageVolumePerPersAndDay property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setAverageVolumePerPersAndDay(Double value) {
                this.averageVolumePerPersAndDay = value;
            }

            /**
             * Gets the value of the preparationTemperature property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getPreparationTemperature() {
                return preparationTemperature;
            }

            /**
             * Sets the value of the preparationTemperature property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setPreparationTemperature(Integer value) {
                // Accepts any Integer, including negatives. A value outside 0 to 65535 is written
                // as given and then fails the schema.
                this.preparationTemperature = value;
            }

            /**
             * Gets the value of the load property.
             * 
             * @return
             *     possible object is
             *     {@link Profile }
             *     
             */
            public Profile getLoad() {
                return load;
            }

            /**
             * Sets the value of the load property.
             * 
             * @param value
             *     allowed object is
             *     {@link Profile }
             *     
             */
            public void setLoad(Profile value) {
                this.load = value;
            }

        }


        /**
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="coolingSetPointTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="coolingSetBackTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="schedule" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "coolingSetPointTemperature",
            "coolingSetBackTemperature",
            "schedule"
        })
        public static class SpaceCooling {

            // The set point and set back values are both optional and independent. Either may be
            // null while the other is set, and their relative order is not checked.
            protected Double coolingSetPointTemperature;
            protected Double coolingSetBackTemperature;
            // Optional schedule. Null when absent, with no default profile supplied here.
            protected Profile schedule;

            /**
             * Gets the value of the coolingSetPointTemperature property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getCoolingSetPointTemperature() {
                return coolingSetPointTemperature;
            }

            /**
             * Sets the value of the coolingSetPointTemperature property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setCoolingSetPointTemperature(Double value) {
                this.coolingSetPointTemperature = value;
            }

            /**
             * Gets the value of the coolingSetBackTemperature property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getCoolingSetBackTemperature() {
                return coolingSetBackTemperature;
            }

            /**
             * Sets the value of the coolingSetBackTemperature property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setCoolingSetBackTemperature(Double value) {
                this.coolingSetBackTemperature = value;
            }

            /**
             * Gets the value of the schedule property.
             * 
             * @return
             *     possible object is
             *     {@link Profile }
             *     
             */
            public Profile getSchedule() {
                return schedule;
            }

            /**
             * Sets the value of the schedule property.
             * 
             * @param value
             *     allowed object is
             *     {@link Profile }
             *     
             */
            public void setSchedule(Profile value) {
                this.schedule = value;
            }

        }


        /**
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="heatingSetPointTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="heatingSetBackTemperature" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="schedule" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "heatingSetPointTemperature",
            "heatingSetBackTemperature",
            "schedule"
        })
        public static class SpaceHeating {

            // Same shape as SpaceCooling. Each value is null when absent, and nothing compares the
            // set point with the set back temperature.
            protected Double heatingSetPointTemperature;
            protected Double heatingSetBackTemperature;
            // Optional. Null omits the schedule element, leaving only the temperatures.
            protected Profile schedule;

            /**
             * Gets the value of the heatingSetPointTemperature property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getHeatingSetPointTemperature() {
                return heatingSetPointTemperature;
            }

            /**
             * Sets the value of the heatingSetPointTemperature property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setHeatingSetPointTemperature(Double value) {
                this.heatingSetPointTemperature = value;
            }

            /**
             * Gets the value of the heatingSetBackTemperature property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getHeatingSetBackTemperature() {
                return heatingSetBackTemperature;
            }

            /**
             * Sets the value of the heatingSetBackTemperature property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setHeatingSetBackTemperature(Double value) {
                this.heatingSetBackTemperature = value;
            }

            /**
             * Gets the value of the schedule property.
             * 
             * @return
             *     possible object is
             *     {@link Profile }
             *     
             */
            public Profile getSchedule() {
                return schedule;
            }

            /**
             * Sets the value of the schedule property.
             * 
             * @param value
             *     allowed object is
             *     {@link Profile }
             *     
             */
            public void setSchedule(Profile value) {
                this.schedule = value;
            }

        }


        /**
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="mechanicalAirChangeRate" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="healthyAirChangeRatePerPerson" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "mechanicalAirChangeRate",
            "healthyAirChangeRatePerPerson"
        })
        public static class Ventilation {

            // Both rates are optional boxed Doubles. Null means absent, and a per-zone rate and a
            // per-person rate can be set independently.
            protected Double mechanicalAirChangeRate;
            protected Double healthyAirChangeRatePerPerson;

            /**
             * Gets the value of the mechanicalAirChangeRate property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getMechanicalAirChangeRate() {
                return mechanicalAirChangeRate;
            }

            /**
             * Sets the value of the mechanicalAirChangeRate property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setMechanicalAirChangeRate(Double value) {
                this.mechanicalAirChangeRate = value;
            }

            /**
             * Gets the value of the healthyAirChangeRatePerPerson property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getHealthyAirChangeRatePerPerson() {
                return healthyAirChangeRatePerPerson;
            }

            /**
             * Sets the value of the healthyAirChangeRatePerPerson property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setHealthyAirChangeRatePerPerson(Double value) {
                this.healthyAirChangeRatePerPerson = value;
            }

        }

    }


    /**
     * 
     * Some defaults for occupants. for domestic zones, these are only informations, as the occupants will be explicitly modelled
     * 
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="occupancyDensity" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *         <element name="usageDaysPerYear" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
     *         <element name="usageHoursPerDay" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
     *         <element name="occupancyRate" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
     *         <element name="internGains" maxOccurs="unbounded" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 <sequence>
     *                   <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   <element name="averageInternGainPerSqm" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="convectiveFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="radiantFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="latentFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
     *                   <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
     *                 </sequence>
     *               </restriction>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "occupancyDensity",
        "usageDaysPerYear",
        "usageHoursPerDay",
        "occupancyRate",
        "internGains"
    })
    public static class Occupancy {
    
        // Boxed so that absence is distinct from 0.0. Null omits the element.
        protected Double occupancyDensity;
        // unsignedInt values range from 0 to 4294967295, beyond int, hence Long. The type is boxed
        // because the element is optional. The setter does not check the range.
        @XmlSchemaType(name = "unsignedInt")
        protected Long usageDaysPerYear;
        // Same mapping as usageDaysPerYear. Nothing here bounds the value to the hours of a day.
        @XmlSchemaType(name = "unsignedInt")
        protected Long usageHoursPerDay;
        // The element count of the profile's day lists is not checked against 8760 or 8784. Any
        // length is stored and written back.
        protected Profile occupancyRate;
        // Null until getInternGains is first called. Entries keep document order.
        protected List<Occupancy.InternGains> internGains;



        /**
         * Gets the value of the occupancyDensity property.
         * 
         * @return
         *     possible object is
         *     {@link Double }
         *
         */
        public Double getOccupancyDensity() {
            return occupancyDensity;
        }

        /**
         * Sets the value of the occupancyDensity property.
         * 
         * @param value
         *     allowed object is
         *     {@link Double }
         *
         */
        public void setOccupancyDensity(Double value) {
            this.occupancyDensity = value;
        }

        /**
         * Gets the value of the usageDaysPerYear property.
         * 
         * @return
         *     possible object is
         *     {@link Long }
         *
         */
        public Long getUsageDaysPerYear() {
            return usageDaysPerYear;
        }

        /**
         * Sets the value of the usageDaysPerYear property.
         * 
         * @param value
         *     allowed object is
         *     {@link Long }
         *
         */
        public void setUsageDaysPerYear(Long value) {
            this.usageDaysPerYear = value;
        }

        /**
         * Gets the value of the usageHoursPerDay property.
         * 
         * @return
         *     possible object is
         *     {@link Long }
         *
         */
        public Long getUsageHoursPerDay() {
            return usageHoursPerDay;
        }

        /**
         * Sets the value of the usageHoursPerDay property.
         * 
         * @param value
         *     allowed object is
         *     {@link Long }
         *
         */
        public void setUsageHoursPerDay(Long value) {
            this.usageHoursPerDay = value;
        }

        /**
         * Gets the value of the occupancyRate property.
         * 
         * @return
         *     possible object is
         *     {@link Profile }
         *
         *             Occupancy profile for one year. Should either represent a curve over 8760 hours of a non-leap year, or 8784 (2016, 2020) if used in a simulation with a leap year
         *             
         */
        public Profile getOccupancyRate() {
            return occupancyRate;
        }

        /**
         * Sets the value of the occupancyRate property.
         * 
         * @param value
         *     allowed object is
         *     {@link Profile }
         *
         *             Occupancy profile for one year. Should either represent a curve over 8760 hours of a non-leap year, or 8784 (2016, 2020) if used in a simulation with a leap year
         *             
         */
        public void setOccupancyRate(Profile value) {
            this.occupancyRate = value;
        }

        /**
         * Sub-values representing heat and/or moisture gains
         * 
         * Gets the value of the internGains property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the internGains property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getInternGains().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Occupancy.InternGains }
         * 
         * 
         * @return
         *     possible object is
         *     {@link Occupancy.InternGains }
         *
         */
        public List<Occupancy.InternGains> getInternGains() {
            // Created on first access, so callers can add gains without a null check. An empty
            // list writes no internGains elements.
            if (internGains == null) {
                internGains = new ArrayList<Occupancy.InternGains>();
            }
            return this.internGains;
        }


        /**
         *             occupants generate moisture and heat, which has to subtracted from the zones energy for space heating and added to the zones energy for space cooling
         *             <p>
         *             The ``Description`` describes the values. Using the currently implemented models it is better to define the sum of all values, as one value, as occupants mostly introduce their own loads.
         *             <p>
         *             For ``advanced`` models, one value per activity will ideally be possible. To add such values, just add them with the same description style (ActivityLabel [unit])
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         <element name="averageInternGainPerSqm" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="convectiveFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="radiantFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="latentFraction" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
         *         <element name="load" type="{http://www.weldanor.eu/BuildingUsageLibraries_v2}Profile" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "description",
            "averageInternGainPerSqm",
            "convectiveFraction",
            "radiantFraction",
            "latentFraction",
            "load"
        })
        public static class InternGains {
    
            // The description is optional free text. Null omits the element, and nothing here
            // parses the label or unit style described above.
            protected String description;
            // All numeric values are optional boxed Doubles. Each is null when absent, so a partly
            // filled entry is valid.
            protected Double averageInternGainPerSqm;
            // The three fractions are stored independently. Nothing here checks their range or
            // relates them to one another.
            protected Double convectiveFraction;
            protected Double radiantFraction;
            protected Double latentFraction;
            // Optional. Null when absent, and no profile is shared with the parent occupancyRate.
            protected Profile load;

            /**
             * Describes the type of Heat/Moisture Source
             * 
             * Gets the value of the description property.
             * 
             * @return
             *     possible object is
             *     {@link String }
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
             *     {@link String }
             *
             */
            public void setDescription(String value) {
                this.description = value;
            }

            /**
             * Gets the value of the averageInternGainPerSqm property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *
             */
            public Double getAverageInternGainPerSqm() {
                return averageInternGainPerSqm;
            }

            /**
             * Sets the value of the averageInternGainPerSqm property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *
             */
            public void setAverageInternGainPerSqm(Double value) {
                this.averageInternGainPerSqm = value;
            }

            /**
             * Gets the value of the convectiveFraction property.
             * 
             */
            public Double getConvectiveFraction() {
                return convectiveFraction;
            }

            /**
             * Sets the value of the convectiveFraction property.
             * 
             */
            public void setConvectiveFraction(Double value) {
                this.convectiveFraction = value;
            }

            /**
             * Gets the value of the radiantFraction property.
             * 
             */
            public Double getRadiantFraction() {
                return radiantFraction;
            }

            /**
             * Sets the value of the radiantFraction property.
             * 
             */
            public void setRadiantFraction(Double value) {
                this.radiantFraction = value;
            }

            /**
             * Gets the value of the latentFraction property.
             * 
             */
            public Double getLatentFraction() {
                return latentFraction;
            }

            /**
             * Sets the value of the latentFraction property.
             * 
             */
            public void setLatentFraction(Double value) {
                this.latentFraction = value;
            }

            /**
             * Gets the value of the load property.
             * 
             * @return
             *     possible object is
             *     {@link Profile }
             *
             */
            public Profile getLoad() {
                return load;
            }

            /**
             * Sets the value of the load property.
             * 
             * @param value
             *     allowed object is
             *     {@link Profile }
             *
             */
            public void setLoad(Profile value) {
                this.load = value;
            }

        }

    }

}
