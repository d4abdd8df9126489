// Stand-in backend: column_jigou.php (organisations, courses, sign-ups) and column_school.php (schools, collections).
package com.priravo.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalog {
	/** The majors of a school's fllist, by the names the filters use. */
	private static final String[][] MAJORS = {{"编导", "biandao"}, {"表演", "biaoyan"}, {"播音", "boyin"}, {"空乘", "kongcheng"},
			{"美术", "meishu"}, {"模特", "mote"}, {"摄影", "sheying"}, {"书法", "shufa"}, {"舞蹈", "wudao"}, {"音乐", "yinyue"}};
	private static final String NONE = "暂无数据";
	private static final String[] ORG_ROW = {"jgid", "jgname", "jglogo", "jgad", "jgtag1", "jgtag2"};
	private static final String[] SCHOOL_ROW = {"id", "name", "dir", "xh", "jianzhang2016", "chengji2016", "score"};

	private Catalog() {
	}

	static Reply jigou(Req r) {
		switch (r.str("a")) {
			case "ga": {
				// Organization12Fragment's host (appmcp.host.example) pages by 10, the older fragments' host by 5.
				List<Row> list = Store.where(Store.orgs, o -> matches(o.str("jgmajor"), r.str("s_smajor"))
						&& matches(o.str("jgprovence"), r.str("s_sprovence")));
				return Reply.json(pick(Store.page(list, r.num("s_num"), r.host.startsWith("appmcp") ? 10 : 5), ORG_ROW));
			}
			case "gi": {
				Row o = Store.find(Store.orgs, "jgid", r.str("jgid"));
				if (o.isEmpty()) return Reply.json(Reply.list());
				String id = o.str("jgid");
				return Reply.json(Reply.list(
						Reply.list(o.pick("jgaddress", "jgcity", "jgid", "jgjj", "jgjjdate", "jgjjdateze", "jgjjmoney",
								"jgjjxe", "jglogo", "jgmajor", "jgmoney", "jgname", "jgprovence", "jgscore")),
						Store.where(Store.teachers, t -> t.str("jgid").equals(id)),
						Store.where(Store.courses, c -> c.str("jgid").equals(id)),
						Store.where(Store.photos, p -> p.str("jgid").equals(id)),
						Reply.list(o.pick("jgad", "jgtag1", "jgtag2", "jgyh").set("id", id))));
			}
			case "gkc": {
				Row c = Store.find(Store.courses, "kcid", r.str("kcid"));
				return Reply.json(c.isEmpty() ? Reply.list() : Reply.list(c));
			}
			case "add": {
				String refused = Store.signUp(r.str("p_name"), r.str("p_jgid"), r.str("p_marjor"), r.str("p_phone"));
				return Reply.text(refused == null ? "success" : refused);
			}
			case "gmy": {
				List<Row> list = new ArrayList<>();
				for (Row s : Store.where(Store.signups, s -> s.str("p_phone").equals(r.str("s_phone")))) {
					list.add(Store.find(Store.orgs, "jgid", s.str("p_jgid")));
				}
				return Reply.json(pick(list, ORG_ROW));
			}
			default:
				return null;
		}
	}

	static Reply school(Req r) {
		String phone = r.str("userphone");
		switch (r.str("a")) {
			case "ga": {
				List<Row> list = Store.where(Store.schools, s -> offers(s, r.str("major")) && matches(s.str("szd"), r.str("province"))
						&& matches(s.str("xz"), r.str("class")) && inBand(s.num("fsx"), r.str("score")) && matches(s.str("lx"), r.str("nature")));
				return Reply.json(pick(Store.page(list, r.num("num"), 20), SCHOOL_ROW));
			}
			case "s": {
				List<Row> list;
				if (r.str("action").equals("usersearch")) {
					list = new ArrayList<>();
					for (Row c : Store.where(Store.collections, c -> c.str("userphone").equals(phone))) {
						list.add(Store.find(Store.schools, "id", c.str("schoolid")));
					}
				} else {
					String kw = r.str("kw");
					list = kw.isEmpty() ? new ArrayList<>() : Store.where(Store.schools, s -> s.str("name").contains(kw) || s.str("szd").contains(kw));
				}
				return Reply.json(pick(list, SCHOOL_ROW));
			}
			case "gs": {
				Row s = Store.find(Store.schools, "id", r.str("sid"));
				if (s.isEmpty()) return Reply.json(new Row());
				Row fl = new Row();
				for (String[] m : MAJORS) fl.set(m[1], s.str(m[1]));
				// SchoolInfos: the school, whether this phone collected it, its majors and its four article lists.
				Map<String, Object> info = Reply.map("id", s.str("id"),
						"schoolinfo", s.pick("name", "dir", "xh", "szd", "lx", "xz", "ls", "score", "dh", "dz", "wz"),
						"scstatus", Store.exists(Store.collections, "userphone", phone, "schoolid", s.str("id")) ? "yes" : "no", "fllist", fl);
				for (String type : new String[]{"zsjh", "zslist", "whlist", "xkcjlist"}) {
					info.put(type, pick(Store.where(Store.articles, a -> a.str("sid").equals(s.str("id")) && a.str("type").equals(type)), "id", "name"));
				}
				return Reply.json(info);
			}
			case "sc": {
				String id = r.str("schoolid");
				if (Store.find(Store.schools, "id", id).isEmpty()) return Reply.text("收藏失败");
				if (!Store.collections.removeIf(c -> c.str("userphone").equals(phone) && c.str("schoolid").equals(id))) {
					Store.collections.add(Row.of("userphone", phone, "schoolid", id));
				}
				return Reply.text("success");
			}
			case "gd": {
				// School news (SchoolDynamicFragment), the latest first.
				List<Row> news = Store.where(Store.articles, a -> a.str("type").equals("news"));
				news.sort((x, y) -> y.str("modtime").compareTo(x.str("modtime")));
				return Reply.json(pick(news, "id", "name", "modtime"));
			}
			default:
				return null;
		}
	}

	/** The rows with only these columns (the fields the app's entity reads). */
	private static List<Row> pick(List<Row> list, String... columns) {
		List<Row> out = new ArrayList<>();
		for (Row r : list) out.add(r.pick(columns));
		return out;
	}

	/** An empty filter matches everything; otherwise either text contains the other ("北京" / "北京市"). */
	private static boolean matches(String field, String filter) {
		return filter.isEmpty() || !field.isEmpty() && (field.contains(filter) || filter.contains(field));
	}

	/** A major filter such as "播音主持" matches schools whose fllist offers that major. */
	private static boolean offers(Row school, String major) {
		if (major.isEmpty()) return true;
		for (String[] m : MAJORS) {
			if (major.contains(m[0])) return !school.str(m[1]).equals(NONE);
		}
		return false;
	}

	/** A score filter "300-400", "500以上" or "300以下" against the school's culture-score line fsx. */
	private static boolean inBand(int score, String band) {
		if (band.isEmpty()) return true;
		Matcher m = Pattern.compile("\\d+").matcher(band);
		List<Integer> n = new ArrayList<>();
		while (m.find()) n.add(Integer.parseInt(m.group()));
		if (n.size() >= 2) return score >= n.get(0) && score <= n.get(1);
		if (n.size() == 1) return band.contains("以下") ? score <= n.get(0) : score >= n.get(0);
		return false;
	}
}
