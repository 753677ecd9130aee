/*
 * Wraps the IBSVERS program call, whose single field VERS sits directly under the program as
 * "IBSVERS.VERS" rather than inside a structure. initialize, run from the PcmlAdapter constructor,
 * sets it to an empty string, and getVERS reads whatever the document holds.
 */
package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;

import nl.quarara.api.PcmlAdapter;

public class IbsversAdapter extends PcmlAdapter {
    
    /**
     * Het Pcml bestand.
     */
    static final String PCMLNAME = "nl.quarara.api.util.pcml.ibsvers";
    
    /**
     * De naam van het iSeries programma.
     */
    static final String PGMNAME = "IBSVERS";
    
	
    /**
	 * Construct an IbsversAdapter
	 */
	public IbsversAdapter(AS400 asCon) throws PcmlException {
		super(asCon);
	}
	
	public String getVERS () throws PcmlException {
		  return (String)pcml.getValue(PGMNAME + ".VERS");
	}

	public void setVERS (String _VERS) throws PcmlException {
		  pcml.setValue(PGMNAME + ".VERS", _VERS);
	}


	
	/**
     * Initialiseer de default waardes
     * @throws PcmlException
     */
	protected void initialize() throws PcmlException {
		setVERS("");
	}

	protected String getPcmlName() {
		return PCMLNAME;
	}

	protected String getPgmName() {
		return PGMNAME;
	}
}
