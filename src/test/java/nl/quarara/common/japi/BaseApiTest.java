package nl.quarara.common.japi;

import static org.junit.Assert.*;

import com.ibm.as400.access.ProgramParameter;

import electric.xml.Document;
import electric.xml.Element;

import java.math.BigDecimal;

import org.junit.Test;

public class BaseApiTest {

	/** A caller's subclass, as the library expects one. */
	static class Api extends BaseApi {
		public ProgramParameter[] createInputParameterList() { return new ProgramParameter[0]; }
		public void handleOutputFromCall(ProgramParameter[] parmList) { }
	}

	@Test
	public void processXMLRequestReplacesOutputArgumentsWithError() throws Exception {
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
		assertEquals("", api.getElementValueAsString(root, "Missing"));
		assertEquals(new BigDecimal("12.5"), api.getElementValueAsBigDecimal(root, "N"));
		assertEquals(BigDecimal.ZERO, api.getElementValueAsBigDecimal(root, "Missing"));
		assertNull(root.getElement("Added"));
		BaseApi.setElementValue(root, "Added", "v");
		assertEquals("v", root.getTextString("Added"));
	}
}
