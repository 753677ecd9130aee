package nl.quarara.common.japi;

import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.AS400ZonedDecimal;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import electric.xml.Document;
import electric.xml.Element;

import java.math.BigDecimal;
import java.util.Hashtable;

import nl.quarara.util.AS400Enhanced;
import nl.quarara.util.UserSpaceEnhanced;

/*-----------------------------
Name: BaseApi.java
Description
	Baseclass for general usage anywhere in program to call AS400 program
	Purpose: Calling a RPG Program
-----------------------------
*/

public abstract class BaseApi implements ApiInterface, XmlEnabledAdapter {

	final boolean DEBUG = false;

	public final static int ALIGN_LEFT = 0;
	public final static int ALIGN_RIGHT = 1;
	public final static String INPUT = "I";
	public final static String OUTPUT = "O";
	public final static String INPUT_AND_OUTPUT = "B";
	public final static int PACKED = 1;
	public final static int ZONED = 2;
	public final static int TEXT = 3;

	/* generic poolcode  */
	static Hashtable textPool = new Hashtable();
	/**
	 * Indexed as [fieldLength][decimals], so only lengths 0..30 and decimals 0..16 are accepted;
	 * other values throw ArrayIndexOutOfBoundsException. The pools are static and shared by every
	 * instance.
	 */
	static AS400ZonedDecimal[][] zdPool = new AS400ZonedDecimal[31][17]; /* 31 positie worden ondersteund en 17 decimal (0..16)positie worden ondersteund  */
	static AS400PackedDecimal[][] pdPool = new AS400PackedDecimal[31][17];

	/*-------------------------------------------- BaseApi variables -------------------------- */
	AS400Message[]		messageList  = null;  /* error messages od call */
	AS400Enhanced	as400= null;
	String				programLibrary=null;
	String				programName=null;
	String				callError = null;
	private ProgramParameter[] parameterList = null;


	public BaseApi (AS400Enhanced targetSystem, String pgmLibrary , String pgmName) {

		initialize(targetSystem,pgmLibrary,pgmName);
	}

	public BaseApi() {}

	protected void initialize(AS400Enhanced targetSystem, String pgmLibrary , String pgmName) {

		as400=targetSystem;
		programLibrary=pgmLibrary;
		programName=pgmName;
	}

	private void setCallError(String error) {

		callError=error;
	}

	/**
	 * Only valid after execute has built the parameter list; index follows the order of
	 * createInputParameterList.
	 */
	protected byte[] getProgramParameterOutputData(int index) {
		return parameterList[index].getOutputData();
	}

	public String getCallError() {

		return callError;
	}

	public AS400Enhanced getAS400() {

		return as400;

	}

	public String getProgramName() {

		return programName;
	}

	public String getProgramLibrary() {

		return programLibrary;
	}

	/**
		Return the messages from the current call
		@return a list of messages
	**/
	public AS400Message[] getAS400Messages() {

		return messageList;
	}

	/** return de messages from the current call. each errormessage
	contains a sequence number, by using this information.
	The Messages can be build again..

		@return a string
	**/
	public String getAS400MessagesAsString() {

		// With no failed call this is "", otherwise e.g. "Error(0)=text;Error(1)=text;" with a
		// zero-based index per message.
		if (messageList == null ) return "";

		StringBuffer sb = new StringBuffer();
		AS400Message[] msg = getAS400Messages();

		for (int i=0;i<msg.length;i++){

			sb.append("Error(" + i + ")="+ msg[i].getText() + ";");
        }
		return sb.toString();

	}

	public boolean execute() {

		// The list is kept so getProgramParameterOutputData can read output bytes afterwards;
		// before the first execute it is null.
		parameterList = createInputParameterList();
		return handleProgramCall(parameterList);
	}

	private  boolean handleProgramCall(ProgramParameter[] parmList) {

		boolean callOK = false;

		try {

// RPG can have 35 parameter at max
			if (parmList.length > 35) throw new Exception(" RPG program has more than 35 parameters. This is not supported by the AS400 Toolkit !! ");

			// Only reached with at most 35 parameters; a longer list throws above, is caught below
			// and ends with callOK false and the exception text in callError.
			ProgramCall pgm = new ProgramCall(as400,QSYSObjectPathName.toPath(programLibrary,programName,"PGM"),parmList );

			// callOK is exactly what run() reports; if handleOutputFromCall throws after a
			// successful run, the method still returns true while callError holds the exception
			// text.
			callOK = pgm.run();

			if (!callOK) {

				// Messages are kept only for a failed run; a successful run resets messageList to
				// null and callError to "", so both always describe the latest call.
				messageList = pgm.getMessageList();

				System.out.println("Errors during call :" + getAS400MessagesAsString());

				setCallError("BaseAPI call Failure - use getAS400Messages()  or getAS400MessagesAsString() to obtain indept information");

			} else {

				messageList = null;
				setCallError("");

				/* verwerk de output parameterl data */
				handleOutputFromCall(parmList);
			}

		} catch (Exception e) {

			messageList = null;
			setCallError("BaseAPI Exception=" + e.getMessage());
		}

		return callOK;

	}

