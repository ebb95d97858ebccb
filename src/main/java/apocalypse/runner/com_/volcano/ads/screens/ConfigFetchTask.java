/*
 * Fetches a configuration text from a remote server on a worker thread, stores it through
 * ConfigStore and hands it back to the SplashFragment on the UI thread. The GET query is built
 * from string resources, the current connection type and the package name. Any I/O, JSON or URI
 * failure calls DialogUtils.startPackageInstall and finishes the activity. Either way a
 * ConfigResultRunnable is then posted with the text, which is empty whenever the fetch did not
 * complete.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.Context;
import android.util.Log;

import apocalypse.runner.com_.volcano.zw.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

import apocalypse.runner.com_.volcano.app.utils.ConfigStore;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.app.utils.StreamUtils;

class ConfigFetchTask implements Runnable {
	/**
	 * Source of the activity, resources and root view context, and read back by
	 * ConfigResultRunnable to route the result.
	 */
	final SplashFragment splash;

	ConfigFetchTask(SplashFragment splash)
	{
		this.splash = splash;
	}

	public void run()
	{
		// Stays empty unless the whole body was read and saved, and an empty value makes
		// SplashFragment.onConfigReceived do nothing.
		String config = "";
		// Declared outside the try so the finally block can close it when reading fails partway.
		BufferedReader reader = null;
		try
		{

			String url = "http://config.example/api/config?" + "app=" + splash.getString(R.string.app_key) + "&connectionType=" + NetworkChecker.getConnectionType(splash.getActivity()) + "&subapp=" + splash.getString(R.string.subapp) + "&package=" + splash.getActivity().getPackageName() + "&aff=" + splash.getString(R.string.aff_id) + "&pub=" + splash.getString(R.string.user_id) + "&app_version=" + splash.getString(R.string.app_version);
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setSocketBufferSize(params, 16384);
			DefaultHttpClient client = new DefaultHttpClient(params);
			URI uri = new URI(url);
			HttpGet request = new HttpGet();
			request.addHeader("Accept-Encoding", "gzip");
			request.setURI(uri);
			HttpResponse response = client.execute(request);
			// Any status other than 200 becomes an IOException, so it takes the same failure path
			// as a dropped connection.
			if (response.getStatusLine().getStatusCode() != 200)
				throw new IOException("config server answered " + response.getStatusLine());
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer buffer = new StringBuffer("");
			for (;;)
			{
				// readLine strips each terminator, so the platform separator is re-added; a body
				// of "a" and "b" lines becomes "a<sep>b<sep>", including a trailing separator.
				String lineSeparator = System.getProperty("line.separator");
				String line = reader.readLine();
				if (line == null)
				{
					reader.close();
					String body = buffer.toString();
					Context context = splash.rootView.getContext();
					// The body is stored before config is assigned, so if saving throws, config
					// stays empty and the splash never advances.
					ConfigStore.save(context, body);
					config = body;
					break;
				}
				buffer.append(line + lineSeparator);
			}
		}
		catch (IOException e)
		{
			Log.getStackTraceString(e);
			DialogUtils.startPackageInstall(splash.getActivity());
			splash.getActivity().finish();
		}
		catch (JSONException e)
		{
			Log.getStackTraceString(e);
			DialogUtils.startPackageInstall(splash.getActivity());
			splash.getActivity().finish();
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
			DialogUtils.startPackageInstall(splash.getActivity());
			splash.getActivity().finish();
		}
		finally
		{
			StreamUtils.closeQuietly(reader);
		}

		// Once the fragment is detached getActivity returns null and no result is posted.
		if (splash.getActivity() != null)
			splash.getActivity().runOnUiThread(new ConfigResultRunnable(this, config));
	}
}
