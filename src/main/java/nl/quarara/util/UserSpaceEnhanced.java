package nl.quarara.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.UserSpace;

/**
 * Een user space die via programma-aanroepen gelezen en geschreven wordt, zodat hij in QTEMP
 * van de job van de aangeroepen programma's kan staan
 */
public class UserSpaceEnhanced extends UserSpace {

	private static final long serialVersionUID = 1L;

	public UserSpaceEnhanced(AS400 system, String path) {
		super(system, path);
		setMustUseProgramCall(true);
	}

	/**
	 * Geef de gekwalificeerde naam zoals de user space API's die verwachten
	 * @return 10 posities naam gevolgd door 10 posities bibliotheek
	 */
	public String getNameForAS400UserSpaceApi() {
		QSYSObjectPathName name = new QSYSObjectPathName(getPath());
		// Example: /QSYS.LIB/QTEMP.LIB/XMLRES1.USRSPC gives "XMLRES1   QTEMP     ", each part
		// blank-padded to 10.
		return String.format("%-10s%-10s", name.getObjectName(), name.getLibraryName());
	}
}
