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
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}windowType" maxOccurs="unbounded" minOccurs="0"/>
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
    "windowType"
})
@XmlRootElement(name = "windowLib")
public class WindowLib {

    // The schema marks name as required, but nothing here enforces it. A null name is written
    // without complaint and only fails validation against the schema.
    @XmlElement(required = true)
    protected String name;
    // Optional. When null, the element is left out on marshalling, and reading a document without
    // it leaves this null.
    protected String description;
    // Typed anyURI in the schema but held as a plain String. No URI parsing or checking happens
    // here, so any text is accepted and written back unchanged.
    @XmlSchemaType(name = "anyURI")
    protected String source;
    // Stays null until getWindowType is first called. With field access, the element name is this
    // field name and must match the entry in propOrder, so a rename has to change both.
    protected List<WindowLib.WindowType> windowType;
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
     * Gets the value of the windowType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the windowType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWindowType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WindowLib.WindowType }
     * 
     * 
     */
    public List<WindowLib.WindowType> getWindowType() {
        // Creating the list on first access means callers never receive null. A library with no
        // window types gives an empty list, and an empty list marshals to no windowType elements
        // at all.
        if (windowType == null) {
            windowType = new ArrayList<WindowLib.WindowType>();
        }
        return this.windowType;
    }

    /**
     * <complexType>
     *   <complexContent>
     *     <extension base="{http://www.weldanor.eu/BuildingPhysicsLibraries}basisConstructionType">
     *       <sequence>
     *         <element name="gValue" type="{http://www.w3.org/2001/XMLSchema}double"/>
     *         <element name="glazingNumber" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
     *         <element name="frameRatio" type="{http://www.w3.org/2001/XMLSchema}double"/>
     *       </sequence>
     *     </extension>
     *   </complexContent>
     * </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "id",
        "name",
        "uValue",
        "gValue",
        "glazingNumber",
        "frameRatio",
        "embodiedEnergy",
        "embodiedCarbon",
        "constructionDescription",
        "disposalEnergy",
        "disposalCarbon",
        "disposalDescription"
    })
    public static class WindowType {

        // The id is an XML token. On unmarshalling, CollapsedStringAdapter trims the ends and
        // folds inner whitespace runs to one space, so "  W   01 " is read as "W 01". Values set
        // through setId are written as given.
        @XmlElement(required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String id;
        @XmlElement(required = true)
        protected String name;
        // uValue, gValue and frameRatio are primitives. A missing element therefore reads as 0.0
        // and cannot be told apart from an explicit zero. The Java field name also fixes the XML
        // element name here.
        protected double uValue;
        protected double gValue;
        // unsignedInt allows 0 to 4294967295, which does not fit an int, hence long.
        // setGlazingNumber accepts negatives and larger values unchecked, and those give XML that
        // fails the schema.
        @XmlSchemaType(name = "unsignedInt")
        protected long glazingNumber;
        protected double frameRatio;
        // The embodied and disposal values are boxed Doubles so that null can mean "element
        // absent", which is distinct from 0.0.
        protected Double embodiedEnergy;
        protected Double embodiedCarbon;
        // Optional free text. Null omits the element, and whitespace is kept as written.
        protected String constructionDescription;
        protected Double disposalEnergy;
        protected Double disposalCarbon;
        protected String disposalDescription;
     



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
         * Gets the value of the uValue property.
         * 
         */
        public double getUValue() {
            return uValue;
        }

        /**
         * Sets the value of the uValue property.
         * 
         */
        public void setUValue(double value) {
            this.uValue = value;
        }

        /**
         * Gets the value of the gValue property.
         * 
         */
        public double getGValue() {
            return gValue;
        }

        /**
         * Sets the value of the gValue property.
         * 
         */
        public void setGValue(double value) {
            this.gValue = value;
        }

        /**
         * Gets the value of the glazingNumber property.
         * 
         */
        public long getGlazingNumber() {
            return glazingNumber;
        }

        /**
         * Sets the value of the glazingNumber property.
         * 
         */
        public void setGlazingNumber(long value) {
            this.glazingNumber = value;
        }

        /**
         * Gets the value of the frameRatio property.
         * 
         */
        public double getFrameRatio() {
            return frameRatio;
        }

        /**
         * Sets the value of the frameRatio property.
         * 
         */
        public void setFrameRatio(double value) {
            this.frameRatio = value;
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
