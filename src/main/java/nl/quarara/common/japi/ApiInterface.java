package nl.quarara.common.japi;

import com.ibm.as400.access.ProgramParameter;

/**
 * Een aanroep van een iSeries programma met een zelf opgebouwde parameterlijst
 */
public interface ApiInterface {

	/**
	 * Bouw de parameterlijst voor de aanroep op
	 * @return de parameters in de volgorde van het programma
	 */
	ProgramParameter[] createInputParameterList();

	/**
	 * Verwerk de output van een geslaagde aanroep
	 * @param parmList de parameters van de aanroep
	 */
	void handleOutputFromCall(ProgramParameter[] parmList);
}
