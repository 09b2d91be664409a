package eu.weldanor.library.jaxb.usage;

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
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="id" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         <element name="shortLabel" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="primaryZoneUsageTypeId" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="secondaryZoneUsageTypeId" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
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
    "id",
    "shortLabel",
    "label",
    "primaryZoneUsageTypeId",
    "secondaryZoneUsageTypeId"
})
@XmlRootElement(name = "alkisMapping")
public class AlkisMapping {

    // unsignedInt held as a primitive long. A missing id reads as 0, and setId does not check the
    // 0 to 4294967295 range.
    @XmlSchemaType(name = "unsignedInt")
    protected long id;
    // shortLabel is a token. Inner and outer whitespace is collapsed when read, so "A  B " becomes
    // "A B". It is required by the schema but not checked here.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String shortLabel;
    // label is a plain string, so unlike shortLabel its whitespace is kept exactly as in the
    // document.
    @XmlElement(required = true)
    protected String label;
    // Optional token. It is null when the element is absent and collapsed like shortLabel when
    // present. Values set in code are written unchanged.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String primaryZoneUsageTypeId;
    // Independent of the primary id. Either, both or neither may be set, and nothing here requires
    // the primary when a secondary is given.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String secondaryZoneUsageTypeId;

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the shortLabel property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public String getShortLabel() {
        return shortLabel;
    }

    /**
     * Sets the value of the shortLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setShortLabel(String value) {
        this.shortLabel = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the primaryZoneUsageTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public String getPrimaryZoneUsageTypeId() {
        return primaryZoneUsageTypeId;
    }

    /**
     * Sets the value of the primaryZoneUsageTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setPrimaryZoneUsageTypeId(String value) {
        this.primaryZoneUsageTypeId = value;
    }

    /**
     * Gets the value of the secondaryZoneUsageTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public String getSecondaryZoneUsageTypeId() {
        return secondaryZoneUsageTypeId;
    }

    /**
     * Sets the value of the secondaryZoneUsageTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setSecondaryZoneUsageTypeId(String value) {
        this.secondaryZoneUsageTypeId = value;
    }

}
