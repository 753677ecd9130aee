/*
 * Stand-in for Electric XML's electric.xml.Element (a library on no registry here): just the
 * members BaseApi calls, handing the work on to the JDK's DOM.
 */
package electric.xml;

import org.w3c.dom.Node;

public class Element {
	private final org.w3c.dom.Element dom;

	Element(org.w3c.dom.Element dom) {
		this.dom = dom;
	}

	/** The first child element with this name, or null. */
	public Element getElement(String name) {
		for (Node n = dom.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof org.w3c.dom.Element && n.getNodeName().equals(name))
				return new Element((org.w3c.dom.Element)n);
		return null;
	}

	/** Adds a child element with this name and returns it. */
	public Element addElement(String name) {
		return new Element((org.w3c.dom.Element)dom.appendChild(dom.getOwnerDocument().createElement(name)));
	}

	/** Removes the first child element with this name; returns it, or null when there is none. */
	public Element removeElement(String name) {
		Element e = getElement(name);
		if (e != null) dom.removeChild(e.dom);
		return e;
	}

	/** The text of the first child element with this name, or null when there is none. */
	public String getTextString(String name) {
		Element e = getElement(name);
		return e == null ? null : e.dom.getTextContent();
	}

	/** Replaces the content of this element with the text. */
	public Element setText(String text) {
		dom.setTextContent(text);
		return this;
	}
}
