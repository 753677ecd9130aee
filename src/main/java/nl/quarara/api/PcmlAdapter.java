package nl.quarara.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Trace;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.as400.data.RecordFormatDocument;
import com.ibm.as400.data.XmlException;

/**
 * Basisvoorziening voor een PcmlAdapter
 */
public abstract class PcmlAdapter {
	protected ProgramCallDocument pcml;

	protected RecordFormatDocument rfml;

	/**
	 * Debug flag
	 */
	private boolean debug = false;
	
	/**
	 * Construct a PcmlAdapter
	 * @param asCon	De verbinding met het iSeries systeem
	 * @throws PcmlException Als het pcml document niet geladen kan worden
	 */	
	public PcmlAdapter(AS400 asCon) throws PcmlException {
		
		// maak een pcml business object
		pcml = new ProgramCallDocument(asCon, getPcmlName()); 

		// The record format document is optional: when no RFML with the same name exists, rfml
		// stays null and every use of it must allow for that.
		try {
			rfml = new RecordFormatDocument(getPcmlName());
		}
		catch (XmlException xE) {
		// geen record format document gevonden, doorgaan zonder
		}
		
		// The library defaults to *LIBL so the program is resolved through the job's library list
		// until a caller sets a fixed library.
		setPath("*LIBL");
		
		// initialiseer de defaults
		initialize();
	}

	/**
	 * Roep in pcml het iSeries programma
	 * aan
	 */
	public boolean execute() throws PcmlException {
		// Tracing is switched on only around the program call, and only when debug is set; it is
		// switched off again also when callProgram throws.
		setTraceOn(true);
		
		try {
			return pcml.callProgram(getPgmName());
		}
		finally {
			setTraceOn(false);
		}
	}
	
	/**
	 * Roep in pcml het iSeries programma
	 * aan
	 */
	public void call() throws Exception {
		boolean ok = execute();
		// A false result from the call becomes an exception; the messages remain available through
		// getMessageList.
		if (!ok) throw new Exception ("iseriesproblem");
		}
		
	/**
	 * Definiëer de bibliotheek waarin het programma
	 * behoort te staan
	 */	
	public void setPath(String lib) throws PcmlException {
		// Builds an IFS path from library and program, for example lib " MYLIB " gives
		// "/QSYS.LIB/MYLIB.LIB/CMACDURL.PGM".
		pcml.setPath(getPgmName(),"/QSYS.LIB/"+lib.trim()+".LIB/"+getPgmName().trim()+".PGM");		
	}
	
	/**
	 * Haal de einduitkomstmeldingen van de aanroep op
	 * @return array van AS400Message
	 */
	public AS400Message[] getMessageList() throws PcmlException {		
		return pcml.getMessageList(getPgmName());
	}
	
	/**
	 * Haal de eerste melding op van de einduitkomstmeldingen
	 * @return de tekst van de eerste melding, of null als er geen meldingen zijn
	 */
	public String getFirstMessage() throws PcmlException {
		AS400Message[] msgs = getMessageList();
		// Only the first message is returned; a null or empty list both give null.
		if (msgs != null && msgs.length != 0) return msgs[0].getText();
		return null;
		}
	
	
	/**
	 * Initialiseer de default waardes
	 * @throws PcmlException
	 */
	protected abstract void initialize() throws PcmlException;
	
	/**
	 * Geef de naam van het pcml
	 * @return de naam van het pcml
	 */
	protected abstract String getPcmlName();
	
	/**
	 * Geef de naam van het iSeries programma
	 * @return de naam van het programma
	 */
	protected abstract String getPgmName();
	
	
	/**
	 * Turns general, PCML and conversion tracing on or off together; these Trace switches are
	 * global to the JVM, not per adapter.
	 */
	private void setTraceOn (boolean b) {
		if (debug) {
			Trace.setTraceOn(b);
			Trace.setTracePCMLOn(b);
			Trace.setTraceConversionOn(b);
		}
    }
	
	public void setDebug(boolean b) {
		debug = b;
	}
	
}
