package eu.weldanor.library.jaxb.physics;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <extension base="{http://www.weldanor.eu/BuildingPhysicsLibraries}basisType">
 *       <sequence>
 *         <element name="valid" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="protected" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}constructionLib"/>
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}windowLib"/>
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}shadingLib"/>
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}buildingPhysicsVariantId" maxOccurs="unbounded" minOccurs="0"/>
 *         <element ref="{http://www.weldanor.eu/BuildingPhysicsLibraries}buildingType" maxOccurs="unbounded"/>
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
    "valid",
    "_protected",
    "constructionLib",
    "windowLib",
    "shadingLib",
    "buildingPhysicsVariantId",
    "buildingType"
})
@XmlRootElement(name = "buildingPhysicsLibrary")
public class BuildingPhysicsLibrary {

    @XmlElement(required = true)
    protected String name;
    protected String description;
    @XmlSchemaType(name = "anyURI")
    protected String source;
    protected boolean valid;
    @XmlElement(name = "protected")
    protected boolean _protected;
    @XmlElement(required = true)
    protected ConstructionLib constructionLib;
    @XmlElement(required = true)
    protected WindowLib windowLib;
    @XmlElement(required = true)
    protected ShadingLib shadingLib;
    protected List<BuildingPhysicsVariantId> buildingPhysicsVariantId;
    @XmlElement(required = true)
    protected List<BuildingType> buildingType;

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
     * Gets the value of the constructionLib property.
     * 
     * @return
     *     possible object is
     *     {@link ConstructionLib }
     *     
     */
    public ConstructionLib getConstructionLib() {
        return constructionLib;
    }

    /**
     * Sets the value of the constructionLib property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConstructionLib }
     *     
     */
    public void setConstructionLib(ConstructionLib value) {
        this.constructionLib = value;
    }

    /**
     * Gets the value of the windowLib property.
     * 
     * @return
     *     possible object is
     *     {@link WindowLib }
     *     
     */
    public WindowLib getWindowLib() {
        return windowLib;
    }

    /**
     * Sets the value of the windowLib property.
     * 
     * @param value
     *     allowed object is
     *     {@link WindowLib }
     *     
     */
    public void setWindowLib(WindowLib value) {
        this.windowLib = value;
    }

    /**
     * Gets the value of the shadingLib property.
     * 
     * @return
     *     possible object is
     *     {@link ShadingLib }
     *     
     */
    public ShadingLib getShadingLib() {
        return shadingLib;
    }

    /**
     * Sets the value of the shadingLib property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShadingLib }
     *     
     */
    public void setShadingLib(ShadingLib value) {
        this.shadingLib = value;
    }

    /**
     * Gets the value of the buildingPhysicsVariantId property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the buildingPhysicsVariantId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBuildingPhysicsVariantId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BuildingPhysicsVariantId }
     * 
     * 
     */
    public List<BuildingPhysicsVariantId> getBuildingPhysicsVariantId() {
        if (buildingPhysicsVariantId == null) {
            buildingPhysicsVariantId = new ArrayList<BuildingPhysicsVariantId>();
        }
        return this.buildingPhysicsVariantId;
    }

    /**
     * Gets the value of the buildingType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the buildingType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBuildingType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BuildingType }
     * 
     * 
     */
    public List<BuildingType> getBuildingType() {
        if (buildingType == null) {
            buildingType = new ArrayList<BuildingType>();
        }
        return this.buildingType;
    }
}
