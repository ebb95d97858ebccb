/*
 * Downloads everything at a URL into a byte array in one blocking call, using StreamUtils for the
 * copy and the close.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a GIF's bytes for GifImageView. Opens a network stream, so it runs off the UI thread.
 */
public class GifDecoder {

	// The bytes at url, or null when the download fails.
	public static byte[] decode(String url) {
		// Declared outside the try so finally can close it, including when openStream never
		// returned and it is still null.
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamUtils.copy(in, out);
			return out.toByteArray();
		} catch (IOException e) {
			// A malformed URL raises MalformedURLException, which is an IOException, so it also
			// ends here with null.
			Log.e("GifDecoder", "GIF download failed: " + url, e);
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
}
