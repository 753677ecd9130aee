/*
 * Stand-in for Electric XML's electric.xml.Document (a library on no registry here): just the
 * members BaseApi calls, handing the work on to the JDK's DOM.
 */
package electric.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public class Document {
	private final org.w3c.dom.Document dom;

	/** Parses an XML document from its text. */
	public Document(String xml) throws Exception {
		dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** The root element. */
	public Element getRoot() {
		return new Element(dom.getDocumentElement());
	}

	/** The document as XML text. */
	public String toString() {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(dom), new StreamResult(w));
			return w.toString();
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
