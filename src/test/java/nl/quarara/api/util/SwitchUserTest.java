/*
 * Checks that SwitchUser and QwtsetpAdapter change the current user of the server job. Each test
 * signs on afresh, so a switched user cannot carry over into other tests.
 */
package nl.quarara.api.util;

import static org.junit.Assert.*;

import nl.quarara.util.AS400Enhanced;

import org.junit.Test;

public class SwitchUserTest {

	@Test
	public void switchesToAnotherUserAndBack() throws Exception {
		SwitchUser switchUser = new SwitchUser(AdaptersTest.connect());
		assertEquals("DEMOUSER", switchUser.getCurrentUser().trim());
		switchUser.executeSwitch("OTHERUSR");
		assertEquals("OTHERUSR", switchUser.getCurrentUser().trim());
		// back without OTHERUSR's authority to DEMOUSER's profile, which the stand-in does not grant
		switchUser.executeSwitch();
		assertEquals("DEMOUSER", switchUser.getCurrentUser().trim());
	}

	@Test
	public void wrongPasswordKeepsTheUser() throws Exception {
		AS400Enhanced as400 = AdaptersTest.connect();
		SwitchUser switchUser = new SwitchUser(as400);
		try {
			// The host rejects the wrong password, and its message text becomes the exception
			// message.
			new QwtsetpAdapter(as400).switchUser("OTHERUSR", "WRONG");
			fail();
		}
		catch (Exception e) {
			assertEquals("Password not correct for user profile OTHERUSR.", e.getMessage());
		}
		// The check after the failure shows that the job's current user is still DEMOUSER.
		assertEquals("DEMOUSER", switchUser.getCurrentUser().trim());
	}
}
