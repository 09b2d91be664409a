package eu.weldanor.library.jaxb.physics;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for shellProperties complex type.
 * 
 * <pre>{@code
 * <complexType name="shellProperties">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="constructionTypeId" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="windowTypeId" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="shadingTypeId" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="windowRatio" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="shortWaveReflectance" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="uValue" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shellProperties", propOrder = {
    "constructionTypeId",
    "windowTypeId",
    "shadingTypeId",
    "windowRatio",
    "shortWaveReflectance",
    "uValue"
})
public class ShellProperties {

    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String constructionTypeId;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String windowTypeId;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String shadingTypeId;
    protected Double windowRatio;
    protected Double shortWaveReflectance;
    protected Double uValue;

    /**
     * Gets the value of the constructionTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConstructionTypeId() {
        return constructionTypeId;
    }

    /**
     * Sets the value of the constructionTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConstructionTypeId(String value) {
        this.constructionTypeId = value;
    }

    /**
     * Gets the value of the windowTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWindowTypeId() {
        return windowTypeId;
    }

    /**
     * Sets the value of the windowTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWindowTypeId(String value) {
        this.windowTypeId = value;
    }

    /**
     * Gets the value of the shadingTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShadingTypeId() {
        return shadingTypeId;
    }

    /**
     * Sets the value of the shadingTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShadingTypeId(String value) {
        this.shadingTypeId = value;
    }

    /**
     * Gets the value of the windowRatio property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getWindowRatio() {
        return windowRatio;
    }

    /**
     * Sets the value of the windowRatio property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setWindowRatio(Double value) {
        this.windowRatio = value;
    }

    /**
     * Gets the value of the shortWaveReflectance property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getShortWaveReflectance() {
        return shortWaveReflectance;
    }

    /**
     * Sets the value of the shortWaveReflectance property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setShortWaveReflectance(Double value) {
        this.shortWaveReflectance = value;
    }

    /**
     * Gets the value of the uValue property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getUValue() {
        return uValue;
    }

    /**
     * Sets the value of the uValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setUValue(Double value) {
        this.uValue = value;
    }
}
