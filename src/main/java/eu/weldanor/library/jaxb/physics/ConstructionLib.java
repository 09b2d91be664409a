package eu.weldanor.library.jaxb.physics;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <extension base="{http://www.weldanor.eu/BuildingPhysicsLibraries}basisType">
 *       <sequence>
 *         <element name="materialCategory" maxOccurs="unbounded" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   <element name="material" maxOccurs="unbounded" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                             <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="conductivity" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *                             <element name="density" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *                             <element name="heatCapacity" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *                             <group ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}lifeCycleGroup"/>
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
 *         <element name="constructionCategory" maxOccurs="unbounded" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   <element name="constructionType" maxOccurs="unbounded" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           <sequence>
 *                             <element name="id" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *                             <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             <element name="layer" maxOccurs="unbounded">
 *                               <complexType>
 *                                 <complexContent>
 *                                   <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     <sequence>
 *                                       <element name="materialId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                                       <element name="thickness" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *                                     </sequence>
 *                                   </restriction>
 *                                 </complexContent>
 *                               </complexType>
 *                             </element>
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
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "description",
    "source",
    "materialCategory",
    "constructionCategory"
})
@XmlRootElement(name = "constructionLib")
public class ConstructionLib {

    @XmlElement(required = true)
    protected String name;
    protected String description;
    @XmlSchemaType(name = "anyURI")
    protected String source;
    protected List<ConstructionLib.MaterialCategory> materialCategory;
    protected List<ConstructionLib.ConstructionCategory> constructionCategory;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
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
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * Gets the value of the materialCategory property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the materialCategory property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMaterialCategory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConstructionLib.MaterialCategory }
     * 
     * 
     */
    public List<ConstructionLib.MaterialCategory> getMaterialCategory() {
        if (materialCategory == null) {
            materialCategory = new ArrayList<ConstructionLib.MaterialCategory>();
        }
        return this.materialCategory;
    }

    /**
     * Gets the value of the constructionCategory property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the constructionCategory property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConstructionCategory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConstructionLib.ConstructionCategory }
     * 
     * 
     */
    public List<ConstructionLib.ConstructionCategory> getConstructionCategory() {
        if (constructionCategory == null) {
            constructionCategory = new ArrayList<ConstructionLib.ConstructionCategory>();
        }
        return this.constructionCategory;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "constructionType"
    })
    public static class ConstructionCategory {

        @XmlElement(required = true)
        protected String name;
        protected List<ConstructionLib.ConstructionCategory.ConstructionType> constructionType;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the constructionType property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the constructionType property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getConstructionType().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ConstructionLib.ConstructionCategory.ConstructionType }
         * 
         * 
         */
        public List<ConstructionLib.ConstructionCategory.ConstructionType> getConstructionType() {
            if (constructionType == null) {
                constructionType = new ArrayList<ConstructionLib.ConstructionCategory.ConstructionType>();
            }
            return this.constructionType;
        }

        /**
         * <p>Java class for anonymous complex type.
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "name",
            "layer"
        })
        public static class ConstructionType {

            @XmlElement(required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "token")
            protected String id;
            @XmlElement(required = true)
            protected String name;
            // Layers are listed from the inside to the outside; their thickness is in metres.
            @XmlElement(required = true)
            protected List<ConstructionLib.ConstructionCategory.ConstructionType.Layer> layer;

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setId(String value) {
                this.id = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the layer property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the layer property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getLayer().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link ConstructionLib.ConstructionCategory.ConstructionType.Layer }
             * 
             * 
             */
            public List<ConstructionLib.ConstructionCategory.ConstructionType.Layer> getLayer() {
                if (layer == null) {
                    layer = new ArrayList<ConstructionLib.ConstructionCategory.ConstructionType.Layer>();
                }
                return this.layer;
            }

            /**
             * <p>Java class for anonymous complex type.
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "materialId",
                "thickness"
            })
            public static class Layer {

                protected int materialId;
                protected double thickness;

                /**
                 * Gets the value of the materialId property.
                 * 
                 */
                public int getMaterialId() {
                    return materialId;
                }

                /**
                 * Sets the value of the materialId property.
                 * 
                 */
                public void setMaterialId(int value) {
                    this.materialId = value;
                }

                /**
                 * Gets the value of the thickness property.
                 * 
                 */
                public double getThickness() {
                    return thickness;
                }

                /**
                 * Sets the value of the thickness property.
                 * 
                 */
                public void setThickness(double value) {
                    this.thickness = value;
                }
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "material"
    })
    public static class MaterialCategory {

        @XmlElement(required = true)
        protected String name;
        protected List<ConstructionLib.MaterialCategory.Material> material;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the material property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the material property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMaterial().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ConstructionLib.MaterialCategory.Material }
         * 
         * 
         */
        public List<ConstructionLib.MaterialCategory.Material> getMaterial() {
            if (material == null) {
                material = new ArrayList<ConstructionLib.MaterialCategory.Material>();
            }
            return this.material;
        }

        /**
         * <p>Java class for anonymous complex type.
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "name",
            "conductivity",
            "density",
            "heatCapacity",
            "embodiedEnergy",
            "embodiedCarbon",
            "constructionDescription",
            "disposalEnergy",
            "disposalCarbon",
            "disposalDescription"
        })
        public static class Material {

            protected int id;
            @XmlElement(required = true)
            protected String name;
            protected double conductivity;
            protected double density;
            protected double heatCapacity;
            protected Double embodiedEnergy;
            protected Double embodiedCarbon;
            protected String constructionDescription;
            protected Double disposalEnergy;
            protected Double disposalCarbon;
            protected String disposalDescription;

            /**
             * Gets the value of the id property.
             * 
             */
            public int getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             */
            public void setId(int value) {
                this.id = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the conductivity property.
             * 
             */
            public double getConductivity() {
                return conductivity;
            }

            /**
             * Sets the value of the conductivity property.
             * 
             */
            public void setConductivity(double value) {
                this.conductivity = value;
            }

            /**
             * Gets the value of the density property.
             * 
             */
            public double getDensity() {
                return density;
            }

            /**
             * Sets the value of the density property.
             * 
             */
            public void setDensity(double value) {
                this.density = value;
            }

            /**
             * Gets the value of the heatCapacity property.
             * 
             */
            public double getHeatCapacity() {
                return heatCapacity;
            }

            /**
             * Sets the value of the heatCapacity property.
             * 
             */
            public void setHeatCapacity(double value) {
                this.heatCapacity = value;
            }

            /**
             * Gets the value of the embodiedEnergy property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getEmbodiedEnergy() {
                return embodiedEnergy;
            }

            /**
             * Sets the value of the embodiedEnergy property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setEmbodiedEnergy(Double value) {
                this.embodiedEnergy = value;
            }

            /**
             * Gets the value of the embodiedCarbon property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getEmbodiedCarbon() {
                return embodiedCarbon;
            }

            /**
             * Sets the value of the embodiedCarbon property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setEmbodiedCarbon(Double value) {
                this.embodiedCarbon = value;
            }

            /**
             * Gets the value of the constructionDescription property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getConstructionDescription() {
                return constructionDescription;
            }

            /**
             * Sets the value of the constructionDescription property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setConstructionDescription(String value) {
                this.constructionDescription = value;
            }

            /**
             * Gets the value of the disposalEnergy property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getDisposalEnergy() {
                return disposalEnergy;
            }

            /**
             * Sets the value of the disposalEnergy property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setDisposalEnergy(Double value) {
                this.disposalEnergy = value;
            }

            /**
             * Gets the value of the disposalCarbon property.
             * 
             * @return
             *     possible object is
             *     {@link Double }
             *     
             */
            public Double getDisposalCarbon() {
                return disposalCarbon;
            }

            /**
             * Sets the value of the disposalCarbon property.
             * 
             * @param value
             *     allowed object is
             *     {@link Double }
             *     
             */
            public void setDisposalCarbon(Double value) {
                this.disposalCarbon = value;
            }

            /**
             * Gets the value of the disposalDescription property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDisposalDescription() {
                return disposalDescription;
            }

            /**
             * Sets the value of the disposalDescription property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDisposalDescription(String value) {
                this.disposalDescription = value;
            }
        }

    }

}
