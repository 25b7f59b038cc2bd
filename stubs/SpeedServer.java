/*
 * A stand-in for the app's speed-test server (the back end at Constant's address), for runs and
 * tests on this machine. Run: java stubs/SpeedServer.java [port]   (port 80 by default, bound to
 * 127.0.0.1). It serves only what the app calls, computed from each request and the data files
 * beside it: accounts.txt (the accounts by caller address) and versionnow.txt (the release).
 * It also stands in for the IP-location service that the app reaches through the JVM's proxy
 * setting (?app=ip.get&ip=...), answering from iptable.txt.
 * The speed files flow at RATE bytes a second on each connection, as over a broadband line.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public class SpeedServer {
	static final Path DATA = Path.of(System.getProperty("speed.stubs", "stubs"));
	static final long RATE = 4 << 20;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", SpeedServer::handle);
		server.start();
		System.out.println("SpeedServer listening on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String server = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (path.endsWith("/BroadBandSpeedAction_getUserInfo.do")) {
				ex.getRequestBody().readAllBytes();
				reply(ex, 200, userInfo(ex.getRemoteAddress().getAddress().getHostAddress(), server));
			} else if (path.equals("/virnos/DownloadFileTest")) {
				download(ex);
			} else if (path.equals("/virnos/UploadFileTest")) {
				long count = drain(ex.getRequestBody());
				reply(ex, 200, "received " + count + " bytes");
			} else if (path.endsWith("/BroadBandSpeedAction_uploadSpeedInfo.do")
					|| path.endsWith("/BroadBandSpeedAction_uploadWebSpeedInfo.do")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				System.out.println(path + " " + body);
				String json = body.startsWith("data=") ? body.substring(5).trim() : "";
				boolean ok = json.startsWith("{") && json.endsWith("}") && json.contains("\"userName\"");
				reply(ex, ok ? 200 : 400, ok ? "{\"result\":\"ok\"}" : "error: a JSON object naming userName is required");
			} else if (path.equals("/") && query(ex, "app").equals("ip.get")) {
				reply(ex, 200, ipInfo(query(ex, "ip")));
			} else if (path.equals("/APPCLIENT/versionnow.txt")) {
				reply(ex, 200, Files.readString(DATA.resolve("versionnow.txt")).replace("{server}", server));
			} else {
				reply(ex, 404, "not found: " + path);
			}
		} catch (IOException e) {
			// the client went away mid-transfer
		} finally {
			ex.close();
		}
	}

	/** Looks the caller up in accounts.txt: ip, account, cityText, regionCode, deviceCode, contractRage. */
	static String userInfo(String caller, String server) throws IOException {
		String common = "\"common\":{\"code\":\"0\",\"ip\":" + quote(caller) + "}";
		for (String line : Files.readAllLines(DATA.resolve("accounts.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (line.startsWith("#") || f.length < 6 || !f[0].equals(caller)) {
				continue;
			}
			return "{" + common + ",\"details\":{\"account\":" + quote(f[1]) + ",\"ip\":" + quote(f[0])
					+ ",\"cityText\":" + quote(f[2]) + ",\"regionCode\":" + quote(f[3])
					+ ",\"deviceCode\":" + quote(f[4]) + ",\"contractRage\":" + quote(f[5])
					+ ",\"speedServer\":{\"downSeverUrl\":" + quote(server + "/virnos/DownloadFileTest?size=2000000000")
					+ ",\"upServerUrl\":" + quote(server + "/virnos/UploadFileTest") + "}}}";
		}
		return "{" + common + "}";
	}

	/** The location of an address by the longest matching prefix in iptable.txt: prefix, att, operators. */
	static String ipInfo(String ip) throws IOException {
		String[] best = null;
		for (String line : Files.readAllLines(DATA.resolve("iptable.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (!line.startsWith("#") && f.length == 3 && ip.startsWith(f[0])
					&& (best == null || f[0].length() > best[0].length())) {
				best = f;
			}
		}
		if (best == null) {
			return "{\"success\":\"0\",\"msgid\":\"1000701\",\"msg\":\"no location for " + ip + "\"}";
		}
		return "{\"success\":\"1\",\"result\":{\"status\":\"OK\",\"ip\":" + quote(ip) + ",\"att\":"
				+ quote(best[1]) + ",\"operators\":" + quote(best[2]) + "}}";
	}

	/** One parameter of the query, decoded; empty when it is absent. */
	static String query(HttpExchange ex, String name) {
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** Streams size=N bytes (N under 2^31) with their Content-Length. */
	static void download(HttpExchange ex) throws IOException {
		long size;
		try {
			size = Long.parseLong(query(ex, "size"));
		} catch (NumberFormatException e) {
			size = -1;
		}
		if (size < 0 || size >= (1L << 31)) {
			reply(ex, 400, "size must be a number from 0 to 2147483647");
			return;
		}
		ex.sendResponseHeaders(200, size == 0 ? -1 : size);
		byte[] block = new byte[65536];
		for (int i = 0; i < block.length; i++) {
			block[i] = (byte) ('0' + i % 10);
		}
		long start = System.nanoTime();
		try (OutputStream out = ex.getResponseBody()) {
			for (long left = size; left > 0; left -= block.length) {
				int n = (int) Math.min(left, block.length);
				out.write(block, 0, n);
				pace(start, size - left + n);
			}
		}
	}

	static long drain(InputStream in) throws IOException {
		byte[] buf = new byte[65536];
		long count = 0;
		long start = System.nanoTime();
		for (int n; (n = in.read(buf)) != -1;) {
			count += n;
			pace(start, count);
		}
		return count;
	}

	/** Waits until moving this many bytes since start has taken as long as RATE allows. */
	static void pace(long start, long bytes) {
		long ahead = bytes * 1000 / RATE - (System.nanoTime() - start) / 1000000;
		if (ahead > 0) {
			try {
				Thread.sleep(ahead);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
