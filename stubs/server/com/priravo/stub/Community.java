// Stand-in backend: column_community.php (posts, board counts, likes) and column_community_comment.php (comments).
package com.priravo.stub;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Community {
	private Community() {
	}

	static Reply posts(Req r) {
		switch (r.str("a")) {
			case "ga": {
				// Callers with a board step by 5, the others by 20 (CircleLeft/RightFragment vs ArtFragmentInfo);
				// CircleListActivity loads without num, then asks from 25 on in steps of 5.
				String col = r.str("col"), me = r.str("comuserid");
				List<Row> list = Store.where(Store.posts, p -> (col.isEmpty() || p.str("comcolumn").equals(col))
						&& (me.isEmpty() || p.str("comuserid").equals(me)));
				Comparator<Row> newest = Comparator.comparingLong((Row p) -> Long.parseLong(p.str("time")))
						.thenComparingInt(p -> p.num("communityid")).reversed();
				list.sort(r.str("hot").equals("1")
						? Comparator.comparingInt((Row p) -> p.num("comtopnum") + comments(p).size()).reversed().thenComparing(newest)
						: newest);
				List<Row> out = new ArrayList<>();
				// Lists show comaddtime as it comes, so a list row carries it as a date (gabid keeps Unix seconds).
				for (Row p : Store.page(list, r.num("num"), r.get("num") == null ? 25 : col.isEmpty() ? 20 : 5)) {
					out.add(post(p).set("comaddtime", Store.date(p)));
				}
				return Reply.json(out);
			}
			case "gabid": {
				Row p = Store.find(Store.posts, "communityid", r.str("id"));
				return Reply.json(p.isEmpty() ? Reply.list() : Reply.list(post(p)));
			}
			case "gzx": {
				Map<String, Row> counts = new LinkedHashMap<>();
				for (String b : Store.boards) counts.put(b, Row.of("all", "0", "today", "0"));
				LocalDate today = LocalDate.now();
				for (Row p : Store.posts) {
					Row c = counts.computeIfAbsent(p.str("comcolumn"), k -> Row.of("all", "0", "today", "0")).add("all", 1);
					LocalDate day = Instant.ofEpochSecond(Long.parseLong(p.str("time"))).atZone(ZoneId.systemDefault()).toLocalDate();
					if (day.equals(today)) c.add("today", 1);
				}
				return Reply.json(counts);
			}
			case "st": {
				Row p = Store.find(Store.posts, "communityid", r.str("id"));
				if (p.isEmpty()) return Reply.text("获取数据失败");
				if (Store.exists(Store.postLikes, "id", r.str("id"), "uid", r.str("uid"))) return Reply.text("您已经投过票了哦!");
				Store.postLikes.add(Row.of("id", r.str("id"), "uid", r.str("uid")));
				p.add("comtopnum", 1);
				return Reply.text("success");
			}
			case "sa": {
				if (r.str("comcontents").isEmpty() && r.str("comimg").isEmpty()) return Reply.text("发布失败");
				Store.posts.add(Row.of("communityid", Store.nextId(Store.posts, "communityid"), "comuserid", r.str("comuserid"),
						"comcolumn", r.str("comcolumn"), "comcontents", r.str("comcontents"), "comimg", r.str("comimg"),
						"comtopnum", "0", "compower", r.str("compower"), "time", String.valueOf(Store.now())));
				return Reply.text("success");
			}
			default:
				return null;
		}
	}

	static Reply comments(Req r) {
		switch (r.str("a")) {
			case "ga": {
				// "0" is the app's own "no comments yet" answer (it then shows the post alone).
				List<Row> list = newestFirst(Store.where(Store.comments, c -> c.str("cid").equals(r.str("cid"))));
				return list.isEmpty() ? Reply.text("0") : Reply.json(rows(list));
			}
			case "st": {
				Row p = Store.find(Store.posts, "communityid", r.str("cid"));
				if (p.isEmpty() || r.str("contents").isEmpty()) return Reply.text("获取数据失败");
				Store.comments.add(Row.of("id", Store.nextId(Store.comments, "id"), "cid", r.str("cid"),
						"cuid", p.str("comuserid"), "userid", r.str("userid"),
						"contents", r.str("contents"), "time", String.valueOf(Store.now())));
				return Reply.text("success");
			}
			case "gc": {
				List<Row> list = newestFirst(Store.where(Store.comments, c -> c.str("cuid").equals(r.str("cuid"))));
				return Reply.json(rows(Store.page(list, r.num("num"), 20)));
			}
			case "gcid": {
				int last = 0;
				for (Row c : Store.comments) {
					if (c.str("cuid").equals(r.str("cuid"))) last = Math.max(last, c.num("id"));
				}
				// The app cuts this with substring(11, length - 2), which leaves the id.
				return Reply.text("{\"lastid\":\"" + last + "\"}");
			}
			case "di": {
				Row c = Store.find(Store.comments, "id", r.str("comid"));
				if (c.isEmpty()) return Reply.text("删除失败");
				Store.comments.remove(c);
				return Reply.text("success");
			}
			default:
				return null;
		}
	}

	/** A post as both Comuser (ga: com… names) and SingleCircle (gabid: user… names) read it. */
	private static Row post(Row p) {
		Row out = Store.author(p.pick("communityid", "comuserid", "comcontents"), p.str("comuserid"), "com", "");
		// A post without pictures carries no comimg at all (CircleInfo1Activity cuts a present one).
		if (!p.str("comimg").isEmpty()) out.set("comimg", p.str("comimg"));
		return out.set("comaddtime", p.str("time")).set("comrenum", comments(p).size()).set("comtopnum", p.num("comtopnum"))
				.set("comdownnum", 0).set("compower", p.str("compower"));
	}

	private static List<Row> comments(Row p) {
		return Store.where(Store.comments, c -> c.str("cid").equals(p.str("communityid")));
	}

	private static List<Row> newestFirst(List<Row> list) {
		list.sort(Comparator.comparingInt((Row c) -> c.num("id")).reversed());
		return list;
	}

	private static List<Row> rows(List<Row> list) {
		List<Row> out = new ArrayList<>();
		for (Row c : list) {
			out.add(Store.author(c.pick("id", "cid", "contents"), c.str("userid"), "com"));
		}
		return out;
	}
}
