package eu.weldanor.library.jaxb.physics;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <extension base="{http://www.weldanor.eu/BuildingPhysicsLibraries}buildingPhysicsCategory">
 *       <sequence>
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}buildingPhysicsVariant" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="fromInclusive" type="{http://www.w3.org/2001/XMLSchema}gYear" />
 *       <attribute name="toInclusive" type="{http://www.w3.org/2001/XMLSchema}gYear" />
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "buildingPhysicsVariant"
})
@XmlRootElement(name = "buildingYearRange")
public class BuildingYearRange
    extends BuildingPhysicsCategory
{

    protected List<BuildingPhysicsVariant> buildingPhysicsVariant;
    @XmlAttribute(name = "name")
    protected String name;
    // A missing bound leaves the range open on that side.
    @XmlAttribute(name = "fromInclusive")
    @XmlSchemaType(name = "gYear")
    protected XMLGregorianCalendar fromInclusive;
    @XmlAttribute(name = "toInclusive")
    @XmlSchemaType(name = "gYear")
    protected XMLGregorianCalendar toInclusive;

    /**
     * Gets the value of the buildingPhysicsVariant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the buildingPhysicsVariant property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBuildingPhysicsVariant().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BuildingPhysicsVariant }
     * 
     * 
     */
    public List<BuildingPhysicsVariant> getBuildingPhysicsVariant() {
        if (buildingPhysicsVariant == null) {
            buildingPhysicsVariant = new ArrayList<BuildingPhysicsVariant>();
        }
        return this.buildingPhysicsVariant;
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
     * Gets the value of the fromInclusive property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFromInclusive() {
        return fromInclusive;
    }

    /**
     * Sets the value of the fromInclusive property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFromInclusive(XMLGregorianCalendar value) {
        this.fromInclusive = value;
    }

    /**
     * Gets the value of the toInclusive property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getToInclusive() {
        return toInclusive;
    }

    /**
     * Sets the value of the toInclusive property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setToInclusive(XMLGregorianCalendar value) {
        this.toInclusive = value;
    }
}
