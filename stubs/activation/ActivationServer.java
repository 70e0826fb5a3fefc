/*
 * STAND-IN for the activation server, which decides a retailer's licence. It is not the real
 * server and never grants one: to every request it answers an FTPINFOS element whose VALIDATEDYN
 * is N, so the app stores no FTP data and stays unactivated.
 *
 * Start: java stubs/activation/ActivationServer.java [port]   (default 8085, the app's setting
 * XMLfunctions.SERVER_URL)
 */
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ActivationServer {

	/** Starts the stand-in on loopback; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/activation", exchange -> {
			byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FTPINFO><FTPINFOS>"
					+ "<DISTRIBUTORCODE></DISTRIBUTORCODE><VALIDATEDYN>N</VALIDATEDYN>"
					+ "<FTPUSERNAME></FTPUSERNAME><FTPUSERPASS></FTPUSERPASS><FTPIP></FTPIP><FTPPORT></FTPPORT>"
					+ "</FTPINFOS></FTPINFO>\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
		System.out.println("activation stand-in (always refuses) on http://127.0.0.1:" + server.getAddress().getPort() + "/activation");
	}
}
