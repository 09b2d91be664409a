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
 *         <element name="shadingType" maxOccurs="unbounded" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="id" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *                   <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   <element name="external" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *                   <element name="solarTransmittance" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *                   <element name="visibleTransmittance" type="{http://www.w3.org/2001/XMLSchema}double"/>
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
    "shadingType"
})
@XmlRootElement(name = "shadingLib")
public class ShadingLib {

    @XmlElement(required = true)
    protected String name;
    protected String description;
    @XmlSchemaType(name = "anyURI")
    protected String source;
    protected List<ShadingLib.ShadingType> shadingType;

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
     * Gets the value of the shadingType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the shadingType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getShadingType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ShadingLib.ShadingType }
     * 
     * 
     */
    public List<ShadingLib.ShadingType> getShadingType() {
        if (shadingType == null) {
            shadingType = new ArrayList<ShadingLib.ShadingType>();
        }
        return this.shadingType;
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
        "external",
        "solarTransmittance",
        "visibleTransmittance"
    })
    public static class ShadingType {

        @XmlElement(required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String id;
        @XmlElement(required = true)
        protected String name;
        protected boolean external;
        protected double solarTransmittance;
        protected double visibleTransmittance;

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
         * Gets the value of the external property.
         * 
         */
        public boolean isExternal() {
            return external;
        }

        /**
         * Sets the value of the external property.
         * 
         */
        public void setExternal(boolean value) {
            this.external = value;
        }

        /**
         * Gets the value of the solarTransmittance property.
         * 
         */
        public double getSolarTransmittance() {
            return solarTransmittance;
        }

        /**
         * Sets the value of the solarTransmittance property.
         * 
         */
        public void setSolarTransmittance(double value) {
            this.solarTransmittance = value;
        }

        /**
         * Gets the value of the visibleTransmittance property.
         * 
         */
        public double getVisibleTransmittance() {
            return visibleTransmittance;
        }

        /**
         * Sets the value of the visibleTransmittance property.
         * 
         */
        public void setVisibleTransmittance(double value) {
            this.visibleTransmittance = value;
        }
    }

}
