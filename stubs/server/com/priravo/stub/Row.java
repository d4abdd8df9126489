// Stand-in backend: one table row of the PHP backend's database, every column a string as the replies carry it.
package com.priravo.stub;

import java.util.LinkedHashMap;

final class Row extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	static Row of(String... keyValues) {
		Row r = new Row();
		for (int i = 0; i + 1 < keyValues.length; i += 2) r.put(keyValues[i], keyValues[i + 1]);
		return r;
	}

	String str(String key) {
		String v = get(key);
		return v == null ? "" : v;
	}

	int num(String key) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	Row set(String key, Object value) {
		put(key, String.valueOf(value));
		return this;
	}

	Row add(String key, int delta) {
		return set(key, Math.max(0, num(key) + delta));
	}

	/** A copy holding only the given columns that are present. */
	Row pick(String... keys) {
		Row r = new Row();
		for (String k : keys) {
			if (containsKey(k)) r.put(k, get(k));
		}
		return r;
	}
}
