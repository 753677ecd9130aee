/*
 * Stand-ins for the CL commands and the programs of the IBM i stand-in (Host.java): the system
 * APIs the project and JTOpen call, and plain stand-ins of the application programs IBSVERS,
 * LSTIPLDAT and CMACDURL (in QGPL) and of the licence server LCI006 (in IBSNLCENV), which
 * refuses every request. Each computes its output from the parameters it is given.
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
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

class Programs {
	interface Program {
		void run(Job job, byte[][] p) throws Escape;
	}

	static final Map<String, Program> PROGRAMS = new HashMap<>();
	static final String STARTED = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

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

	static {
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
			for (String l : lib.equals("*LIBL") ? job.libraryList : java.util.List.of(lib))
				for (Object key : Host.DATA.keySet())
					if (found == null && key.toString().startsWith("msg." + l + "." + file + ".")) found = "msg." + l + "." + file + ".";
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
