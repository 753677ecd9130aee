import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.ProgramParameter;

import nl.quarara.api.util.IbsversAdapter;
import nl.quarara.api.util.LicenseChecker;
import nl.quarara.api.util.LstipldatAdapter;
import nl.quarara.common.japi.BaseApi;
import nl.quarara.util.AS400Enhanced;

/**
 * The library in short: sign on, call two programs through their PCML adapters, check a licence
 * and read the XML a program leaves in a user space. Run it against the stand-in IBM i (README).
 */
public class Example {

	/** A hand-built call of QUSCHGUS that puts an XML document into the user space it is given. */
	static class XmlWriter extends BaseApi {
		/**
		 * Only the XML's own length is written, so the rest of the space keeps the blanks it was
		 * lent with.
		 */
		private final String xml;
		private String userSpace;

		XmlWriter(AS400Enhanced as400, String xml) {
			super(as400, "QSYS", "QUSCHGUS");
			this.xml = xml;
		}

		public void setUserSpaceName(String spaceName) {
			userSpace = spaceName;
		}

		/**
		 * Parameters in QUSCHGUS order: the 20-character space name set before the call, start
		 * position 1, the length, the XML itself and force "0".
		 */
		public ProgramParameter[] createInputParameterList() {
			return new ProgramParameter[] {
				new ProgramParameter(stringToByte(userSpace, 20)),
				new ProgramParameter(BinaryConverter.intToByteArray(1)),
				new ProgramParameter(BinaryConverter.intToByteArray(xml.length())),
				new ProgramParameter(stringToByte(xml, xml.length())),
				new ProgramParameter(stringToByte("0", 1)) };
		}

		/**
		 * QUSCHGUS gives nothing back; getXMLResult reads the XML from the space afterwards.
		 */
		public void handleOutputFromCall(ProgramParameter[] parmList) {
		}
	}

	public static void main(String[] args) throws Exception {
		AS400Enhanced as400 = new AS400Enhanced("localhost", "DEMOUSER", "DEMOPASS");
		// Without a GUI, JTOpen throws on a sign-on problem instead of opening a prompt.
		as400.setGuiAvailable(false);

		IbsversAdapter ibsvers = new IbsversAdapter(as400);
		ibsvers.call();
		System.out.println("version: " + ibsvers.getVERS());

		LstipldatAdapter lstipldat = new LstipldatAdapter(as400);
		lstipldat.call();
		System.out.println("IPL date: " + lstipldat.getIPLDAT());

		LicenseChecker.Result licence = new LicenseChecker(as400).validateLicense("IBS", null);
		System.out.println("licence ok: " + licence.isOk() + " (" + licence.getMessage() + ")");

		System.out.println("XML: " + new XmlWriter(as400, "<Result><Status>done</Status></Result>").getXMLResult());
		as400.disconnectAllServices();
	}
}
