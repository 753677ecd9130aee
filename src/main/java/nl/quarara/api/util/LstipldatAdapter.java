package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;

import nl.quarara.api.PcmlAdapter;

/**
 * A PCML adapter for LSTIPLDAT
 *
 * 
 */
public class LstipldatAdapter extends PcmlAdapter {
	/**
	 * The name of the PCML to use
	 */
	final static String PCMLNAME = "nl.quarara.api.util.pcml.lstipldat";
	/**
	 * The name of the program to use
	 */
	final static String PGMNAME = "LSTIPLDAT";

	/**
	 * Create the adapter.
	 *
	 * @param asCon
	 * reference to the AS400.
	 * @throws PcmlException
	 */
	public LstipldatAdapter(AS400 asCon)
			throws PcmlException {
		// The superclass builds the PCML document from getPcmlName and calls initialize.
		super(asCon);
	}

	/**
	 * Gets the IPLDAT.
	 * 
	 * @return The IPLDAT
	 * @throws PcmlException
	 */
	public String getIPLDAT() throws PcmlException {
		// Reads the IPLDAT output field after the program has run.
		return (String) pcml.getValue(PGMNAME + ".IPLDAT");
	}

	/**
	 * Sets the IPLDAT.
	 * 
	 * @param _IPLDAT
	 *            The IPLDAT to set
	 * @throws PcmlException
	 */
	public void setIPLDAT(String _IPLDAT) throws PcmlException {
		pcml.setValue(PGMNAME + ".IPLDAT", _IPLDAT);
	}

	/**
	 * Initializes the values; should not be called directly by client classes.
	 * 
	 * @throws PcmlException
	 */
	protected void initialize() throws PcmlException 
	{
		// Starts the parameter empty before each use.
		setIPLDAT("");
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
