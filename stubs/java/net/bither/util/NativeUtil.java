// Stand-in for bither's native libjpeg compressor (not served by any registry): hands on to Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

	private static final int QUALITY = 50;

	/** Writes bit as a JPEG to fileName; nothing when bit is null or fileName cannot be written (e.g. a folder). */
	public static void compressBitmap(Bitmap bit, String fileName) {
		if (bit == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			bit.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} catch (IOException e) {
			// not a writable file: nothing is written
		}
	}
}
