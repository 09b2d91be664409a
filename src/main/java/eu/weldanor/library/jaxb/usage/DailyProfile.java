package eu.weldanor.library.jaxb.usage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * A profile. Can be either a 24h day, or 8760/8784 values for the whole year dependent on the use case
 * 
 *
 * <pre>{@code
 * <complexType name="DailyProfile">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="source" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="values">
 *           <simpleType>
 *             <list itemType="{http://www.w3.org/2001/XMLSchema}double" />
 *           </simpleType>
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
@XmlType(name = "DailyProfile", propOrder = {
    "source",
    "values"
})
public class DailyProfile {

    // Optional. Null omits the element, and it does not affect how the values are read.
    protected String source;
    // @XmlList packs all numbers into one element as whitespace-separated text: "0.0 0.5 1.0"
    // reads as [0.0, 0.5, 1.0]. The count is never checked, so 24, 8760 or any other length is
    // accepted alike.
    @XmlList
    @XmlElement(type = Double.class)
    protected List<Double> values;

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     *             Optional value. Can be used to express the origin of the values (in case the values are national standard values)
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
     *     {@link java.lang.String }
     *     
     *             Optional value. Can be used to express the origin of the values (in case the values are national standard values)
     *         
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * 
     * A list of values. Must be interpreted as a function of time. (See @description)
     * 
     * Gets the value of the values property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the values property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public List<Double> getValues() {
        // Created on first access, so an absent values element yields an empty list rather than
        // null. An empty list marshals as an empty values element.
        if (values == null) {
            values = new ArrayList<Double>();
        }
        return this.values;
    }

}
