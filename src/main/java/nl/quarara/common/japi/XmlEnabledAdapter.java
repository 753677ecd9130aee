package nl.quarara.common.japi;

/**
 * Een adapter die een XML verzoek (een complete envelope) afhandelt
 */
public interface XmlEnabledAdapter {

	/**
	 * Verwerk een XML verzoek
	 * @param xmlString de envelope
	 * @return de envelope met de OutputArguments
	 */
	String processXMLRequest(String xmlString) throws Exception;
}
