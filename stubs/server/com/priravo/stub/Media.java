// Stand-in backend: column_video.php, column_video_comment.php and column_live.php (the app's Retrofit services).
package com.priravo.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Media {
	private static final int PAGE = 10;

	private Media() {
	}

	static Reply video(Req r) {
		switch (r.str("a")) {
			case "gl":
				return Reply.json(content(videoRows(Store.where(Store.videos, v -> v.str("banner").equals("1")))));
			case "ga": {
				if (r.get("oh") != null) {
					return Reply.json(content(videoRows(Store.where(Store.videos, v -> v.str("groom").equals("1")))));
				}
				String bc = r.str("bc");
				List<Row> list = Store.where(Store.videos, v -> bc.isEmpty() || v.str("vbclass").equals(bc));
				return paged(videoRows(list), r.num("num"));
			}
			case "gobvid": {
				Row v = Store.find(Store.videos, "vid", r.str("vid"));
				if (v.isEmpty()) return Reply.json(content(new ArrayList<>()));
				v.add("vhit", 1);
				return Reply.json(content(videoRows(List.of(v))));
			}
			case "gzs":
				return Reply.json(Row.of("msg", Store.exists(Store.videoLikes, "vid", r.str("vid"), "uid", r.str("uid")) ? "yes" : "no"));
			case "sz": {
				Row v = Store.find(Store.videos, "vid", r.str("vid"));
				if (v.isEmpty()) return Reply.json(Row.of("error", "视频不存在"));
				if (Store.exists(Store.videoLikes, "vid", r.str("vid"), "uid", r.str("uid"))) return Reply.json(Row.of("error", "已赞过"));
				Store.videoLikes.add(Row.of("vid", r.str("vid"), "uid", r.str("uid")));
				v.add("vzan", 1);
				return Reply.json(Row.of("success", "success"));
			}
			default:
				return null;
		}
	}

	static Reply videoComments(Req r) {
		switch (r.str("a")) {
			case "ga": {
				List<Row> list = Store.where(Store.vcomments, c -> c.str("vid").equals(r.str("vid")));
				list.sort(Comparator.comparingInt((Row c) -> c.num("id")).reversed());
				List<Row> out = new ArrayList<>();
				for (Row c : list) {
					out.add(Store.author(c.pick("id", "userid", "vid", "contents").set("addtime", Store.date(c)), c.str("userid"), "v"));
				}
				return paged(out, r.num("num"));
			}
			case "ac": {
				if (Store.find(Store.videos, "vid", r.str("vid")).isEmpty()) return Reply.json(Row.of("error", "视频不存在"));
				if (r.str("contents").isEmpty()) return Reply.json(Row.of("error", "评论不能为空"));
				Store.vcomments.add(Row.of("id", Store.nextId(Store.vcomments, "id"), "vid", r.str("vid"), "userid", r.str("uid"),
						"contents", r.str("contents"), "time", String.valueOf(Store.now())));
				return Reply.json(Row.of("success", "success"));
			}
			default:
				return null;
		}
	}

	static Reply live(Req r) {
		Row room = Store.find(Store.rooms, "romid", r.str("ri"));
		switch (r.str("a")) {
			case "ga": {
				List<Row> rows = Store.page(Store.rooms, r.num("num"), PAGE);
				// No content at all tells LorderFragment the list has ended (an empty array keeps it asking).
				return Reply.json(rows.isEmpty() ? new Row() : content(rows));
			}
			case "inrom":
			case "outrom":
				if (room.isEmpty()) return Reply.json(Row.of("error", "房间不存在"));
				room.add("p_num", r.str("a").equals("inrom") ? 1 : -1);
				return Reply.json(Row.of("success", "success"));
			case "gpnbi":
				return Reply.json(Reply.map("content", Row.of("p_num", String.valueOf(room.num("p_num")))));
			case "gt": {
				int mi = r.num("mi");
				List<Row> list = Store.where(Store.danmu, d -> d.str("ri").equals(r.str("ri")) && d.num("id") > mi);
				int max = mi;
				for (Row d : list) max = Math.max(max, d.num("id"));
				return Reply.json(Reply.map("content", Reply.map("maxindex", String.valueOf(max), "list", list)));
			}
			case "st":
				if (room.isEmpty()) return Reply.json(Row.of("error", "房间不存在"));
				if (r.str("c").isEmpty()) return Reply.json(Row.of("error", "内容不能为空"));
				Store.danmu.add(Row.of("ri", r.str("ri"), "ui", r.str("ui"), "c", r.str("c"), "id", Store.nextId(Store.danmu, "id")));
				return Reply.json(Row.of("success", "success"));
			case "bm": {
				String refused = Store.signUp(r.str("p_name"), r.str("p_jgid"), r.str("p_marjor"), r.str("p_phone"));
				return Reply.json(refused == null ? Row.of("success", "success") : Row.of("error", refused));
			}
			default:
				return null;
		}
	}

	/** Video rows with the uploader joined in (VideoBanner / GroomClass / VideoPlayClass read subsets). */
	private static List<Row> videoRows(List<Row> list) {
		List<Row> out = new ArrayList<>();
		for (Row v : list) {
			Row u = Store.user(v.str("vuid"));
			out.add(v.pick("vid", "vbclass", "vsclass", "vuid", "vname").set("vre", countComments(v))
					.set("vtime", v.str("vtime")).set("vaddtime", v.str("vaddtime")).set("vpic", v.str("vpic")).set("vurl", v.str("vurl"))
					.set("vhit", v.num("vhit")).set("vzan", v.num("vzan"))
					.set("vuname", u.str("username")).set("vuintro", u.str("userintro")).set("vuserheadimg", u.str("userheadimg")));
		}
		return out;
	}

	private static int countComments(Row v) {
		return Store.where(Store.vcomments, c -> c.str("vid").equals(v.str("vid"))).size();
	}

	private static Map<String, Object> content(List<Row> rows) {
		return Reply.map("content", rows);
	}

	/** One page of 10 from offset num; "error":"0" marks the last page (ShowActivity and VideoActivity stop asking). */
	private static Reply paged(List<Row> rows, int num) {
		return Reply.json(Reply.map("error", num + PAGE >= rows.size() ? "0" : "1", "content", Store.page(rows, num, PAGE)));
	}
}
