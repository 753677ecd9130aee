package nl.quarara.util.tools;

import static org.junit.Assert.*;

import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.as400.data.RecordFormatDocument;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Set;

import org.junit.Test;

/** Runs the tools from the project root, where the build leaves bin/nl/quarara/api/util/pcml/. */
public class CreateSerializedTest {
	static final String DIR = "bin/nl/quarara/api/util/pcml/";
	static final String PACKAGE = "nl.quarara.api.util.pcml.";

	/** The names of the elements a loaded document holds. */
	static Set elements(Object document, String field) throws Exception {
		Field f = document.getClass().getDeclaredField(field);
		f.setAccessible(true);
		Object doc = f.get(document);
		Class c = doc.getClass();
		while (!c.getSimpleName().equals("PcmlDocRoot")) c = c.getSuperclass();
		Field hash = c.getDeclaredField("m_hash");
		hash.setAccessible(true);
		return ((Hashtable)hash.get(doc)).keySet();
	}

	@Test
	public void serializesEachPcml() throws Exception {
		CreateSerializedPcml.main(new String[0]);
		for (String name : new String[] { "cmacdurl", "ibsvers", "lci006", "lstipldat", "qmhrtvm", "qsysgetph", "qwtsetp" }) {
			assertTrue(name, new File(DIR + name + ".pcml.ser").isFile());
			// the name without extension loads the .ser first, the name with .pcml the source
			Set fromSer = elements(new ProgramCallDocument(null, PACKAGE + name), "m_pcmlDoc");
			assertEquals(name, elements(new ProgramCallDocument(null, PACKAGE + name + ".pcml"), "m_pcmlDoc"), fromSer);
		}
	}

	@Test
	public void serializesEachRfml() throws Exception {
		CreateSerializedRfml.main(new String[0]);
		assertTrue(new File(DIR + "qmhrtvm.rfml.ser").isFile());
		Set fromSer = elements(new RecordFormatDocument(PACKAGE + "qmhrtvm"), "m_rfmlDoc_");
		assertTrue(fromSer.contains("RTVM0100.MESSAGE"));
		assertEquals(elements(new RecordFormatDocument(PACKAGE + "qmhrtvm.rfml"), "m_rfmlDoc_"), fromSer);
	}
}
