package eu.weldanor.library.jaxb.physics;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for buildingPhysicsCategory complex type.
 * 
 * <p>Every value is optional: an omitted one is inherited from the enclosing, more general
 * category (building type, then year range, then variant).
 * 
 * <pre>{@code
 * <complexType name="buildingPhysicsCategory">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="averageStoreyHeight" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="buildingEffectiveThermalCapacity" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="thermalBridgeUValue" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="indirectlyHeatedAreaRatio" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="infiltrationRate" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="outWalls" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *         <element name="groundShell" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *         <element name="pitchedRoof" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *         <element name="topCeiling" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *         <element name="sharedWalls" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *         <element name="interiorWalls" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *         <element name="intermediaryFloors" type="{http://www.weldanor.eu/BuildingPhysicsLibraries}shellProperties" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "buildingPhysicsCategory", propOrder = {
    "averageStoreyHeight",
    "buildingEffectiveThermalCapacity",
    "thermalBridgeUValue",
    "indirectlyHeatedAreaRatio",
    "infiltrationRate",
    "outWalls",
    "groundShell",
    "pitchedRoof",
    "topCeiling",
    "sharedWalls",
    "interiorWalls",
    "intermediaryFloors"
})
@XmlSeeAlso({
    BuildingType.class,
    BuildingYearRange.class,
    BuildingPhysicsVariant.class
})
public class BuildingPhysicsCategory {

    protected Double averageStoreyHeight;
    protected Double buildingEffectiveThermalCapacity;
    protected Double thermalBridgeUValue;
    protected Double indirectlyHeatedAreaRatio;
    protected Double infiltrationRate;
    protected ShellProperties outWalls;
    protected ShellProperties groundShell;
    protected ShellProperties pitchedRoof;
    protected ShellProperties topCeiling;
    protected ShellProperties sharedWalls;
    protected ShellProperties interiorWalls;
    protected ShellProperties intermediaryFloors;

    /**
     * Gets the value of the averageStoreyHeight property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getAverageStoreyHeight() {
        return averageStoreyHeight;
    }

    /**
     * Sets the value of the averageStoreyHeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setAverageStoreyHeight(Double value) {
        this.averageStoreyHeight = value;
    }

    /**
     * Gets the value of the buildingEffectiveThermalCapacity property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getBuildingEffectiveThermalCapacity() {
        return buildingEffectiveThermalCapacity;
    }

    /**
     * Sets the value of the buildingEffectiveThermalCapacity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setBuildingEffectiveThermalCapacity(Double value) {
        this.buildingEffectiveThermalCapacity = value;
    }

    /**
     * Gets the value of the thermalBridgeUValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getThermalBridgeUValue() {
        return thermalBridgeUValue;
    }

    /**
     * Sets the value of the thermalBridgeUValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setThermalBridgeUValue(Double value) {
        this.thermalBridgeUValue = value;
    }

    /**
     * Gets the value of the indirectlyHeatedAreaRatio property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getIndirectlyHeatedAreaRatio() {
        return indirectlyHeatedAreaRatio;
    }

    /**
     * Sets the value of the indirectlyHeatedAreaRatio property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setIndirectlyHeatedAreaRatio(Double value) {
        this.indirectlyHeatedAreaRatio = value;
    }

    /**
     * Gets the value of the infiltrationRate property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getInfiltrationRate() {
        return infiltrationRate;
    }

    /**
     * Sets the value of the infiltrationRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setInfiltrationRate(Double value) {
        this.infiltrationRate = value;
    }

    /**
     * Gets the value of the outWalls property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getOutWalls() {
        return outWalls;
    }

    /**
     * Sets the value of the outWalls property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setOutWalls(ShellProperties value) {
        this.outWalls = value;
    }

    /**
     * Gets the value of the groundShell property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getGroundShell() {
        return groundShell;
    }

    /**
     * Sets the value of the groundShell property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setGroundShell(ShellProperties value) {
        this.groundShell = value;
    }

    /**
     * Gets the value of the pitchedRoof property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getPitchedRoof() {
        return pitchedRoof;
    }

    /**
     * Sets the value of the pitchedRoof property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setPitchedRoof(ShellProperties value) {
        this.pitchedRoof = value;
    }

    /**
     * Gets the value of the topCeiling property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getTopCeiling() {
        return topCeiling;
    }

    /**
     * Sets the value of the topCeiling property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setTopCeiling(ShellProperties value) {
        this.topCeiling = value;
    }

    /**
     * Gets the value of the sharedWalls property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getSharedWalls() {
        return sharedWalls;
    }

    /**
     * Sets the value of the sharedWalls property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setSharedWalls(ShellProperties value) {
        this.sharedWalls = value;
    }

    /**
     * Gets the value of the interiorWalls property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getInteriorWalls() {
        return interiorWalls;
    }

    /**
     * Sets the value of the interiorWalls property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setInteriorWalls(ShellProperties value) {
        this.interiorWalls = value;
    }

    /**
     * Gets the value of the intermediaryFloors property.
     * 
     * @return
     *     possible object is
     *     {@link ShellProperties }
     *     
     */
    public ShellProperties getIntermediaryFloors() {
        return intermediaryFloors;
    }

    /**
     * Sets the value of the intermediaryFloors property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShellProperties }
     *     
     */
    public void setIntermediaryFloors(ShellProperties value) {
        this.intermediaryFloors = value;
    }
}
