// Stand-in backend: one HTTP answer of the PHP backend (plain text, JSON, HTML or file bytes).
package com.priravo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int status;
	final String type;
	final byte[] body;

	private Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** Exactly these characters: no newline, no BOM (the app compares several of them with equals). */
	static Reply text(String s) {
		return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	static Reply notFound(String why) {
		return new Reply(404, "text/plain; charset=utf-8", why.getBytes(StandardCharsets.UTF_8));
	}

	/** A JSON array (JDK-internal list classes such as Collections.singletonList are not serialisable by this Gson on Java 17). */
	static List<Object> list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/** A JSON object with these keys and values, in this order. */
	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	/** The start of the body for the console line. */
	String preview() {
		if (!type.startsWith("text/plain") && !type.startsWith("application/json")) return type + ", " + body.length + " bytes";
		String s = new String(body, StandardCharsets.UTF_8).replace('\n', ' ');
		return s.length() > 80 ? s.substring(0, 80) + "…" : s;
	}
}
