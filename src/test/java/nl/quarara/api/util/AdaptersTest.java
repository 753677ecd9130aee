/*
 * Runs the PCML adapters, message lookup, licence check and error paths end to end over JTOpen
 * sockets against the host that ibmi.Host starts on localhost. start signs on once, and all tests
 * share that connection. connect is public because SwitchUserTest and BaseApiTest also use it. The
 * expected values follow from host.properties and the program rules in ibmi.Programs.
 */
package nl.quarara.api.util;

import static org.junit.Assert.*;

import com.ibm.as400.access.AS400;

import nl.quarara.util.AS400Enhanced;

import org.junit.BeforeClass;
import org.junit.Test;

/** The PCML adapters and the licence check against the stand-in IBM i, started in-process. */
public class AdaptersTest {
	static AS400Enhanced as400;

	/** A signed-on connection to the stand-in; one server job. */
	public static AS400Enhanced connect() throws Exception {
		// Host.start returns at once after its first call in this JVM, so every test class may
		// call connect.
		ibmi.Host.start();
		AS400Enhanced as400 = new AS400Enhanced("localhost", "DEMOUSER", "DEMOPASS");
		// With the GUI off, a sign-on problem surfaces as an exception instead of a prompt.
		as400.setGuiAvailable(false);
		return as400;
	}

	@BeforeClass
	public static void start() throws Exception {
		as400 = connect();
	}

	@Test
	public void cmacdurlEncodesPasswordAndDocid() throws Exception {
		CmacdurlAdapter adapter = new CmacdurlAdapter(as400);
		adapter.setPARM1024UrlIn("http://docs.example/get");
		adapter.setPARM1024Docid("D1");
		adapter.setPARM1024Password("pw");
		adapter.call();
		// EBCDIC: D = C4, 1 = F1, p = 97, w = A6
		assertEquals("C4F1", adapter.getPARM1024GecodeerdDocid());
		assertEquals("97A6", adapter.getPARM1024GecodeerdPassword());
		// UrlOut is UrlIn followed by ?docid= and &pw= with the hex-encoded values, while Docid
		// itself comes back unchanged.
		assertEquals("http://docs.example/get?docid=C4F1&pw=97A6", adapter.getPARM1024UrlOut());
		assertEquals("D1", adapter.getPARM1024Docid());
	}

	@Test
	public void ibsversAndLstipldatAnswer() throws Exception {
		IbsversAdapter ibsvers = new IbsversAdapter(as400);
		assertTrue(ibsvers.execute());
		assertEquals("V1R0M0 STAND-IN", ibsvers.getVERS());
		LstipldatAdapter lstipldat = new LstipldatAdapter(as400);
		lstipldat.call();
		// LSTIPLDAT returns the time the host started, so only the yyyy-MM-dd HH:mm:ss format can
		// be checked.
		assertTrue(lstipldat.getIPLDAT(), lstipldat.getIPLDAT().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void qmhrtvmGivesTextOrThrowsTheMessage() throws Exception {
		// The message text comes back as stored, with its &1 placeholder left in place.
		assertEquals("Error found on &1 command.", new QmhrtvmAdapter(as400).getMessage("CPF0001", "QCPFMSG", "*LIBL"));
		try {
			// An unknown message id ends QMHRTVM with CPF2419, whose text becomes the exception
			// message.
			new QmhrtvmAdapter(as400).getMessage("CPF9999", "QCPFMSG", "*LIBL");
			fail();
		}
		catch (Exception e) {
			assertEquals("Message identifier CPF9999 not found in message file QCPFMSG in *LIBL.", e.getMessage());
		}
	}

	@Test
	public void licenceServerRefuses() throws Exception {
		LicenseChecker checker = new LicenseChecker(as400);
		// LCI006 answers every request with a 'No licence' text, so validateLicense and getModules
		// both report not ok.
		LicenseChecker.Result result = checker.validateLicense("IBS", "ABC");
		assertFalse(result.isOk());
		assertTrue(result.getMessage(), result.getMessage().startsWith("No licence"));
		result = checker.getModules("IBS");
		assertFalse(result.isOk());
		assertTrue(result.getMessage(), result.getMessage().startsWith("No licence"));
	}

	@Test
	public void pcmlAdapterFailsOutsideItsLibrary() throws Exception {
		IbsversAdapter adapter = new IbsversAdapter(as400);
		// With the path set to QTEMP, the call looks for IBSVERS in a library where the host has
		// no such program, and it ends with CPF9811.
		adapter.setPath("QTEMP");
		try {
			adapter.call();
			fail();
		}
		catch (Exception e) {
			// call throws with the fixed text iseriesproblem, and the host's message is read
			// separately with getFirstMessage.
			assertEquals("iseriesproblem", e.getMessage());
		}
		assertEquals("Program IBSVERS in library QTEMP not found.", adapter.getFirstMessage());
	}

	@Test
	public void tracingIsOffAfterAFailedDebugCall() throws Exception {
		// nothing listens on this loopback address, so the call throws
		AS400 nowhere = new AS400("127.0.0.2", "DEMOUSER", "DEMOPASS");
		nowhere.setGuiAvailable(false);
		IbsversAdapter adapter = new IbsversAdapter(nowhere);
		// Debug mode turns JTOpen tracing on for the call, and the catch block checks it is off
		// again after execute throws.
		adapter.setDebug(true);
		try {
			adapter.execute();
			fail();
		}
		catch (Exception e) {
			assertFalse(com.ibm.as400.access.Trace.isTraceOn());
		}
	}
}
