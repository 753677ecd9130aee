package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.XmlException;

import nl.quarara.api.PcmlAdapter;

/**
 * A PCML adapter for QMHRTVM
 *
 * 
 */
public class QmhrtvmAdapter extends PcmlAdapter {
	/**
	 * The name of the PCML to use
	 */
	final static String PCMLNAME = "nl.quarara.api.util.pcml.qmhrtvm";
	/**
	 * The name of the program to use
	 */
	final static String PGMNAME = "QMHRTVM";
	/**
	 * The name of the format
	 */
	final static String FORMAT = "RTVM0100";

	/**
	 * Create the adapter.
	 *
	 * @param asCon
	 * reference to the AS400.
	 * @throws PcmlException
	 */
	public QmhrtvmAdapter(AS400 asCon)
			throws PcmlException {
		super(asCon);
	}

	/**
	 * Gets the MESSAGE.
	 * 
	 * @return The MESSAGE
	 * @throws PcmlException
	 */
	public byte[] getMESSAGE() throws PcmlException {
		return (byte[]) pcml.getValue(PGMNAME + ".MESSAGE");
	}

	/**
	 * Sets the LENGTH.
	 * 
	 * @param _LENGTH
	 *            The LENGTH to set
	 * @throws PcmlException
	 */
	public void setLENGTH(int _LENGTH) throws PcmlException {
		pcml.setIntValue(PGMNAME + ".LENGTH", _LENGTH);
	}

	/**
	 * Sets the FORMAT.
	 * 
	 * @param _FORMAT
	 *            The FORMAT to set
	 * @throws PcmlException
	 */
	public void setFORMAT(String _FORMAT) throws PcmlException {
		pcml.setValue(PGMNAME + ".FORMAT", _FORMAT);
	}

	/**
	 * Sets the ID.
	 * 
	 * @param _ID
	 *            The ID to set
	 * @throws PcmlException
	 */
	public void setID(String _ID) throws PcmlException {
		pcml.setValue(PGMNAME + ".ID", _ID);
	}

	/**
	 * Sets the FILE.
	 * 
	 * @param _FILE
	 *            The FILE to set
	 * @throws PcmlException
	 */
	public void setFILE(String _FILE) throws PcmlException {
		pcml.setValue(PGMNAME + ".FILE", _FILE);
	}

	/**
	 * Sets the REPLACEMENTDATA.
	 * 
	 * @param _REPLACEMENTDATA
	 *            The REPLACEMENTDATA to set
	 * @throws PcmlException
	 */
	public void setREPLACEMENTDATA(String _REPLACEMENTDATA)
			throws PcmlException {
		pcml.setValue(PGMNAME + ".REPLACEMENTDATA", _REPLACEMENTDATA);
	}

	/**
	 * Sets the REPLACEMENTLENGTH.
	 * 
	 * @param _REPLACEMENTLENGTH
	 *            The REPLACEMENTLENGTH to set
	 * @throws PcmlException
	 */
	public void setREPLACEMENTLENGTH(int _REPLACEMENTLENGTH)
			throws PcmlException {
		pcml.setIntValue(PGMNAME + ".REPLACEMENTLENGTH",
				_REPLACEMENTLENGTH);
	}

	/**
	 * Sets the REPLACE.
	 * 
	 * @param _REPLACE
	 *            The REPLACE to set
	 * @throws PcmlException
	 */
	public void setREPLACE(String _REPLACE) throws PcmlException {
		pcml.setValue(PGMNAME + ".REPLACE", _REPLACE);
	}

	/**
	 * Sets the CONTROLCHARACTERS.
	 * 
	 * @param _CONTROLCHARACTERS
	 *            The CONTROLCHARACTERS to set
	 * @throws PcmlException
	 */
	public void setCONTROLCHARACTERS(String _CONTROLCHARACTERS)
			throws PcmlException {
		pcml.setValue(PGMNAME + ".CONTROLCHARACTERS",
				_CONTROLCHARACTERS);
	}

	/**
	 * Gets the ERRORCODE.
	 * 
	 * @return The ERRORCODE
	 * @throws PcmlException
	 */
	public String getERRORCODE() throws PcmlException {
		return (String) pcml.getValue(PGMNAME + ".ERRORCODE");
	}

	/**
	 * Get the message text for the message or first level text for a browser
	 * message or file.
	 * 
	 * @return message or first level text
	 * @throws XmlException
	 */
	public String getMessageText() throws XmlException {
		// The raw receiver bytes are laid out in the RTVM0100 record format, which is parsed to
		// reach the text field.
		rfml.setValues(FORMAT, getMESSAGE());

		return (String) rfml.getValue(FORMAT + ".MESSAGE");
	}

	/**
	 * Retrieves the message text for a message id and file.
	 * 
	 * @param id of the message to retrieve
	 * @param file the IBM file (CPFMSG, FKFKMSG, etc) or user file
	 * @param lib the library
	 * @return the message text
	 * @throws Exception
	 */
	public String getMessage(String id, String file, String lib) throws Exception {
		setID(id);

		// file and library are both padded to 10 characters
		StringBuffer sb = new StringBuffer(10);
		sb.append(file);
		for (int i = file.length(); i < 10; i++) {
			sb.append(" ");
		}
		file = sb.toString();

		sb = new StringBuffer(10);
		sb.append(lib);
		for (int i = lib.length(); i < 10; i++) {
			sb.append(" ");
		}
		lib = sb.toString();

		// The qualified message file name is the 10-character file followed by the 10-character
		// library.
		setFILE(file + lib);
		execute();

		String message = getFirstMessage();
		// Any message from the call is thrown instead of returning text.
		if (message != null){
			throw new Exception(message);
		}
		else{
			return getMessageText();
		}
	}

	public static void main(String[] args) {
		AS400 as400 = new AS400("as400.example", "DEMOUSER", "<PASSWORD>");

		try{
			QmhrtvmAdapter qmhrtvmAdapter = new QmhrtvmAdapter(as400);
			String message = qmhrtvmAdapter.getMessage("CPF0001", "QCPFMSG", "*LIBL");
			System.out.println(message);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		try{
			QmhrtvmAdapter qmhrtvmAdapter = new QmhrtvmAdapter(as400);
			String message = qmhrtvmAdapter.getMessage("FKS0550", "FKFKMSG", "FKFBPRDP");
			System.out.println(message);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		try{
			QmhrtvmAdapter qmhrtvmAdapter = new QmhrtvmAdapter(as400);
			String message = qmhrtvmAdapter.getMessage("NT", "QCPFMSG", "*LIBL");
			System.out.println(message);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Initializes the values; should not be called directly by client classes.
	 * 
	 * @throws PcmlException
	 */
	protected void initialize() throws PcmlException {
		setID("");
		// Receiver length in bytes; message text longer than the buffer is not fully returned.
		setLENGTH(1024);
		setFORMAT(FORMAT);
		setFILE("");
		setREPLACEMENTDATA("");
		setREPLACEMENTLENGTH(0);
		// Special values are blank-padded to the 10-character parameter width.
		setREPLACE("*NO       ");
		setCONTROLCHARACTERS("*NO       ");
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
