package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;

import com.rixallab.ads.analytics.Analytics;

/**
 * Downloads an offer's apk into the app's files and opens the package installer on it.
 * execute takes the apk's url.
 */
public class AppDownloadTask extends AsyncTask<String, Void, File> {

	private final Context context;
	private final String tag;

	/**
	 * A non-empty tag is tracked as an analytics event; position is the step of the screen (or -1)
	 * the offer comes from.
	 */
	public AppDownloadTask(Context context, int position, String tag) {
		this.context = context;
		this.tag = tag;
	}

	@Override
	protected void onPreExecute() {
		if (!TextUtils.isEmpty(tag)) {
			Analytics.getInstance(context).trackEvent(tag, AnalyticsParams.buildParams(context));
		}
	}

	@Override
	protected File doInBackground(String... urls) {
		// each apk keeps the name it has on the server, so offers do not overwrite each other
		String fileName = Uri.parse(urls[0]).getLastPathSegment();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(urls[0]).openStream();
			out = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			StreamUtils.copy(in, out);
			return context.getFileStreamPath(fileName);
		} catch (IOException e) {
			Log.e("AppDownloadTask", "Download failed: " + urls[0], e);
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}

	// A failed download opens nothing.
	@Override
	protected void onPostExecute(File apk) {
		if (apk == null) return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
