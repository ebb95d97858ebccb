/*
 * Buffers every byte of an InputStream in memory through StreamUtils.copy, then decodes the bytes
 * as UTF-8 text.
 */
package apocalypse.runner.com_.volcano.zw.offers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import apocalypse.runner.com_.volcano.app.utils.StreamUtils;

/**
 * Reads a whole stream as UTF-8 text. The caller closes the stream.
 */
public class StreamReader {

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.copy(in, out);
		// Decoding once at the end keeps multibyte characters intact even when their bytes arrive
		// in separate reads.
		return out.toString("UTF-8");
	}
}
