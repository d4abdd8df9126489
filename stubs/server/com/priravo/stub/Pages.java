// Stand-in backend: its web pages, uploaded files and placeholder pictures.
package com.priravo.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {
	private static final String ARTICLE_URL = "http://android.artexam.example/s/content.php?id=";
	private static final Map<String, byte[]> PNGS = new HashMap<>();

	private Pages() {
	}

	/** faxian.php: the square page, built from the rooms that are live and the latest school news. */
	static Reply square() {
		StringBuilder sb = new StringBuilder("<h4>正在直播</h4><ul>");
		for (Row room : Store.where(Store.rooms, x -> x.str("status").equals("4"))) {
			sb.append("<li>").append(room.str("romname")).append(" · ").append(room.str("userlivenick")).append("</li>");
		}
		sb.append("</ul><h4>院校动态</h4><ul>");
		List<Row> news = Store.where(Store.articles, a -> a.str("type").equals("news"));
		news.sort(Comparator.comparing((Row a) -> a.str("modtime")).reversed());
		for (Row a : news) {
			sb.append("<li><a href=\"").append(ARTICLE_URL).append(a.str("id")).append("\">").append(a.str("name"))
					.append("</a> [").append(a.str("modtime")).append("]</li>");
		}
		return Reply.html("我的广场", sb.append("</ul>").toString());
	}

	/** s/content.php?id=: one article of a school (plan, brochure, score line, results or news). */
	static Reply article(String id) {
		Row a = Store.find(Store.articles, "id", id);
		if (a.isEmpty()) return Reply.html("文章不存在", "");
		return Reply.html(a.str("name"), "<p>" + Store.find(Store.schools, "id", a.str("sid")).str("name") + " · " + a.str("modtime")
				+ "</p><p>" + a.str("content") + "</p>");
	}

	/** zt/shouji/: the page shares point to. */
	static Reply landing() {
		return Reply.html("手机客户端下载", "<p>艺考资讯、院校、机构、视频与直播，尽在手机客户端。</p><p>当前版本 " + Store.version.get("gv") + "</p>");
	}

	/** Where the installer of the version version.php?a=gv reports is downloaded (version.php?a=gu). */
	static String apkPath() {
		return "/download/app-" + Store.version.get("gv") + ".apk";
	}

	/** The installer: a zip (as an apk is) holding only the version it stands for. */
	private static Reply apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(Store.version.get("gv").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
	}

	/** Uploaded files, the installer, and a placeholder picture for any image path. */
	static Reply file(String path) {
		byte[] upload = Store.uploads.get(path);
		if (upload != null) return Reply.bytes(path.endsWith(".png") ? "image/png" : "image/jpeg", upload);
		if (path.equals(apkPath())) return apk();
		if (path.matches("(?i).*\\.(png|jpe?g|gif)") || path.startsWith("/s/")) return Reply.bytes("image/png", placeholder(path));
		return null;
	}

	/** A solid square whose colour tells the kind of picture (seed "colors": first path part that matches). */
	private static byte[] placeholder(String path) {
		String rgb = Store.colors.get("");
		for (Map.Entry<String, String> e : Store.colors.entrySet()) {
			if (!e.getKey().isEmpty() && path.contains(e.getKey())) {
				rgb = e.getValue();
				break;
			}
		}
		return PNGS.computeIfAbsent(rgb, c -> png(Integer.parseInt(c, 16), 48));
	}

	private static byte[] png(int rgb, int size) {
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
				for (int y = 0; y < size; y++) {
					z.write(0); // filter type of the row
					for (int x = 0; x < size; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(size);
			h.writeInt(size);
			h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(o, "IHDR", header.toByteArray());
			chunk(o, "IDAT", pixels.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
