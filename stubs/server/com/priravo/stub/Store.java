// Stand-in backend: the PHP backend's database, in memory, seeded from seed.json beside this file.
package com.priravo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
	private static final String SEED = "stubs/server/com/priravo/stub/seed.json";
	static final String DEFAULT_AVATAR = "http://img.app.example/upload/images/headimg/2016/03/14/2a0db054fe16d9e9.jpg";

	// seeded tables
	static List<Row> users, posts, comments, orgs, teachers, courses, photos, schools, articles, videos, vcomments, rooms, danmu;
	static List<String> boards;
	static Map<String, String> version, colors;
	// tables that start empty
	static final List<Row> postLikes = new ArrayList<>();
	static final List<Row> signups = new ArrayList<>();
	static final List<Row> collections = new ArrayList<>();
	static final List<Row> videoLikes = new ArrayList<>();
	static final List<Row> feedback = new ArrayList<>();
	static final List<Row> stats = new ArrayList<>();
	static final Map<String, byte[]> uploads = new LinkedHashMap<>();
	/** SMS codes live in system properties, so a class loader other than the server's (another Robolectric sandbox) reads them too. */
	static final String CODE = "stub.sms.code.";

	private Store() {
	}

	static synchronized void load() throws IOException {
		JsonObject seed;
		try (Reader in = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(in, JsonObject.class);
		}
		users = rows(seed, "users");
		posts = rows(seed, "posts");
		comments = rows(seed, "comments");
		orgs = rows(seed, "orgs");
		teachers = rows(seed, "teachers");
		courses = rows(seed, "courses");
		photos = rows(seed, "photos");
		schools = rows(seed, "schools");
		articles = rows(seed, "articles");
		videos = rows(seed, "videos");
		vcomments = rows(seed, "vcomments");
		rooms = rows(seed, "rooms");
		danmu = rows(seed, "danmu");
		Gson gson = new Gson();
		boards = gson.fromJson(seed.get("boards"), new TypeToken<List<String>>() {}.getType());
		Type map = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
		version = gson.fromJson(seed.get("version"), map);
		colors = gson.fromJson(seed.get("colors"), map);
		for (Row c : comments) c.set("cuid", find(posts, "communityid", c.get("cid")).str("comuserid"));
		for (int i = 0; i < danmu.size(); i++) danmu.get(i).set("id", i + 1);
	}

	/** A seeded table; an "ago" column (seconds before start) becomes the Unix time "time". */
	private static List<Row> rows(JsonObject seed, String name) {
		List<Row> list = new Gson().fromJson(seed.get(name), new TypeToken<List<Row>>() {}.getType());
		long now = now();
		for (Row r : list) {
			if (r.containsKey("ago")) r.set("time", now - r.num("ago")).remove("ago");
		}
		return list;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(Row r) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(r.str("time")) * 1000));
	}

	/** The first row whose column equals the value, or an empty row. */
	static Row find(List<Row> table, String column, String value) {
		for (Row r : table) {
			if (r.str(column).equals(value)) return r;
		}
		return new Row();
	}

	static List<Row> where(List<Row> table, Predicate<Row> test) {
		return table.stream().filter(test).collect(Collectors.toList());
	}

	static boolean exists(List<Row> table, String... columnValues) {
		outer:
		for (Row r : table) {
			for (int i = 0; i + 1 < columnValues.length; i += 2) {
				if (!r.str(columnValues[i]).equals(columnValues[i + 1])) continue outer;
			}
			return true;
		}
		return false;
	}

	/** One more than the largest numeric id in that column. */
	static String nextId(List<Row> table, String column) {
		int max = 0;
		for (Row r : table) max = Math.max(max, r.num(column));
		return String.valueOf(max + 1);
	}

	static <T> List<T> page(List<T> list, int offset, int size) {
		int from = Math.min(Math.max(offset, 0), list.size());
		return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
	}

	/** The user with that id, or a guest with the app's own fallbacks when no such user exists. */
	static Row user(String userid) {
		Row u = find(users, "userid", userid);
		return u.isEmpty() ? Row.of("userid", userid, "username", "游客", "userheadimg", DEFAULT_AVATAR,
				"userprovince", "", "usernianfen", "", "userintro", "") : u;
	}

	/** Adds the name, picture, province and year of user userid to a reply row, once per column prefix ("com", "v", ""). */
	static Row author(Row out, String userid, String... prefixes) {
		Row u = user(userid);
		for (String prefix : prefixes) {
			for (String k : new String[]{"username", "userheadimg", "userprovince", "usernianfen"}) out.set(prefix + k, u.str(k));
		}
		return out;
	}

	/** Signs a phone up with an organisation (column_jigou.php a=add and column_live.php a=bm): null, or why not. */
	static String signUp(String name, String jgid, String major, String phone) {
		if (find(orgs, "jgid", jgid).isEmpty()) return "报名失败";
		if (exists(signups, "p_phone", phone, "p_jgid", jgid)) return "您已经报过名了";
		signups.add(Row.of("p_name", name, "p_jgid", jgid, "p_marjor", major, "p_phone", phone));
		return null;
	}
}
