/*
 * Stand-in for the maker's crash-report server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that takes the form MainActivity posts to /php/services/crash_report.php, decodes
 * it, keeps each report and prints its fields. The app is pointed at it by setting
 * ServerClient.TEST_SERVER_ADDR to address(). Built with the tests, not into the app; run it
 * alone with a port as its argument.
 */
package crashserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CrashReportServer implements Closeable {

	public static final String PATH = "/php/services/crash_report.php";

	private final HttpServer server;
	private final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();

	/** Listens on 127.0.0.1 at the given port; 0 takes a free one. */
	public CrashReportServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::receive);
		server.start();
	}

	/** The server's root, as ServerClient.TEST_SERVER_ADDR takes it. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The next report received, waiting at most the given time; null if none came. */
	public Map<String, String> nextReport(long timeout, TimeUnit unit) throws InterruptedException {
		return reports.poll(timeout, unit);
	}

	private void receive(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		// A form without a charset is ISO-8859-1, as the app's HTTP client sends it.
		Charset charset = StandardCharsets.ISO_8859_1;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("charset="))
			charset = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());

		String body = new String(exchange.getRequestBody().readAllBytes(), charset);
		Map<String, String> report = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			report.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
		reports.add(report);
		for (Map.Entry<String, String> field : report.entrySet())
			System.out.println("crash report " + field.getKey() + ": " + field.getValue());

		byte[] answer = "OK".getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		CrashReportServer server = new CrashReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Receiving crash reports at " + server.address() + PATH.substring(1));
	}
}
