/*
 * Checks an application's license by calling a host program through Lci006Adapter on the
 * AS400Enhanced connection and turning its outputs into a Result. Both public methods prepare the
 * job, fill the adapter's inputs with the application, the connection's user and two values
 * derived from the time of day, then execute it. Outputs are checked in order (call failure,
 * returned text, modules, expiry date), and the first failure sets a message on the Result and
 * returns. Result stays not ok unless every check passes.
 */
package nl.quarara.api.util;

import com.ibm.as400.access.CommandCall;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import nl.quarara.util.AS400Enhanced;

/**
 * The Class LicenseChecker. Calls LCI006
 *
 *
 */
public class LicenseChecker implements Serializable {
	private static final long serialVersionUID = -493959621628383761L;

	/**
	 * Shared by both public methods for the job commands and the adapter; set only in the
	 * constructor.
	 */
	protected AS400Enhanced as400;
	
	protected String centralLibrary = "IBSNLCENV";
	
	/**
	 * Message keys stored in Result; other failures carry the program's own trimmed text instead.
	 */
	public static final String CALL_TO_LICENSE_CHECKER_FAILED = "call_to_licensechecker_failed";
	public static final String NO_LICENSE_FOR_MODULE = "no_license_for_module";
	public static final String LICENSE_EXPIRED = "license_expired";
	public static final String DAYS_BEFORE_LICENSE_EXPIRES = "days_before_license_expires";

	public LicenseChecker(AS400Enhanced as400) {
		this.as400 = as400;
    }

	/**
	 * Validate license.
	 * 
	 * @param application
	 *            the application
	 * @param module
	 *            the module (can be null)
	 * @return the result of the check
	 */
	public Result validateLicense(String application, String module) throws Exception {
        CommandCall cmd = new CommandCall(as400);
        // Sets the job's inquiry reply mode and adds QGPL and, unless setCentralLibrary(null) was
        // called, the central library to the job's library list before the adapter is created and
        // run.
        cmd.run("CHGJOB INQMSGRPY(*DFT)");
        cmd.run("ADDLIBLE QGPL");
        if(centralLibrary != null){
        	cmd.run("ADDLIBLE " + centralLibrary);
        }

        Lci006Adapter adapter = new Lci006Adapter(as400);
        adapter.setPIPKID(application);
        adapter.setPISTCD("2");
        adapter.setPIUSER(as400.getUserId());

//      Calling LCI006
        long factor = 140152L;
        
        Calendar cal = Calendar.getInstance();
        
        // Time of day packed as hhmmss, e.g. 14:05:09 gives 140509.
        long time = (cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND));
        adapter.setPIACT("2");
        // With time 140509 this passes 140510 * 140152 = 19692757520, and PISLT2 gets 140509 +
        // 140152 = 280661.
        adapter.setPISLT1(new BigDecimal(time * factor + factor));
        adapter.setPISLT2(new BigDecimal(time + factor));
        
        Result result = new Result();
        if(!adapter.execute()){
        	result.setMessage(CALL_TO_LICENSE_CHECKER_FAILED);
        	return result;
        }

        String message = adapter.getPOFOUT().trim();
        // A non-empty text ends the check only when POFTCD is not "05"; with "05" the module and
        // date checks still run.
        if(message.length() > 0 && !adapter.getPOFTCD().equals("05")){
        	result.setMessage(message);
        	return result;
        }

        // A null module skips the module check, so only the date decides.
        if(module != null){
        	boolean ok = checkModule(module, adapter.getPOMODS(), result);
        	if(!ok) return result;
        }

        // A zero or negative POVDAT skips the expiry check.
        if(adapter.getPOVDAT().intValue() > 0){
        	boolean ok = checkExpirationDate(adapter.getPOVDAT().intValue(), result);
        	if(!ok) return result;
        }

