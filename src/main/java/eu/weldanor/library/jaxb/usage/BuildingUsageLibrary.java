package eu.weldanor.library.jaxb.usage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="source" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="valid" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="protected" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="mappingType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element ref="{http://www.weldanor.eu/BuildingUsageLibraries_v2}zoneUsageVariantId" maxOccurs="unbounded" minOccurs="0"/>
 *         <element ref="{http://www.weldanor.eu/BuildingUsageLibraries_v2}zoneUsageType" maxOccurs="unbounded"/>
 *         <element ref="{http://www.weldanor.eu/BuildingUsageLibraries_v2}alkisMapping" maxOccurs="unbounded"/>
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
    "name",
    "description",
    "source",
    "valid",
    "_protected",
    "mappingType",
    "zoneUsageVariantId",
    "zoneUsageType",
    "alkisMapping"
})
@XmlRootElement(name = "buildingUsageLibrary")
public class BuildingUsageLibrary {

    // Required by the schema only. A null name marshals without error here.
    @XmlElement(required = true)
    protected String name;
    protected String description;
    protected String source;
    // valid and _protected are primitive booleans. An absent element reads as false, the same as
    // an explicit false.
    protected boolean valid;
    // protected is a Java keyword, so the field is called _protected while the XML element is
    // pinned to "protected". propOrder lists the field name, so both spellings must stay in step.
    @XmlElement(name = "protected")
    protected boolean _protected;
    protected String mappingType;
    // Optional repeated element. The list is null until its getter runs, and an empty list writes
    // nothing.
    protected List<ZoneUsageVariantId> zoneUsageVariantId;
    // The schema needs at least one zoneUsageType, but an empty list still marshals, just without
    // any such element, and only schema validation would reject it.
    @XmlElement(required = true)
    protected List<ZoneUsageType> zoneUsageType;
    // Same rule as zoneUsageType. At least one alkisMapping is expected, but nothing here checks
    // the list size.
    @XmlElement(required = true)
    protected List<AlkisMapping> alkisMapping;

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
     * Gets the value of the valid property.
     * 
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Sets the value of the valid property.
     * 
     */
    public void setValid(boolean value) {
        this.valid = value;
    }

    /**
     * Gets the value of the protected property.
     * 
     */
    public boolean isProtected() {
        return _protected;
    }

    /**
     * Sets the value of the protected property.
     * 
     */
    public void setProtected(boolean value) {
        this._protected = value;
    }

    /**
     * Gets the value of the mappingType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMappingType() {
        return mappingType;
    }

    /**
     * Sets the value of the mappingType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMappingType(String value) {
        this.mappingType = value;
    }

    /**
     * Gets the value of the zoneUsageVariantId property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zoneUsageVariantId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZoneUsageVariantId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoneUsageVariantId }
     * 
     * 
     */
    public List<ZoneUsageVariantId> getZoneUsageVariantId() {
        // Lazily created so the getter never returns null. Adding to the returned list is the only
        // way to fill this property.
        if (zoneUsageVariantId == null) {
            zoneUsageVariantId = new ArrayList<ZoneUsageVariantId>();
        }
        return this.zoneUsageVariantId;
    }

    /**
     * Gets the value of the zoneUsageType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zoneUsageType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZoneUsageType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoneUsageType }
     * 
     * 
     */
    public List<ZoneUsageType> getZoneUsageType() {
        // Lazily created. An empty result may mean the document had none, since both cases look
        // the same after reading.
        if (zoneUsageType == null) {
            zoneUsageType = new ArrayList<ZoneUsageType>();
        }
        return this.zoneUsageType;
    }

    /**
     * Gets the value of the alkisMapping property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alkisMapping property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlkisMapping().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlkisMapping }
     * 
     * 
     */
    public List<AlkisMapping> getAlkisMapping() {
        // Lazily created like the other lists. Items keep document order on reading and are
        // written back in list order.
        if (alkisMapping == null) {
            alkisMapping = new ArrayList<AlkisMapping>();
        }
        return this.alkisMapping;
    }

}