	/*-------------------------------------------- AS400Text -------------------------- */

	private AS400Text getAS400TextFromPool(int fieldLength) {

		Integer fLen = new Integer(fieldLength);

		if (!textPool.containsKey(fLen))  {

			// The pool is keyed on length only, so the converter built with the first caller's
			// system is reused for every later instance asking for that length.
			textPool.put(fLen,new AS400Text(fieldLength,as400));
		}

		return (AS400Text) textPool.get(fLen);

	}

	/**
	Converts an inputString to a byte, left aligned with input padded with spaces.
	@param inputString The String to be converted to a byte array. Input greater than field length will be truncated.
	@param fieldLength The desired field length of the byte array returned.
	@param alignment
	@param buffer
	@param offset
	**/
	protected int stringToByte(String inputString, int fieldLength,int alignment,byte[] buffer,int offset){

		return stringToByte(inputString,fieldLength,alignment,' ',buffer,offset);
	}

	/**
	Converts an inputString to a byte, with the specified field length.
	@param inputString The String to be mapped to a byte array.
	@param fieldLength The desired field length of the byte array
	@param alignment
	@param filler
	@param buffer
	@param offset	**/
	protected int stringToByte(String inputString, int fieldLength,int alignment,char filler,byte[] buffer,int offset){

		String workString =  align(inputString,fieldLength,alignment,filler);
		return stringToByte(workString,fieldLength,buffer,offset);

	}

	protected int stringToByte(String inputString, int fieldLength,byte[] buffer,int offset){

// If the idea was to use pool, the problem is we have to create a byte array
		AS400Text txt = getAS400TextFromPool(fieldLength);

// Text must be left justified just pick the correct amount of chars
		int end = smallestValueOf(fieldLength, inputString.length());

		// Input longer than fieldLength is cut from the right, also after right alignment: "ABCDE"
		// with length 3 becomes "ABC", because align adds no filler when the input is already too
		// long.
		String x = inputString.substring(0,end);
		return txt.toBytes(x,buffer,offset);
	}

	//**************************************************************************************
	//  string to byte
	//**************************************************************************************

	/**
	Converts an inputString to a byte, left aligned with input padded with spaces.
	@param inputString The String to be converted to a byte array. Input greater than field length will be truncated.
	@param fieldLength The desired field length of the byte array returned.
	@param alignment
	**/
	protected byte[] stringToByte(String inputString, int fieldLength,int alignment ){

		return stringToByte(inputString,fieldLength,alignment,' ');
	}

	/**
	Converts an inputString to a byte, with the specified field length.
	@param inputString The String to be converted to a byte array.
	@param fieldLength The desired field length of the byte array returned.
	@param alignment
	@param filler
	**/
	protected byte[] stringToByte(String inputString, int fieldLength,int alignment,char filler){

		String workString =  align(inputString,fieldLength,alignment,filler);
		return stringToByte(workString,fieldLength);

	}

	protected byte[] stringToByte(String inputString, int fieldLength ){

		AS400Text txt = getAS400TextFromPool(fieldLength);
		// Same truncation rule as the buffer variant; the returned array has the converter's fixed
		// length.
		return txt.toBytes(inputString.substring(0,smallestValueOf(fieldLength,inputString.length())));

	}

	/**
	 * A null inputString throws NullPointerException on the length call.
	 */
	private String align(String inputString,int fieldLength,int alignment,char filler) {

		StringBuffer sb = new StringBuffer(fieldLength);

		if (alignment == ALIGN_RIGHT) {

// add filler
			for (int i=0;i<fieldLength-inputString.length();i++) {

				sb.append(filler);
			}
// append to the right
			sb.append(inputString);
		} else {

/* Default is align left */
			sb.append(inputString);
			for (int i=0;i<fieldLength-inputString.length();i++) {

				sb.append(filler);
			}
		}

		return sb.toString();

	}

