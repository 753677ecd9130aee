package nl.quarara.util;

import com.ibm.as400.access.AS400;

import java.util.Stack;

/**
 * Een AS400 die user spaces in QTEMP van de aangemelde job uitleent, zodat een aangeroepen
 * programma er zijn XML resultaat in kan schrijven
 */
public class AS400Enhanced extends AS400 {

	private static final long serialVersionUID = 1L;

	/**
	 * Grootte van een uitgeleende user space
	 */
	static final int USERSPACE_SIZE = 65536;

	/**
	 * Teruggegeven user spaces, klaar om opnieuw uit te lenen
	 */
	private Stack freeUserSpaces = new Stack();

	private int userSpaceCount = 0;

	public AS400Enhanced(String systemName, String userId, String password) {
		super(systemName, userId, password);
	}

	/**
	 * Leen een user space uit; hij leest als blanco tot een programma erin schrijft
	 * @return de user space
	 */
	public synchronized UserSpaceEnhanced getUserSpace() {
		// A returned space is lent again before a new name is made, so the names XMLRES1, XMLRES2
		// and so on grow only with the spaces out at once.
		UserSpaceEnhanced us = freeUserSpaces.isEmpty()
			? new UserSpaceEnhanced(this, "/QSYS.LIB/QTEMP.LIB/XMLRES" + (++userSpaceCount) + ".USRSPC")
			: (UserSpaceEnhanced)freeUserSpaces.pop();
		try {
			// vervangen maakt ook een hergebruikte user space weer blanco
			us.create(USERSPACE_SIZE, true, " ", (byte)0x40, "XML resultaat", "*ALL");
		}
		catch (Exception e) {
			// Unchecked, so callers of getUserSpace need no throws clause.
			throw new RuntimeException("user space " + us.getPath() + " niet aangemaakt: " + e.getMessage(), e);
		}
		return us;
	}

	/**
	 * Neem een uitgeleende user space terug
	 * @param us de user space
	 */
	public synchronized void returnUserSpace(UserSpaceEnhanced us) {
		// Return a space once only: pushed twice, it would be lent to two callers at the same
		// time.
		freeUserSpaces.push(us);
	}
}
