// Stand-in for the app's PHP backend: every host of the app's URLs (stubs/hosts) reaches this one server on port 80.
package com.priravo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;

public final class StubServer {
	private static final int PORT = 80;
	private static HttpServer server;
	private static Exception failure;
	/** Requests to this path are answered 404, as by a failing server (for tests of the app's failure paths); null for none. */
	public static volatile String failing;

	private StubServer() {
	}

	/** Starts the server in this process, on daemon threads, unless something already answers on port 80. */
	public static synchronized void ensureStarted() {
		if (server != null || answers()) return;
		// Threads inherit the daemon flag, so the server's dispatcher is created from a daemon thread.
		Thread starter = new Thread(StubServer::start, "stub-server-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (server == null) throw new IllegalStateException("stub server did not start on port " + PORT, failure);
	}

	/** The SMS code last sent to that phone by api.php?a=sk, or null. */
	public static String lastCode(String phone) {
		return System.getProperty(Store.CODE + phone);
	}

	/** Puts a value of version.php (gv: the latest version, gi: its notes) and returns the one it replaces. */
	public static String putVersion(String action, String text) {
		synchronized (Store.class) {
			return Store.version.put(action, text);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		if (answers()) {
			System.out.println("[stub] something already answers on port " + PORT);
			return;
		}
		ensureStarted();
		Thread.currentThread().join();
	}

	private static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void start() {
		try {
			Store.load();
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
			s.createContext("/", StubServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			System.out.println("[stub] listening on port " + PORT);
		} catch (Exception e) {
			failure = e;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			Req r = Req.read(ex);
			Reply out;
			synchronized (Store.class) {
				out = r.path.equals(failing) ? null : route(r);
			}
			if (out == null) out = Reply.notFound("no such page or action");
			System.out.println("[stub] " + r.method + " " + r.host + r.path + (r.get("a") != null ? " a=" + r.get("a") : "")
					+ r.summary() + " -> " + out.status + " " + out.preview());
			ex.getResponseHeaders().set("Content-Type", out.type);
			ex.sendResponseHeaders(out.status, out.body.length == 0 || r.method.equals("HEAD") ? -1 : out.body.length);
			if (out.body.length > 0 && !r.method.equals("HEAD")) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out.body);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static Reply route(Req r) {
		String p = r.path;
		switch (p) {
			case "/api/api.php": return Accounts.api(r);
			case "/api/upload.php": return Accounts.upload(r);
			case "/api/version.php": return Accounts.version(r);
			case "/api/tongji.php": return Accounts.tongji(r);
			case "/api/column_community.php": return Community.posts(r);
			case "/api/column_community_comment.php": return Community.comments(r);
			case "/api/column_jigou.php": return Catalog.jigou(r);
			case "/api/column_school.php": return Catalog.school(r);
			case "/api/column_video.php": return Media.video(r);
			case "/api/column_video_comment.php": return Media.videoComments(r);
			case "/api/column_live.php": return Media.live(r);
			case "/faxian.php": return Pages.square();
			case "/s/content.php": return Pages.article(r.str("id"));
			case "/zt/shouji/": return Pages.landing();
			default: return Pages.file(p);
		}
	}
}
