/*
 * Decodes the GIF at the given path on an AsyncTask background thread, yielding the bytes, or null
 * when the path is null or memory runs out.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.os.AsyncTask;
import android.util.Log;

public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {
    @Override
    protected byte[] doInBackground(final String... strings) {
        // Only the first argument is read, and executing with no arguments throws here.
        final String gifPath = strings[0];
        byte[] bytes = null;

        if (gifPath != null) {
            try {
                bytes = GifDecoder.decode(gifPath);
            } catch (final OutOfMemoryError e) {
                Log.e("GifDataDownloader", "GifDecode OOM: " + gifPath, e);
            }
        }

        return bytes;
    }
}
