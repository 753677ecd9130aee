/*
 * Stand-ins for the CL commands and the programs of the IBM i stand-in (Host.java): the system
 * APIs the project and JTOpen call, and plain stand-ins of the application programs IBSVERS,
 * LSTIPLDAT and CMACDURL (in QGPL) and of the licence server LCI006 (in IBSNLCENV), which
 * refuses every request. User spaces live in the job's QTEMP or, in another library, as long as
 * the stand-in runs. Each computes its output from the parameters it is given. QSYGETPH's *NOPWD
 * needs the current user's authority to the profile, as host.properties grants it.
 *
 * CMACDURL's rule: GecodeerdPassword and GecodeerdDocid are the hexadecimal digits of the EBCDIC
 * bytes of Password and Docid (trailing blanks left out); UrlOut is UrlIn followed by
 * "?docid=" GecodeerdDocid "&pw=" GecodeerdPassword. Each field is cut to its length.
 */
package ibmi;

import static ibmi.Host.ebcdic;
import static ibmi.Host.i32;
import static ibmi.Host.text;

import ibmi.Host.Escape;
import ibmi.Host.Job;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Programs {
	interface Program {
		void run(Job job, byte[][] p) throws Escape;
	}

	static final Map<String, Program> PROGRAMS = new HashMap<>();
	static final String STARTED = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	/** User spaces outside QTEMP, by library and name. */
	static final Map<String, byte[]> SPACES = new ConcurrentHashMap<>();
	private static int lastProfileHandle;

	/** CL commands: ADDLIBLE adds a library in front of the job's list; CHGJOB is taken. */
	static void command(Job job, String command) throws Escape {
		String[] words = command.split("\\s+");
		if (words[0].equals("ADDLIBLE") && words.length > 1) {
			if (job.libraryList.contains(words[1])) throw new Escape("CPF2103", words[1]);
			job.libraryList.add(0, words[1]);
		}
		else if (!words[0].equals("CHGJOB")) throw new Escape("CPF0006");
	}

	/** Writes text in EBCDIC at off, blank-padded or cut to len. */
	static void put(byte[] b, int off, int len, String s) {
		byte[] t = ebcdic(String.format("%-" + len + "s", s));
		System.arraycopy(t, 0, b, off, len);
	}

	static String hex(byte[] b, int off, int len) {
		return HexFormat.of().withUpperCase().formatHex(ebcdic(text(b, off, len).stripTrailing()));
	}

	/** The user spaces of the library that a qualified name (name 10, library 10) gives. */
	static Map<String, byte[]> spaces(Job job, byte[] name) {
		String lib = text(name, 10, 10).trim();
		return lib.equals("QTEMP") ? job.qtemp : SPACES;
	}

	static String spaceKey(byte[] name) {
		return text(name, 10, 10).trim() + "/" + text(name, 0, 10).trim();
	}

	/** The user space a qualified name gives, or CPF9801. */
	static byte[] space(Job job, byte[] name) throws Escape {
		byte[] space = spaces(job, name).get(spaceKey(name));
		if (space == null) throw new Escape("CPF9801", text(name, 0, 10), text(name, 10, 10));
		return space;
	}

	/** Checks a 1-based start and a length against a user space, or CPF3C14. */
	static int offset(byte[] space, byte[] name, byte[] start, byte[] length) throws Escape {
		if (i32(start, 0) < 1 || i32(start, 0) - 1 + i32(length, 0) > space.length)
			throw new Escape("CPF3C14", text(name, 0, 10), text(name, 10, 10));
		return i32(start, 0) - 1;
	}

	static {
		// QSYGETPH: user, password, handle (output), error code, password length
		PROGRAMS.put("QSYS/QSYGETPH", (job, p) -> {
			String user = text(p[0], 0, 10).trim().toUpperCase();
			String password = text(p[1], 0, p.length > 4 ? i32(p[4], 0) : p[1].length).trim();
			// *CURRENT: the job's current user, its password ignored
			boolean current = user.equals("*CURRENT");
			if (current) user = job.currentUser;
			String known = Host.DATA.getProperty("profile." + user);
			if (known == null) throw new Escape("CPF2204", user);
			// *NOPWD needs the current user's *USE authority to the profile (authority.USER in host.properties)
			if (!current && password.equals("*NOPWD")
					&& !Arrays.asList(Host.DATA.getProperty("authority." + job.currentUser, "").split(",")).contains(user))
				throw new Escape("CPF2217", user);
			if (!current && !password.equals("*NOPWD") && !password.equals(known)) throw new Escape("CPF22E2", user);
			String handle;
			synchronized (Programs.class) {
				handle = String.format("PH%010d", ++lastProfileHandle);
			}
			job.profileHandles.put(handle, user);
			put(p[2], 0, 12, handle);
		});
		// QWTSETP: handle, error code
		PROGRAMS.put("QSYS/QWTSETP", (job, p) -> {
			String user = job.profileHandles.get(text(p[0], 0, 12));
			if (user == null) throw new Escape("CPF22E6");
			job.currentUser = user;
		});
		// QSYRLSPH: handle
		PROGRAMS.put("QSYS/QSYRLSPH", (job, p) -> {
			if (job.profileHandles.remove(text(p[0], 0, 12)) == null) throw new Escape("CPF22E6");
		});
		// QUSRJOBI, JOBI0600: receiver, length, format, job name, internal job id
		PROGRAMS.put("QSYS/QUSRJOBI", (job, p) -> {
			ByteBuffer.wrap(p[0]).putInt(p[0].length).putInt(p[0].length);
			put(p[0], 8, 10, job.name);
			put(p[0], 18, 10, job.user);
			put(p[0], 28, 6, job.number);
			put(p[0], 34, 16, job.number);
			put(p[0], 50, 10, "*ACTIVE");
			put(p[0], 60, 2, "B");
			put(p[0], 91, 10, job.currentUser);
		});
		// QUSCRTUS: name, attribute, size, initial value, authority, text, replace, error code...
		PROGRAMS.put("QSYS/QUSCRTUS", (job, p) -> {
			Map<String, byte[]> spaces = spaces(job, p[0]);
			if (spaces.containsKey(spaceKey(p[0])) && !text(p[6], 0, 10).trim().equals("*YES"))
				throw new Escape("CPF9870", text(p[0], 0, 10), text(p[0], 10, 10));
			byte[] space = new byte[i32(p[2], 0)];
			Arrays.fill(space, p[3][0]);
			spaces.put(spaceKey(p[0]), space);
		});
		// QUSRUSAT, SPCA0100: receiver, length, format, name, error code; no automatic extension
		PROGRAMS.put("QSYS/QUSRUSAT", (job, p) -> {
			byte[] space = space(job, p[3]);
			ByteBuffer.wrap(p[0]).putInt(24).putInt(24).putInt(space.length).put((byte)0xF0);
		});
		// QUSRTVUS: name, start, length, receiver
		PROGRAMS.put("QSYS/QUSRTVUS", (job, p) -> {
			byte[] space = space(job, p[0]);
			System.arraycopy(space, offset(space, p[0], p[1], p[2]), p[3], 0, i32(p[2], 0));
		});
		// QUSCHGUS: name, start, length, data, force
		PROGRAMS.put("QSYS/QUSCHGUS", (job, p) -> {
			byte[] space = space(job, p[0]);
			System.arraycopy(p[3], 0, space, offset(space, p[0], p[1], p[2]), i32(p[2], 0));
		});
		PROGRAMS.put("QGPL/IBSVERS", (job, p) -> put(p[0], 0, p[0].length, Host.DATA.getProperty("version")));
		PROGRAMS.put("QGPL/LSTIPLDAT", (job, p) -> put(p[0], 0, p[0].length, STARTED));
		PROGRAMS.put("QGPL/CMACDURL", (job, p) -> {
			// PARM1024: UrlIn 20 (256), Docid 276 (64), Password 350 (32), GecodeerdPassword 382 (64),
			// GecodeerdDocid 446 (128), UrlOut 574 (384)
			String password = hex(p[0], 350, 32), docid = hex(p[0], 276, 64);
			put(p[0], 382, 64, password);
			put(p[0], 446, 128, docid);
			put(p[0], 574, 384, text(p[0], 20, 256).trim() + "?docid=" + docid + "&pw=" + password);
		});
		// DSPARO: POFTCD at 8 (2), POFOUT at 128 (80)
		PROGRAMS.put("IBSNLCENV/LCI006", (job, p) -> {
			put(p[1], 8, 2, "01");
			put(p[1], 128, 80, "No licence: the licence server of the stand-in IBM i refuses every request");
		});
		PROGRAMS.put("QSYS/QMHRTVM", (job, p) -> {
			// receiver, length, format, message id, qualified message file, replacement data...
			String id = text(p[3], 0, 7).trim(), file = text(p[4], 0, 10).trim(), lib = text(p[4], 10, 10).trim();
			String found = null;
			for (String l : job.libraries(lib)) {
				String prefix = "msg." + l + "." + file + ".";
				if (found == null && Host.DATA.stringPropertyNames().stream().anyMatch(key -> key.startsWith(prefix))) found = prefix;
			}
			if (found == null) throw new Escape("CPF2407", file, lib);
			String message = Host.DATA.getProperty(found + id);
			if (message == null) throw new Escape("CPF2419", id, file, lib);
			// RTVM0100: bytes returned and available, message length returned and available, help
			// length returned and available, then the message
			byte[] m = ebcdic(message);
			int n = Math.min(m.length, p[0].length - 24);
			ByteBuffer.wrap(p[0]).putInt(24 + n).putInt(24 + m.length).putInt(n).putInt(m.length).putInt(0).putInt(0).put(m, 0, n);
		});
	}
}
