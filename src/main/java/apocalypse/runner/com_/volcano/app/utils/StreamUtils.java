/*
 * Two static helpers: a buffered copy from one stream to another and a close that swallows errors
 * for finally blocks.
 */
package apocalypse.runner.com_.volcano.app.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers shared by the downloads and the asset copy.
 */
public class StreamUtils {

	// Copies until the end of in; neither stream is closed.
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads in chunks of at most 8 KB, so memory use does not grow with the stream's length;
		// read returns -1 only at the end of the stream.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	// Closes c, ignoring null and errors, for finally blocks.
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing to do once the stream is done with
		}
	}
}
