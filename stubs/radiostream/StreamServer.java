/*
 * Stand-in for the radio's live stream server, which can't be had here. An HTTP server on
 * 127.0.0.1 that answers a GET with status 200, content type audio/mpeg and the bytes of an audio
 * file, over and over until the listener hangs up, as a live stream does.
 *
 * Run it on its own with: java -cp target/classes radiostream.StreamServer PORT FILE
 */
package radiostream;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StreamServer {

	/** Starts serving audio on the loopback port; port 0 picks a free one. */
	public static HttpServer start(int port, byte[] audio) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (OutputStream out = exchange.getResponseBody()) {
				if (!"GET".equals(exchange.getRequestMethod())) {
					exchange.sendResponseHeaders(405, -1);
					return;
				}
				exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
				// Length 0: the body is chunked and has no end.
				exchange.sendResponseHeaders(200, 0);
				while (true) {
					out.write(audio);
					out.flush();
					Thread.sleep(200);
				}
			} catch (IOException | InterruptedException hungUp) {
				// The listener went away, or the server is stopping.
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "stream");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Files.readAllBytes(Paths.get(args[1])));
		System.out.println("Streaming " + args[1] + " at http://127.0.0.1:"
				+ server.getAddress().getPort() + "/");
	}
}