        // maxUsers is filled only on full success; on failure it stays 0.
        result.setMaxUsers(adapter.getPOAANT().intValue());
        result.setOk();
        return result;
	}
	
	
	/**
	 * Makes the same call as validateLicense without a module check; on success the Result message
	 * holds the raw POMODS string, so callers must test isOk() before reading it as modules.
	 */
	public Result getModules(String application) throws Exception {
        CommandCall cmd = new CommandCall(as400);
        cmd.run("CHGJOB INQMSGRPY(*DFT)");
        cmd.run("ADDLIBLE QGPL");
        if(centralLibrary != null){
        	cmd.run("ADDLIBLE " + centralLibrary);
        }

        Lci006Adapter adapter = new Lci006Adapter(as400);
        adapter.setPIPKID(application);
        adapter.setPISTCD("2");
        adapter.setPIUSER(as400.getUserId());

//      Calling LCI006
        long factor = 140152L;
        
        Calendar cal = Calendar.getInstance();
        
        long time = (cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND));
        adapter.setPIACT("2");
        adapter.setPISLT1(new BigDecimal(time * factor + factor));
        adapter.setPISLT2(new BigDecimal(time + factor));
        
        Result result = new Result();
        if(!adapter.execute()){
        	result.setMessage(CALL_TO_LICENSE_CHECKER_FAILED);
        	return result;
        }

        String message = adapter.getPOFOUT().trim();
        if(message.length() > 0 && !adapter.getPOFTCD().equals("05")){
        	result.setMessage(message);
        	return result;
        }

        if(adapter.getPOVDAT().intValue() > 0){
        	boolean ok = checkExpirationDate(adapter.getPOVDAT().intValue(), result);
        	if(!ok) return result;
        }

        // the licensed modules are passed back through the message
        result.setMessage(adapter.getPOMODS());
        result.setOk();
        return result;
	}

	/**
	 * Splits the returned string into codes, e.g. "ABCDEF" gives ABC and DEF; contains() uses
	 * equals, so the module must match exactly, case included.
	 */
	private boolean checkModule(String module, String modules, Result result) throws Exception {
		ArrayList mods = new ArrayList();
		// module codes are three characters each
		for(int i = 0; i < modules.length(); i += 3)
			mods.add(modules.substring(i, i + 3));
		if(!mods.contains(module)){
			result.setMessage(NO_LICENSE_FOR_MODULE);
			return false;
		}
		return true;
	}

	private boolean checkExpirationDate(int iDate, Result result) throws Exception {
		String sDate = String.valueOf(iDate);
		// The date arrives as a ddmmyyyy integer, so a one-digit day loses its leading zero and is
		// padded back to eight digits before slicing.
		if(sDate.length() == 7) sDate = '0' + sDate;
		int dd = Integer.parseInt(sDate.substring(0, 2));
		int mm = Integer.parseInt(sDate.substring(2, 4));
		int yyyy = Integer.parseInt(sDate.substring(4));

		GregorianCalendar gc = new GregorianCalendar();
		// set() keeps the current time of day, so on the expiry day itself now is not before date
		// and the license counts as expired.
		gc.set(yyyy, mm - 1, dd);
		Date date = gc.getTime();
		Date now = new Date();

		if(!now.before(date)) {
			result.setMessage(LICENSE_EXPIRED);
			return false;
		}

		int days = getDays(now, date);
		// Within 30 days the Result stays not ok even though the license is still valid; callers
		// read getDaysBeforeExpiration() for the count.
		if(days <= 30) {
			result.setMessage(DAYS_BEFORE_LICENSE_EXPIRES);
			result.setDaysBeforeExpiration(days);
			return false;
		}
		return true;
	}

	/**
	 * Counts whole calendar days by stepping date1 forward one day until it is no longer before
	 * date2, e.g. a date2 on the next day gives 1.
	 */
	private int getDays(Date date1, Date date2) {
		GregorianCalendar gc1 = new GregorianCalendar();
		GregorianCalendar gc2 = new GregorianCalendar();
		gc1.setTime(date1);
		gc2.setTime(date2);
		int days = 0;
		while(gc1.before(gc2)) {
			gc1.add(Calendar.DATE, 1);
			days++;
		}
		return days;
	}
	/**
	 * Inner class, so each Result holds a reference to its LicenseChecker; ok starts false and
	 * only setOk() changes it.
	 */
	public class Result implements Serializable{
		private static final long serialVersionUID = 6724632589800366619L;
		private boolean ok = false;
		private String message;
		private int daysBeforeExpiration = 0;
		private int maxUsers = 0;
		
		public boolean isOk() {
			return ok;
		}	
		public boolean isNOTOk() {
			return !ok;
		}	
		public void setOk() {
			this.ok = true;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public int getDaysBeforeExpiration() {
			return daysBeforeExpiration;
		}
		public void setDaysBeforeExpiration(int daysBeforeExpiration) {
			this.daysBeforeExpiration = daysBeforeExpiration;
		}
		public int getMaxUsers() {
			return maxUsers;
		}
		public void setMaxUsers(int maxUsers) {
			this.maxUsers = maxUsers;
		}
	}
	/**
	 * Null skips adding a central library in both public methods.
	 */
	public void setCentralLibrary(String centralLibrary) {
		this.centralLibrary = centralLibrary;
	}
}
