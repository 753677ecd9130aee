package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;

import nl.quarara.api.PcmlAdapter;

/**
 * A PCML adapter for QSYGETPH
 *
 * 
 */
public class QsygetphAdapter extends PcmlAdapter {
	/**
	 * The name of the PCML to use
	 */
	final static String PCMLNAME = "nl.quarara.api.util.pcml.qsysgetph";
	/**
	 * The name of the program to use
	 */
	final static String PGMNAME = "QSYGETPH";

	/**
	 * Create the adapter.
	 *
	 * @param asCon
	 * reference to the AS400.
	 * @throws PcmlException
	 */
	public QsygetphAdapter(AS400 asCon)
			throws PcmlException {
		super(asCon);
	}

	/**
	 * Sets the USERID.
	 * 
	 * @param _USERID
	 *            The USERID to set
	 * @throws PcmlException
	 */
	public void setUSERID(String _USERID) throws PcmlException {
		pcml.setValue(PGMNAME + ".USERID", _USERID);
	}

	/**
	 * Sets the PASSWD.
	 * 
	 * @param _PASSWD
	 *            The PASSWD to set
	 * @throws PcmlException
	 */
	public void setPASSWD(String _PASSWD) throws PcmlException {
		pcml.setValue(PGMNAME + ".PASSWD", _PASSWD);
	}

	/**
	 * Sets the ERROR.
	 * 
	 * @param _ERROR
	 *            The ERROR to set
	 * @throws PcmlException
	 */
	public void setERROR(String _ERROR) throws PcmlException {
		pcml.setValue(PGMNAME + ".ERROR", _ERROR);
	}

	/**
	 * Sets the PASSWDLNGTH.
	 * 
	 * @param _PASSWDLNGTH
	 *            The PASSWDLNGTH to set
	 * @throws PcmlException
	 */
	public void setPASSWDLNGTH(int _PASSWDLNGTH) throws PcmlException {
		// Passed as an Integer object through setValue rather than setIntValue.
		pcml.setValue(PGMNAME + ".PASSWDLNGTH",
				Integer.valueOf(_PASSWDLNGTH));
	}

	/**
	 * Gets the PROFILEHANDLE.
	 * 
	 * @return The PROFILEHANDLE
	 * @throws PcmlException
	 */
	public byte[] getPROFILEHANDLE() throws PcmlException {
		// Opaque handle bytes, passed to QWTSETP unchanged.
		return (byte[]) pcml.getValue(PGMNAME
				+ ".PROFILEHANDLE");
	}

	/**
	 * Initializes the values; should not be called directly by client classes.
	 * 
	 * @throws PcmlException
	 */
	protected void initialize() throws PcmlException {
		// The error and password-length fields are not reset here.
		setUSERID("");
		setPASSWD("");
	}

	/**
	 * Gets the name of the PCML to use for this adapter.
	 * 
	 * @return The name of the PCML to use
	 */
	protected String getPcmlName() {
		return PCMLNAME;
	}

	/**
	 * Gets the name of the program to use for this adapter.
	 * 
	 * @return The name of the program to use
	 */
	protected String getPgmName() {
		return PGMNAME;
	}
}
