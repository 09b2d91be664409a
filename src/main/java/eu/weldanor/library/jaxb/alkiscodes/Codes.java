package eu.weldanor.library.jaxb.alkiscodes;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.weldanor.eu/AlkisCodes}codesForBuildingUsageLibraryNamed"/>
 *         &lt;element ref="{http://www.weldanor.eu/AlkisCodes}code" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"codesForBuildingUsageLibraryNamed", "code"})
@XmlRootElement(name = "codes", namespace = "http://www.weldanor.eu/AlkisCodes")
public class Codes
{

	// Both elements are required and appear in this order. The first is bound as a plain Object,
	// not a typed class.
	@XmlElement(namespace = "http://www.weldanor.eu/AlkisCodes", required = true)
	protected Object codesForBuildingUsageLibraryNamed;
	// Holds one entry per code, in document order.
	@XmlElement(namespace = "http://www.weldanor.eu/AlkisCodes", required = true)
	protected List<Code> code;

	/**
	 * Gets the value of the codesForBuildingUsageLibraryNamed property.
	 *
	 * @return possible object is
	 * {@link Object }
	 */
	public Object getCodesForBuildingUsageLibraryNamed()
	{
		return codesForBuildingUsageLibraryNamed;
	}

	/**
	 * Sets the value of the codesForBuildingUsageLibraryNamed property.
	 *
	 * @param value allowed object is
	 *              {@link Object }
	 */
	public void setCodesForBuildingUsageLibraryNamed(Object value)
	{
		this.codesForBuildingUsageLibraryNamed = value;
	}

	/**
	 * Gets the value of the code property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the code property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCode().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Code }
	 */
	public List<Code> getCode()
	{
		// Created lazily, so the getter never returns null even when no code element was read.
		if(code == null)
		{
			code = new ArrayList<>();
		}
		return this.code;
	}

	/**
	 * <p>Java class for anonymous complex type.
	 * <p>
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * <p>
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;attribute name="from" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="to" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Code
	{

		/**
		 * The from attribute is a string and to is an int, so each entry maps a textual code to a
		 * number.
		 */
		@XmlAttribute(name = "from", required = true)
		protected String from;
		/**
		 * A primitive, so it reads 0 when it has not been set.
		 */
		@XmlAttribute(name = "to", required = true)
		protected int to;

		/**
		 * Gets the value of the from property.
		 *
		 * @return possible object is
		 * {@link String }
		 */
		public String getFrom()
		{
			return from;
		}

		/**
		 * Sets the value of the from property.
		 *
		 * @param value allowed object is
		 *              {@link String }
		 */
		public void setFrom(String value)
		{
			this.from = value;
		}

		/**
		 * Gets the value of the to property.
		 */
		public int getTo()
		{
			return to;
		}

		/**
		 * Sets the value of the to property.
		 */
		public void setTo(int value)
		{
			this.to = value;
		}

	}

}
