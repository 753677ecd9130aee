/*
 * Stand-in for an IBM i host: the port mapper (449), sign-on server (8476) and remote command
 * server (8475) that JTOpen talks to, on 127.0.0.1. Sign-on takes any user and password. Each
 * remote command connection is one job with its own current user, library list and QTEMP; CL
 * commands and program calls are answered by the plain stand-in programs in Programs.java, with
 * the profiles, messages and version in host.properties. Start it with Host.main or Host.start().
 */
package ibmi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Host {
	static final Charset EBCDIC = Charset.forName("IBM037");
	static final int SIGNON_PORT = 8476, COMMAND_PORT = 8475;
	static final Properties DATA = new Properties();
	private static boolean started;
	private static int lastJobNumber = 100000;

	/** A job of the remote command server: one a connection. */
	static class Job {
		final String number = String.valueOf(nextJobNumber()), user = "QUSER", name = "QZRCSRVS";
		String currentUser;
		final List<String> libraryList = new ArrayList<>(Arrays.asList("QSYS", "QGPL"));
		final Map<String, byte[]> qtemp = new HashMap<>();
		final Map<String, String> profileHandles = new HashMap<>();

		/** The libraries a library name stands for: the library list for *LIBL. */
		List<String> libraries(String library) {
			return library.equals("*LIBL") ? libraryList : List.of(library);
		}
	}

	/** An escape message that ends a command or program: an id of host.properties and its values. */
	static class Escape extends Exception {
		final String id;
		final String[] values;

		Escape(String id, String... values) {
			super(id);
			this.id = id;
			this.values = values;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in IBM i listening on 127.0.0.1: 449, " + SIGNON_PORT + ", " + COMMAND_PORT);
		Thread.currentThread().join();
	}

	/** Starts the three servers once for this JVM. */
	public static synchronized void start() throws IOException {
		if (started) return;
		try (InputStream in = Host.class.getResourceAsStream("host.properties")) {
			DATA.load(in);
		}
		listen(449, Host::portMapper);
		listen(SIGNON_PORT, Host::signOn);
		listen(COMMAND_PORT, Host::remoteCommand);
		started = true;
	}

	private static synchronized int nextJobNumber() {
		return ++lastJobNumber;
	}

	interface Server {
		void serve(DataInputStream in, OutputStream out) throws IOException;
	}

	private static void listen(int port, Server server) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		daemon(() -> {
			while (true) {
				try {
					Socket s = ss.accept();
					daemon(() -> {
						try (s) {
							server.serve(new DataInputStream(s.getInputStream()), s.getOutputStream());
						}
						catch (IOException e) {
							// the client went away: the job ends
						}
					});
				}
				catch (IOException e) {
					return;
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** The service name comes in one write; the answer is '+' and the port, or '-'. */
	private static void portMapper(DataInputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[64];
		String service = new String(b, 0, Math.max(0, in.read(b)), StandardCharsets.US_ASCII);
		int port = service.equals("as-signon") ? SIGNON_PORT : service.equals("as-rmtcmd") ? COMMAND_PORT : -1;
		out.write(port < 0 ? new byte[] { '-' } : ByteBuffer.allocate(5).put((byte)'+').putInt(port).array());
	}

	private static void signOn(DataInputStream in, OutputStream out) throws IOException {
		for (byte[] req; (req = read(in)) != null;) {
			int id = u16(req, 18), corr = i32(req, 12);
			if (id == 0x7003) {
				// server version 7.5, datastream level 10, a seed, password level 2 (SHA-1)
				out.write(reply(0xE009, 0xF003, corr, new Bytes().i32(0).cp(0x1101).i32(0x00070500).cp(0x1102).i16(10)
					.cp(0x1103).raw(new byte[8]).cp(0x1119).raw(new byte[] { 2 })));
			}
			else if (id == 0x7004) {
				out.write(reply(0xE009, 0xF004, corr, new Bytes().i32(0).cp(0x1114).i32(37)));
			}
		}
	}

	private static void remoteCommand(DataInputStream in, OutputStream out) throws IOException {
		Job job = new Job();
		for (byte[] req; (req = read(in)) != null;) {
			int id = u16(req, 18), corr = i32(req, 12);
			if (id == 0x7001) {
				out.write(reply(0xE008, 0xF001, corr, new Bytes().i32(0).raw(new byte[8])));
			}
			else if (id == 0x7002) {
				for (int off = 22; off < req.length; off += i32(req, off))
					if (u16(req, off + 4) == 0x1104) job.currentUser = text(req, off + 6, i32(req, off) - 6).trim();
				out.write(reply(0xE008, 0xF002, corr, new Bytes().i32(0).cp(0x111F).i32(37)
					.raw(ebcdic(job.number + "/" + job.user + "/" + job.name))));
			}
			else if (id == 0x1001) {
				out.write(reply(0xE008, 0x8001, corr, new Bytes().i16(0).i32(37).raw(ebcdic("2924")).i32(1).i16(10)));
			}
			else if (id == 0x1002) {
				// level 10: the command is CP 1104, a CCSID (1200) and UTF-16 text
				String command = new String(req, 31, i32(req, 21) - 10, StandardCharsets.UTF_16BE);
				Bytes result = new Bytes().i16(0).i16(0);
				try {
					Programs.command(job, command.trim().toUpperCase());
				}
				catch (Escape e) {
					result = failure(0x0400, e);
				}
				out.write(reply(0xE008, 0x8002, corr, result));
			}
			else if (id == 0x1003) {
				out.write(reply(0xE008, 0x8003, corr, call(job, req)));
			}
			else if (id == 0x1004) {
				return;
			}
		}
	}

	/** A failure's return code and its escape message. */
	private static Bytes failure(int rc, Escape e) {
		return new Bytes().i16(rc).i16(1).raw(message(e));
	}

	/** Runs a program call (1003) and builds its reply. */
	private static Bytes call(Job job, byte[] req) {
		String program = text(req, 20, 10).trim(), library = text(req, 30, 10).trim();
		int count = u16(req, 41);
		byte[][] parms = new byte[count][];
		int[] usage = new int[count];
		for (int i = 0, off = 43; i < count; i++, off += i32(req, off)) {
			usage[i] = u16(req, off + 10);
			parms[i] = new byte[i32(req, off + 6)];
			int n = i32(req, off) - 12;
			if (usage[i] == 21 || usage[i] == 23) unpack(req, off + 12, n, parms[i]);
			else System.arraycopy(req, off + 12, parms[i], 0, n);
		}
		String found = null;
		for (String lib : job.libraries(library))
			if (found == null && Programs.PROGRAMS.containsKey(lib + "/" + program)) found = lib + "/" + program;
		if (found == null) return failure(0x0500, new Escape("CPF9811", program, library));
		try {
			Programs.PROGRAMS.get(found).run(job, parms);
		}
		catch (Escape e) {
			return failure(0x0501, e);
		}
		Bytes reply = new Bytes().i32(0);
		for (int i = 0; i < count; i++)
			if (usage[i] != 11 && usage[i] != 21 && usage[i] != 255)
				reply.i32(12 + parms[i].length).i16(0x1103).i32(parms[i].length).i16(2).raw(parms[i]);
		return reply;
	}

	/** Undoes JTOpen's run-length compression: 1B 1B is one 1B, 1B b1 b2 count repeats the pair. */
	private static void unpack(byte[] in, int off, int n, byte[] out) {
		for (int i = off, o = 0; i < off + n;) {
			if (in[i] != 0x1B) out[o++] = in[i++];
			else if (in[i + 1] == 0x1B) { out[o++] = 0x1B; i += 2; }
			else {
				for (int c = u16(in, i + 3); c > 0; c--) { out[o++] = in[i + 1]; out[o++] = in[i + 2]; }
				i += 5;
			}
		}
	}

	/** The text of a message of QSYS/QCPFMSG, with &1, &2... replaced by the values. */
	static String messageText(String id, String... values) {
		String text = DATA.getProperty("msg.QSYS.QCPFMSG." + id, id);
		for (int i = values.length; i > 0; i--) text = text.replace("&" + i, values[i - 1].trim());
		return text;
	}

	/** A message item (CP 1106) for an escape message. */
	private static byte[] message(Escape e) {
		Bytes item = new Bytes().i32(37).i32(37).i16(40);
		for (String field : new String[] { "15", e.id, "QCPFMSG   ", "QSYS      ", messageText(e.id, e.values), "", "" })
			item.i32(ebcdic(field).length).raw(ebcdic(field));
		byte[] body = item.toByteArray();
		return new Bytes().i32(6 + body.length).i16(0x1106).raw(body).toByteArray();
	}

	private static byte[] read(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readInt();
		}
		catch (IOException e) {
			return null;
		}
		byte[] b = new byte[length];
		ByteBuffer.wrap(b).putInt(length);
		in.readFully(b, 4, length - 4);
		return b;
	}

	private static byte[] reply(int server, int id, int corr, Bytes body) {
		byte[] b = body.toByteArray();
		return new Bytes().i32(20 + b.length).i16(0).i16(server).i32(0).i32(corr).i16(0).i16(id).raw(b).toByteArray();
	}

	static int i32(byte[] b, int off) {
		return ByteBuffer.wrap(b).getInt(off);
	}

	static int u16(byte[] b, int off) {
		return ByteBuffer.wrap(b).getShort(off) & 0xFFFF;
	}

	static byte[] ebcdic(String s) {
		return s.getBytes(EBCDIC);
	}

	static String text(byte[] b, int off, int len) {
		return new String(b, off, len, EBCDIC);
	}

	/** A datastream under construction. */
	static class Bytes extends ByteArrayOutputStream {
		private final DataOutputStream out = new DataOutputStream(this);

		Bytes i32(int v) {
			try { out.writeInt(v); } catch (IOException e) { throw new IllegalStateException(e); }
			return this;
		}

		Bytes i16(int v) {
			try { out.writeShort(v); } catch (IOException e) { throw new IllegalStateException(e); }
			return this;
		}

		Bytes raw(byte[] b) {
			write(b, 0, b.length);
			return this;
		}

		private int item = -1;

		/** Starts a code point item; its data runs to the next item or the end. */
		Bytes cp(int cp) {
			endItem();
			item = size();
			return i32(0).i16(cp);
		}

		private void endItem() {
			if (item >= 0) ByteBuffer.wrap(buf).putInt(item, size() - item);
		}

		public byte[] toByteArray() {
			endItem();
			return super.toByteArray();
		}
	}
}