	/**
	Retrieves a String Object from the byte array, starting offset within the input byte string.
	@param returnedValue The byte array containing values for the new String object.
	@param offset the offset withtin the input byte array
	@param fieldLength The length of the field within the byte array that represents this object.
	**/
	protected String byteToString(byte[] returnedValue, int offset, int fieldLength){

/*	used fixed fieldSize to benefit from pooling */
		AS400Text txt = getAS400TextFromPool( fieldLength);

		return (String) txt.toObject(returnedValue,offset);

	}

	/// end As400Text

 	/*-------------------------------------------- AS400PackedDecimal -------------------------- */

	private AS400PackedDecimal getAS400PackedDecimalFromPool(int fieldLength, int decimals) {

		if (pdPool[fieldLength][decimals] == null ) {

			pdPool[fieldLength][decimals]  = new AS400PackedDecimal(fieldLength,decimals);
		}

		return  pdPool[fieldLength][decimals] ;

	}

	private AS400ZonedDecimal getAS400ZonedDecimalFromPool(int fieldLength, int decimals) {

		if (zdPool[fieldLength][decimals] == null ) {

			zdPool[fieldLength][decimals]  = new AS400ZonedDecimal(fieldLength,decimals);
		}

		return  zdPool[fieldLength][decimals];

	}

// **************************************************************************************
	/**
	Converts a BigDecimal Object to a packed byte array based on the inputlength and scale of the outputstring.
	@param value The BigDecimal to be converted to a byte array.
	@param fieldLength The desired length ot the packed byte array
	@param decimals The number of decimals in the packed byte array.
	@param fieldType type of field (PACKED,ZONED)
	**/
	protected byte[] bigDecimalToByte(BigDecimal value, int fieldLength, int decimals, int fieldType){

		// Any fieldType other than ZONED, including TEXT, is written as packed.
		if (fieldType == ZONED) {

			AS400ZonedDecimal zd = getAS400ZonedDecimalFromPool(fieldLength, decimals);
			return zd.toBytes(value);
		} else {

			AS400PackedDecimal pd = getAS400PackedDecimalFromPool(fieldLength, decimals);
			return pd.toBytes(value);
		}

	}

	/**
	Converts a BigDecimal Object to a packed byte array based on the inputlength and scale of the outputstring.
	@param value The BigDecimal to be converted to a byte array.
	@param fieldLength The desired length ot the packed byte array
	@param decimals The number of decimals in the packed byte array.
	@param fieldType type of field (PACKED,ZONED)
	**/
	protected int bigDecimalToByte(BigDecimal value, int fieldLength, byte[] buffer,int decimals, int fieldType){

		// Writes at offset 0 of buffer.
		return bigDecimalToByte(value, fieldLength,buffer,0,decimals, fieldType);

	}

	// **************************************************************************************
	/**
	Converts a BigDecimal Object to a packed byte array based on the inputlength and scale of the outputstring.
	@param value The BigDecimal to be converted to a byte array.
	@param fieldLength The desired length ot the packed byte array
	@param decimals The number of decimals in the packed byte array.
	@param fieldType type of field (PACKED,ZONED)
	**/

	protected int bigDecimalToByte(BigDecimal value, int fieldLength, byte[] buffer,int offset,int decimals, int fieldType){

		if (fieldType == ZONED) {
			AS400ZonedDecimal zd = getAS400ZonedDecimalFromPool(fieldLength, decimals);
			return zd.toBytes(value,buffer,offset);
		} else {
			
			AS400PackedDecimal pd = getAS400PackedDecimalFromPool(fieldLength, decimals);
			return pd.toBytes(value,buffer,offset);
		}

	}
	// **************************************************************************************
	/**
	Converts a String containing a number to a byte array.
	@param sValue the string
	@param fieldLength The desired length ot the packed byte array
	@param decimals The desired number of decimals
	@param fieldType type of field (PACKED,ZONED)
	@param buffer The byte array
	@param offset The offset in BYTES the where the packed data should start
	**/
	
	protected int bigDecimalToByte(String sValue, int fieldLength, byte[] buffer,int offset,int decimals, int fieldType){

		// sValue must be a valid BigDecimal literal, otherwise NumberFormatException is thrown
		// before anything is written.
		BigDecimal value = new BigDecimal(sValue);
		if (fieldType == ZONED) {
			AS400ZonedDecimal zd = getAS400ZonedDecimalFromPool(fieldLength, decimals);
			return zd.toBytes(value,buffer,offset);
		} else {
			
			AS400PackedDecimal pd = getAS400PackedDecimalFromPool(fieldLength, decimals);
			return pd.toBytes(value,buffer,offset);
		}

	}

