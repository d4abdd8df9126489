// Stand-in backend: api.php (accounts, SMS codes, feedback), upload.php, version.php and tongji.php.
package com.priravo.stub;

import java.util.Map;
import java.util.Random;

final class Accounts {
	private static final Random RANDOM = new Random();
	private static final String[] PROFILE = {"username", "userpass", "usermajor", "userpeixun", "usernianfen", "userwhfsx", "userprovince"};

	private Accounts() {
	}

	static Reply api(Req r) {
		String phone = r.str("p");
		Row user = Store.find(Store.users, "userphone", phone);
		switch (r.str("a")) {
			case "cku":
				if (phone.isEmpty() || r.str("m").isEmpty()) return Reply.text("数据不完整");
				return Reply.text(!user.isEmpty() && user.str("userpass").equals(r.get("m")) ? "success" : "您输入的手机号或密码错误");
			case "getu":
				return Reply.json(user.isEmpty() ? Reply.list() : Reply.list(user.pick("userid", "userphone",
						"username", "userheadimg", "usermajor", "userpeixun", "usernianfen", "userwhfsx", "userprovince", "usertoken")));
			case "sk": {
				if (phone.isEmpty()) return Reply.text("发送失败");
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				System.setProperty(Store.CODE + phone, code);
				System.out.println("[stub] SMS to " + phone + ": code " + code);
				return Reply.text("success");
			}
			case "ck":
				return Reply.text(!phone.isEmpty() && r.str("c").equals(System.getProperty(Store.CODE + phone)) ? "success" : "验证码错误");
			case "add":
				if (phone.isEmpty() || r.str("m").isEmpty()) return Reply.text("注册失败");
				if (!user.isEmpty()) return Reply.text("该号码已经注册,请直接登录");
				Store.users.add(Row.of("userid", Store.nextId(Store.users, "userid"), "userphone", phone, "userpass", r.get("m"),
						"username", "艺考生" + phone.substring(Math.max(0, phone.length() - 4)), "userheadimg", Store.DEFAULT_AVATAR,
						"usermajor", r.str("major"), "userpeixun", r.str("peixun"), "usernianfen", r.str("nianfen"),
						"userwhfsx", r.str("whfsx"), "userprovince", r.str("province"),
						"usertoken", Long.toHexString(RANDOM.nextLong()), "userintro", ""));
				return Reply.text("success");
			case "setu":
				if (user.isEmpty()) return Reply.text("用户不存在");
				for (String k : PROFILE) {
					if (r.get(k) != null) user.put(k, r.get(k));
				}
				return Reply.text("success");
			case "addfb":
				if (r.str("c").isEmpty()) return Reply.text("反馈内容不能为空");
				Store.feedback.add(Row.of("p", phone, "c", r.get("c"), "v", r.str("v"), "time", String.valueOf(Store.now())));
				return Reply.text("success");
			default:
				return null;
		}
	}

	/** The picture part upfile is kept and served back by GET at the URL the reply names. */
	static Reply upload(Req r) {
		byte[] data = r.files.get("upfile");
		if (data == null || data.length == 0) return Reply.text("上传失败");
		String name = r.fileNames.get("upfile");
		String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		String path = "/api/upload/" + (Store.uploads.size() + 1) + ext;
		Store.uploads.put(path, data);
		return Reply.text("http://" + r.host + path);
	}

	static Reply version(Req r) {
		if (r.str("a").equals("gu")) return Reply.text("http://" + r.host + Pages.apkPath());
		String text = Store.version.get(r.str("a"));
		return text == null ? null : Reply.text(text);
	}

	static Reply tongji(Req r) {
		if (!r.str("a").equals("tj")) return null;
		Row row = new Row();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().equals("a")) row.put(e.getKey(), e.getValue());
		}
		Store.stats.add(row.set("time", Store.now()));
		return Reply.text("success");
	}
}
