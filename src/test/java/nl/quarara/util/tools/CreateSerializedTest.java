/*
 * Checks the CreateSerializedPcml and CreateSerializedRfml tools, which write .ser files next to
 * the PCML and RFML documents in the build output. Each check loads a document from its .ser and
 * from its source and compares the element names, which are read by reflection from JTOpen's
 * private fields. The last test packs the build output into a jar and runs both tools in separate
 * JVMs.
 */
package nl.quarara.util.tools;

import static org.junit.Assert.*;

import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.as400.data.RecordFormatDocument;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Set;

import org.junit.Test;

/** Runs the tools from the project root, where the build leaves bin/nl/quarara/api/util/pcml/. */
public class CreateSerializedTest {
	static final String DIR = "bin/nl/quarara/api/util/pcml/";
	static final String PACKAGE = "nl.quarara.api.util.pcml.";

	/** The names of the elements a loaded document holds. */
	static Set elements(Object document, String field) throws Exception {
		// m_pcmlDoc and m_rfmlDoc_ are private JTOpen fields, and renamed fields make
		// getDeclaredField throw.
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
			// Equal key sets show that the serialized document holds the same elements as the
			// source.
			assertEquals(name, elements(new ProgramCallDocument(null, PACKAGE + name + ".pcml"), "m_pcmlDoc"), fromSer);
		}
	}

	@Test
	public void serializesEachRfml() throws Exception {
		CreateSerializedRfml.main(new String[0]);
		assertTrue(new File(DIR + "qmhrtvm.rfml.ser").isFile());
		Set fromSer = elements(new RecordFormatDocument(PACKAGE + "qmhrtvm"), "m_rfmlDoc_");
		// Requiring RTVM0100.MESSAGE keeps two empty sets from passing the comparison.
		assertTrue(fromSer.contains("RTVM0100.MESSAGE"));
		assertEquals(elements(new RecordFormatDocument(PACKAGE + "qmhrtvm.rfml"), "m_rfmlDoc_"), fromSer);
	}

	/** Both tools with the classes and documents in a jar, as a packaged build runs them. */
	@Test
	public void serializesFromAJar() throws Exception {
		Path root = Files.createTempDirectory("tools"), dir = Files.createDirectories(root.resolve(DIR));
		// Only the qmhrtvm documents are copied, into the same relative path under root, where the
		// .ser files are then expected.
		for (String name : new String[] { "qmhrtvm.pcml", "qmhrtvm.rfml" }) Files.copy(Path.of(DIR + name), dir.resolve(name));
		String bin = System.getProperty("java.home") + "/bin/";
		// jar and java come from the running JDK's bin directory, and each process must exit with
		// 0.
		assertEquals(0, new ProcessBuilder(bin + "jar", "cf", root + "/app.jar", "-C", "bin", ".").inheritIO().start().waitFor());
		// The class path is app.jar, relative to the working directory root, plus the location
		// JTOpen's classes were loaded from.
		String cp = "app.jar" + File.pathSeparator + new File(ProgramCallDocument.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		for (String tool : new String[] { "Pcml", "Rfml" })
			assertEquals(0, new ProcessBuilder(bin + "java", "-cp", cp, "nl.quarara.util.tools.CreateSerialized" + tool).directory(root.toFile()).inheritIO().start().waitFor());
		assertTrue(Files.isRegularFile(dir.resolve("qmhrtvm.pcml.ser")));
		assertTrue(Files.isRegularFile(dir.resolve("qmhrtvm.rfml.ser")));
	}
}