	//**************************************************************************************
	// byte ot bigDecimal
	//**************************************************************************************

	protected BigDecimal byteToBigDecimal(byte[] buffer, int offset, int fieldLength, int decimals, int fieldtype){

		// Any fieldtype other than PACKED, including TEXT, is read as zoned; this is the mirror of
		// the writing methods, which default to packed.
		if (fieldtype == PACKED) {

			AS400PackedDecimal pd = getAS400PackedDecimalFromPool(fieldLength, decimals);
			return (BigDecimal) pd.toObject(buffer, offset);
		} else {

			AS400ZonedDecimal zd = getAS400ZonedDecimalFromPool(fieldLength, decimals);
			return (BigDecimal) zd.toObject(buffer,offset);
		}
	}

	protected BigDecimal byteToBigDecimal(byte[] buffer, int fieldLength, int decimals, int fieldType){

		return byteToBigDecimal(buffer,0,fieldLength,decimals,fieldType);

	}

	//**************************************************************************************
	// XML STUFF
	//**************************************************************************************

	private	int smallestValueOf(int x, int y) { return x < y ? x : y; }

	/** return an Element identifieed by name. If not found then Element is added
	@param e the current node
	@param name name of the element  @return an element
	 **/

	public static Element getElement(Element e, String name) {

		Element result = e.getElement(name);

		if (result == null) {

			// The element is re-fetched after adding it so the returned reference is the child now
			// in the tree.
			e.addElement(name);
			result = e.getElement(name);

		}

		return result;
	}

	// **************************************************************************************
	/** get value of the element. id element is not found, an empty string is returned
	@param inputElement
	@param name
	@return result -  text of the element  **/
	protected String getElementValueAsString(Element inputElement, String name) {

		String result=inputElement.getTextString(name);

		if (result == null) result = "";

		return result;
	}

	public BigDecimal getElementValueAsBigDecimal(Element inputElement, String name) {

		String result=inputElement.getTextString(name);

		// A missing element counts as zero; present but non-numeric text throws
		// NumberFormatException.
		if (result == null) 
			result = "0";

		return new BigDecimal(result);

	}

	// **************************************************************************************
	public static void setElementValue(Element outputElement,String name, String value) {

		Element x = getElement(outputElement, name);
		x.setText(value);

	}

	// **************************************************************************************
	@Override
	public  String processXMLRequest(String xmlString) throws Exception {

// this is a complete Envelope

		Document d = new Document(xmlString);
/* remove any previous output arguments */
		d.getRoot().removeElement("OutputArguments");

		Element output = getElement(d.getRoot(),"OutputArguments");

		// This default reply only reports that the subclass has no handler; subclasses replace the
		// whole method.
		setElementValue(output,"Error","API Adapter class does not implement the processXMLRequest method");

		return d.toString();

	}

	// *******************************************************************************
	/** get result of the xmlCall Returns the xml result from the userspace API
	@return xml result **/
	// *******************************************************************************

	public String getXMLResult() {

		UserSpaceEnhanced us = getAS400().getUserSpace();
		String x = "";
		int length = -1;

		try {

			// The space name must be set before execute so the called program is given this user space
			// to write into.
			setUserSpaceName( us.getNameForAS400UserSpaceApi() );
			// A failed call gives an error text, not what the space holds.
			if (!execute())
				return "Error while calling program: " + getProgramName() + ". Message=" + getCallError();

			length = us.getLength();
			// The whole space is read and trimmed, so padding around the XML is dropped.
			x = us.read(0,length).trim();

		 } catch (Exception e) {

			x = "Error while getting result from userspace: " + us.getPath() + " with length=" + length + ". Message=" + e.getMessage();
			// On a failure the error text is returned in place of the XML, so callers cannot
			// tell them apart by type.
			return x;

		} finally {

			// Runs on both paths, so the user space is always handed back to the system, also
			// after a read error.
			getAS400().returnUserSpace(us);
		}

		return x;
	}

	public void setUserSpaceName(String spaceName){

		// Only prints a warning; without an override the program gets no user space name.
		System.out.println("BaseAPI::setUserSpaceName WARNING!! default implementation for setUserSpaceName method is used. You must reimplement this method in the subclass");
	}

	@Override
	public abstract ProgramParameter[] createInputParameterList();

	@Override
	public abstract void handleOutputFromCall(ProgramParameter[] parmList);

}
