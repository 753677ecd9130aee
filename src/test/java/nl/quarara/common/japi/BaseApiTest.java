/*
 * Exercises BaseApi through two subclasses. Api has no parameters and serves the error reporting,
 * conversion and XML helper tests. XmlApi calls QUSCHGUS to write a document into the user space
 * that getXMLResult gives it. Tests that call programs sign on through AdaptersTest.connect, while
 * the XML helper tests need no connection.
 */
package nl.quarara.common.japi;

import static org.junit.Assert.*;

import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.ProgramParameter;

import electric.xml.Document;
import electric.xml.Element;

import java.math.BigDecimal;

import nl.quarara.api.util.AdaptersTest;
import nl.quarara.util.AS400Enhanced;

import org.junit.Test;

public class BaseApiTest {

	/** A caller's subclass, as the library expects one. */
	static class Api extends BaseApi {
		public ProgramParameter[] createInputParameterList() { return new ProgramParameter[0]; }
		public void handleOutputFromCall(ProgramParameter[] parmList) { }
	}

	/** Writes an XML document into the user space getXMLResult names, through QUSCHGUS. */
	static class XmlApi extends BaseApi {
		/**
		 * space is set through setUserSpaceName, and createInputParameterList pads it to the
		 * 20-byte qualified name that QUSCHGUS reads.
		 */
		String space, xml;

		XmlApi(AS400Enhanced as400, String xml) {
			super(as400, "QSYS", "QUSCHGUS");
			this.xml = xml;
		}

		public void setUserSpaceName(String spaceName) { space = spaceName; }

		public ProgramParameter[] createInputParameterList() {
			// QUSCHGUS takes the qualified name, start 1 (1-based), the length, the data and force
			// '0'; xml.length() serves as both the length parameter and the width of the data
			// field.
			return new ProgramParameter[] { new ProgramParameter(stringToByte(space, 20)),
				new ProgramParameter(BinaryConverter.intToByteArray(1)), new ProgramParameter(BinaryConverter.intToByteArray(xml.length())),
				new ProgramParameter(stringToByte(xml, xml.length())), new ProgramParameter(stringToByte("0", 1)) };
		}

		public void handleOutputFromCall(ProgramParameter[] parmList) { }
	}

	@Test
	public void getXMLResultReadsWhatTheProgramWrote() throws Exception {
		AS400Enhanced as400 = AdaptersTest.connect();
		// The document that XmlApi writes into the user space comes back whole from getXMLResult.
		assertEquals("<Result><A>long value</A></Result>", new XmlApi(as400, "<Result><A>long value</A></Result>").getXMLResult());
		// the same space again, handed out blank
		assertEquals("<R/>", new XmlApi(as400, "<R/>").getXMLResult());
		// a failed call gives its error, not the blank space
		XmlApi missing = new XmlApi(as400, "<R/>");
		// initialize re-points the call at QGPL/NOPGM, which does not exist, so the call fails
		// with CPF9811.
		missing.initialize(as400, "QGPL", "NOPGM");
		assertTrue(missing.getXMLResult().startsWith("Error while calling program: NOPGM."));
	}

	@Test
	public void missingProgramFailsWithMessages() throws Exception {
		Api api = new Api();
		api.initialize(AdaptersTest.connect(), "QGPL", "NOPGM");
		assertFalse(api.execute());
		// The single message is formatted as Error(0)= followed by its text and a closing
		// semicolon.
		assertEquals("Error(0)=Program NOPGM in library QGPL not found.;", api.getAS400MessagesAsString());
		assertTrue(api.getCallError(), api.getCallError().startsWith("BaseAPI call Failure"));
	}

	@Test
	public void conversions() throws Exception {
		Api api = new Api();
		api.initialize(AdaptersTest.connect(), "QGPL", "NOPGM");
		// Right alignment with fill '0' pads AB to 000AB, left alignment pads with blanks on the
		// right, and an overlong ABCDE in 3 positions keeps ABC.
		assertEquals("000AB", api.byteToString(api.stringToByte("AB", 5, BaseApi.ALIGN_RIGHT, '0'), 0, 5));
		assertEquals("AB   ", api.byteToString(api.stringToByte("AB", 5, BaseApi.ALIGN_LEFT), 0, 5));
		assertEquals("ABC", api.byteToString(api.stringToByte("ABCDE", 3, BaseApi.ALIGN_RIGHT), 0, 3));
		byte[] buffer = new byte[6];
		// This overload writes into buffer at offsets 2 to 5 and leaves the first two bytes alone.
		api.stringToByte("XY", 4, BaseApi.ALIGN_RIGHT, '*', buffer, 2);
		assertEquals("**XY", api.byteToString(buffer, 2, 4));
		// Seven packed digits take 4 bytes: -123.45 at scale 2 gives the digits 0012345 plus the
		// negative sign nibble D, so the bytes are 00 12 34 5D.
		byte[] packed = api.bigDecimalToByte(new BigDecimal("-123.45"), 7, 2, BaseApi.PACKED);
		assertArrayEquals(new byte[] { 0x00, 0x12, 0x34, 0x5D }, packed);
		assertEquals(new BigDecimal("-123.45"), api.byteToBigDecimal(packed, 7, 2, BaseApi.PACKED));
		// Five zoned digits with one decimal: 42.5 gives the digits 00425, one byte each with zone
		// F, so the last byte F5 also carries the positive sign.
		byte[] zoned = api.bigDecimalToByte(new BigDecimal("42.5"), 5, 1, BaseApi.ZONED);
		assertArrayEquals(new byte[] { (byte)0xF0, (byte)0xF0, (byte)0xF4, (byte)0xF2, (byte)0xF5 }, zoned);
		assertEquals(new BigDecimal("42.5"), api.byteToBigDecimal(zoned, 5, 1, BaseApi.ZONED));
	}

	@Test
	public void processXMLRequestReplacesOutputArgumentsWithError() throws Exception {
		// The base processXMLRequest empties OutputArguments, puts an Error element there holding
		// the not-implemented text, and leaves InputArguments as they were.
		String reply = new Api().processXMLRequest(
			"<Envelope><InputArguments><A>1</A></InputArguments><OutputArguments><Old>x</Old></OutputArguments></Envelope>");
		Element root = new Document(reply).getRoot();
		Element output = root.getElement("OutputArguments");
		assertNull(output.getElement("Old"));
		assertEquals("API Adapter class does not implement the processXMLRequest method", output.getTextString("Error"));
		assertEquals("1", root.getElement("InputArguments").getTextString("A"));
	}

	@Test
	public void missingElementRules() throws Exception {
		Api api = new Api();
		Element root = new Document("<Root><N>12.5</N></Root>").getRoot();
		// A missing element reads as an empty string, and as BigDecimal.ZERO when read as a
		// number.
		assertEquals("", api.getElementValueAsString(root, "Missing"));
		assertEquals(new BigDecimal("12.5"), api.getElementValueAsBigDecimal(root, "N"));
		assertEquals(BigDecimal.ZERO, api.getElementValueAsBigDecimal(root, "Missing"));
		assertNull(root.getElement("Added"));
		// setElementValue adds the child element when it is not there yet.
		BaseApi.setElementValue(root, "Added", "v");
		assertEquals("v", root.getTextString("Added"));
	}
}
