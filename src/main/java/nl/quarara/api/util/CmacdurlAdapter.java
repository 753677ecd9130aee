/*
 * Wraps the CMACDURL program call. The PcmlAdapter constructor loads the PCML resource PCMLNAME,
 * points the program at *LIBL and runs initialize, which sets every PARM1024 subfield to an empty
 * string. Callers then set subfields, run call() or execute(), and read subfields back through the
 * getters. Each accessor addresses the shared ProgramCallDocument by a qualified name built from
 * PGMNAME, the structure PARM1024 and the subfield, so these strings must match the element names
 * in the PCML resource.
 */
package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;

import nl.quarara.api.PcmlAdapter;

public class CmacdurlAdapter extends PcmlAdapter {
    
    /**
     * Het Pcml bestand.
     */
    static final String PCMLNAME = "nl.quarara.api.util.pcml.cmacdurl";
    
    /**
     * De naam van het iSeries programma.
     */
    static final String PGMNAME = "CMACDURL";
    
	
    /**
	 * Construct an CmacdurlAdapter
	 */
	public CmacdurlAdapter(AS400 asCon) throws PcmlException {
		super(asCon);
	}
	
	/**
	 * Builds "CMACDURL.PARM1024.Stuurkode". The String cast assumes the document holds this
	 * subfield as a String; any other type gives a ClassCastException, and the same holds for
	 * every getter here.
	 */
	public String getPARM1024Stuurkode () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.Stuurkode");
	}

	public void setPARM1024Stuurkode (String _Stuurkode) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.Stuurkode", _Stuurkode);
	}

	public String getPARM1024DocSys () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.DocSys");
	}

	public void setPARM1024DocSys (String _DocSys) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.DocSys", _DocSys);
	}

	public String getPARM1024UrlIn () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.UrlIn");
	}

	public void setPARM1024UrlIn (String _UrlIn) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.UrlIn", _UrlIn);
	}

	public String getPARM1024Docid () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.Docid");
	}

	public void setPARM1024Docid (String _Docid) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.Docid", _Docid);
	}

	public String getPARM1024User () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.User");
	}

	public void setPARM1024User (String _User) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.User", _User);
	}

	public String getPARM1024Password () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.Password");
	}

	public void setPARM1024Password (String _Password) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.Password", _Password);
	}

	public String getPARM1024GecodeerdPassword () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.GecodeerdPassword");
	}

	public void setPARM1024GecodeerdPassword (String _GecodeerdPassword) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.GecodeerdPassword", _GecodeerdPassword);
	}

	public String getPARM1024GecodeerdDocid () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.GecodeerdDocid");
	}

	public void setPARM1024GecodeerdDocid (String _GecodeerdDocid) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.GecodeerdDocid", _GecodeerdDocid);
	}
	
	public String getPARM1024UrlOut () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.UrlOut");
	}

	public void setPARM1024UrlOut (String _UrlOut) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.UrlOut", _UrlOut);
	}
	
	public String getPARM1024filler () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".PARM1024.filler");
	}

	public void setPARM1024filler (String _filler) throws PcmlException {
		  pcml.setValue(PGMNAME + ".PARM1024.filler", _filler);
	}
	
	/**
     * Initialiseer de default waardes
     * @throws PcmlException
     */
	protected void initialize() throws PcmlException {
		// Runs from the PcmlAdapter constructor, before this class's constructor body. This works
		// because it uses only the static constant PGMNAME and the inherited pcml. All ten
		// subfields get a value, so none is unset when the first call is made.
		setPARM1024Stuurkode("");
		setPARM1024DocSys("");
		setPARM1024UrlIn("");
		setPARM1024Docid("");
		setPARM1024User("");
		setPARM1024Password("");
		setPARM1024GecodeerdPassword("");
		setPARM1024GecodeerdDocid("");
		setPARM1024UrlOut("");
		setPARM1024filler("");
	}

	protected String getPcmlName() {
		return PCMLNAME;
	}

	protected String getPgmName() {
		return PGMNAME;
	}
}
