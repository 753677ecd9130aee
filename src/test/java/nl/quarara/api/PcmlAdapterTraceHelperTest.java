/*
 * Checks that PcmlAdapterTraceHelper.printBuffer writes a CMACDURL adapter's PARM1024 fields to
 * standard output, using an AS400 object whose system is never connected to.
 */
package nl.quarara.api;

import static org.junit.Assert.*;

import com.ibm.as400.access.AS400;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import nl.quarara.api.util.CmacdurlAdapter;

import org.junit.Test;

public class PcmlAdapterTraceHelperTest {

	@Test
	public void printBufferPrintsEveryStructField() throws Exception {
		CmacdurlAdapter adapter = new CmacdurlAdapter(new AS400("never.connected", "USER", "PASSWORD"));
		adapter.setPARM1024UrlIn("http://docs.example/get");
		adapter.setPARM1024DocSys("ARCHIEF");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped for an autoflushing stream over out so all printed text is
		// captured, and the finally block restores it even when printBuffer throws.
		System.setOut(new PrintStream(out, true));
		try {
			PcmlAdapterTraceHelper.printBuffer(adapter);
		}
		finally {
			System.setOut(old);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("CMACDURL.PARM1024.UrlIn = 'http://docs.example/get'"));
		assertTrue(printed, printed.contains("CMACDURL.PARM1024.DocSys = 'ARCHIEF'"));
		// The exact count of ten lines ties this test to the printed layout, so any change in the
		// fields or the output format breaks it.
		assertEquals(printed, 10, printed.split("\n").length);
	}
}
