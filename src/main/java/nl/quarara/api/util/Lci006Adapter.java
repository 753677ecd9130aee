/*
 * Wraps the LCI006 program call, whose values live in two structures of the ProgramCallDocument:
 * DSPARI holds the PI-prefixed fields and DSPARO the PO-prefixed ones. Each field has a getter and
 * a setter that read or write the document by the qualified name PGMNAME plus structure plus
 * field, such as "LCI006.DSPARO.POFOUT". The PcmlAdapter constructor loads PCMLNAME, sets the
 * *LIBL path and runs initialize, which gives every field of both structures an empty string or a
 * zero BigDecimal. Callers set fields, run call() or execute(), then read fields back from the
 * document.
 */
package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;

import java.math.BigDecimal;

import nl.quarara.api.PcmlAdapter;

public class Lci006Adapter extends PcmlAdapter {
    
    /**
     * Het Pcml bestand.
     */
    static final String PCMLNAME = "nl.quarara.api.util.pcml.lci006";
    
    /**
     * De naam van het iSeries programma.
     */
    static final String PGMNAME = "LCI006";
    
	
    /**
	 * Construct an Lci006Adapter
	 */
	public Lci006Adapter(AS400 asCon) throws PcmlException {
		super(asCon);
	}
	
	/**
	 * The structure part of each qualified name must match where the PCML resource places the
	 * field. A DSPARI field addressed under DSPARO is not found, and the document raises a
	 * PcmlException.
	 */
	public String getPIPKID () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARI.PIPKID");
	}

	public void setPIPKID (String _PIPKID) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PIPKID", _PIPKID);
	}

	public String getPISTCD () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARI.PISTCD");
	}

	public void setPISTCD (String _PISTCD) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PISTCD", _PISTCD);
	}

	public String getPIUSER () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARI.PIUSER");
	}

	public void setPIUSER (String _PIUSER) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PIUSER", _PIUSER);
	}

	/**
	 * This getter and those for PISLT2, POSLT1, POVDAT and POAANT cast to BigDecimal, and their
	 * setters take BigDecimal. The document must therefore hold these five as BigDecimal, while
	 * all the other getters cast to String.
	 */
	public BigDecimal getPISLT1 () throws PcmlException {
		  return (BigDecimal)pcml.getValue(PGMNAME + ".DSPARI.PISLT1");
	}

	public void setPISLT1 (BigDecimal _PISLT1) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PISLT1", _PISLT1);
	}

	public BigDecimal getPISLT2 () throws PcmlException {
		  return (BigDecimal)pcml.getValue(PGMNAME + ".DSPARI.PISLT2");
	}

	public void setPISLT2 (BigDecimal _PISLT2) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PISLT2", _PISLT2);
	}

	public String getPIMOD () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARI.PIMOD");
	}

	public void setPIMOD (String _PIMOD) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PIMOD", _PIMOD);
	}

	public String getPIACT () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARI.PIACT");
	}

	public void setPIACT (String _PIACT) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARI.PIACT", _PIACT);
	}

	/**
	 * DSPARO fields get setters too, so initialize can give them starting values and callers can
	 * preset them before a call.
	 */
	public BigDecimal getPOSLT1 () throws PcmlException {
		  return (BigDecimal)pcml.getValue(PGMNAME + ".DSPARO.POSLT1");
	}

	public void setPOSLT1 (BigDecimal _POSLT1) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POSLT1", _POSLT1);
	}

	public String getPOFTCD () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POFTCD");
	}

	public void setPOFTCD (String _POFTCD) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POFTCD", _POFTCD);
	}

	public String getPOACSN () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POACSN");
	}

	public void setPOACSN (String _POACSN) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POACSN", _POACSN);
	}

	public String getPOACMD () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POACMD");
	}

	public void setPOACMD (String _POACMD) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POACMD", _POACMD);
	}

	public String getPOACPR () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POACPR");
	}

	public void setPOACPR (String _POACPR) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POACPR", _POACPR);
	}

	public BigDecimal getPOVDAT () throws PcmlException {
		  return (BigDecimal)pcml.getValue(PGMNAME + ".DSPARO.POVDAT");
	}

	public void setPOVDAT (BigDecimal _POVDAT) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POVDAT", _POVDAT);
	}

	public BigDecimal getPOAANT () throws PcmlException {
		  return (BigDecimal)pcml.getValue(PGMNAME + ".DSPARO.POAANT");
	}

	public void setPOAANT (BigDecimal _POAANT) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POAANT", _POAANT);
	}

	public String getPOMODS () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POMODS");
	}

	public void setPOMODS (String _POMODS) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POMODS", _POMODS);
	}

	public String getPOVAR () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POVAR");
	}

	public void setPOVAR (String _POVAR) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POVAR", _POVAR);
	}

	public String getPOSRFT () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POSRFT");
	}

	public void setPOSRFT (String _POSRFT) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POSRFT", _POSRFT);
	}

	public String getPOFOUT () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POFOUT");
	}

	public void setPOFOUT (String _POFOUT) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POFOUT", _POFOUT);
	}

	public String getPOSYSN () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POSYSN");
	}

	public void setPOSYSN (String _POSYSN) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POSYSN", _POSYSN);
	}

	public String getPOSYMD () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POSYMD");
	}

	public void setPOSYMD (String _POSYMD) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POSYMD", _POSYMD);
	}

	public String getPOSYPR () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POSYPR");
	}

	public void setPOSYPR (String _POSYPR) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POSYPR", _POSYPR);
	}

	public String getPOAUTC () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POAUTC");
	}

	public void setPOAUTC (String _POAUTC) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POAUTC", _POAUTC);
	}

	public String getPOMODN () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".DSPARO.POMODN");
	}

	public void setPOMODN (String _POMODN) throws PcmlException {
		  pcml.setValue(PGMNAME + ".DSPARO.POMODN", _POMODN);
	}

	/**
     * Initialiseer de default waardes
     * @throws PcmlException
     */
	protected void initialize() throws PcmlException {
		// Runs from the PcmlAdapter constructor, before this class's constructor body, and relies
		// only on the static PGMNAME and the inherited pcml. Each of the 23 fields gets a value
		// here, so none is unset at the first call. The 18 string fields start as "" and the 5
		// numeric ones as zero.
		setPIPKID("");
		setPISTCD("");
		setPIUSER("");
		setPISLT1(new BigDecimal(0)); 
		setPISLT2(new BigDecimal(0)); 
		setPIMOD("");
		setPIACT("");
		setPOSLT1(new BigDecimal(0)); 
		setPOFTCD("");
		setPOACSN("");
		setPOACMD("");
		setPOACPR("");
		setPOVDAT(new BigDecimal(0)); 
		setPOAANT(new BigDecimal(0)); 
		setPOMODS("");
		setPOVAR("");
		setPOSRFT("");
		setPOFOUT("");
		setPOSYSN("");
		setPOSYMD("");
		setPOSYPR("");
		setPOAUTC("");
		setPOMODN("");
	}

	/**
	 * PCMLNAME is the resource name for both the ProgramCallDocument and the RecordFormatDocument
	 * in PcmlAdapter. If loading the record format throws XmlException, construction still
	 * succeeds.
	 */
	protected String getPcmlName() {
		return PCMLNAME;
	}

	protected String getPgmName() {
		return PGMNAME;
	}
}
