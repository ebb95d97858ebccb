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
	final SplashFragment splash;

	ConfigFetchTask(SplashFragment splash)
	{
		this.splash = splash;
	}

	public void run()
	{
		String config = "";
		BufferedReader localBufferedReader = null;
		try
		{

			String str = "http://config.example/api/config?" + "app=" + splash.getString(R.string.app_key) + "&connectionType=" + NetworkChecker.getConnectionType(splash.getActivity()) + "&subapp=" + splash.getString(R.string.subapp) + "&package=" + splash.getActivity().getPackageName() + "&aff=" + splash.getString(R.string.aff_id) + "&pub=" + splash.getString(R.string.user_id) + "&app_version=" + splash.getString(R.string.app_version);
			HttpParams localHttpParams = new BasicHttpParams();
			HttpConnectionParams.setSocketBufferSize(localHttpParams, 16384);
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localHttpParams);
			URI localURI = new URI(str);
			HttpGet localHttpGet = new HttpGet();
			localHttpGet.addHeader("Accept-Encoding", "gzip");
			localHttpGet.setURI(localURI);
			HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
			if (localHttpResponse.getStatusLine().getStatusCode() != 200)
				throw new IOException("config server answered " + localHttpResponse.getStatusLine());
			localBufferedReader = new BufferedReader(new InputStreamReader(localHttpResponse.getEntity().getContent()));
			StringBuffer localStringBuffer = new StringBuffer("");
			for (;;)
			{
				String lineSeparator = System.getProperty("line.separator");
				String line = localBufferedReader.readLine();
				if (line == null)
				{
					localBufferedReader.close();
					str = localStringBuffer.toString();
					Context localContext = splash.rootView.getContext();
					ConfigStore.save(localContext, str);
					config = str;
					break;
				}
				localStringBuffer.append(line + lineSeparator);
			}
		}
		catch (IOException localIOException)
		{
			Log.getStackTraceString(localIOException);
			DialogUtils.startPackageInstall(splash.getActivity());
			splash.getActivity().finish();
		}
		catch (JSONException localJSONException)
		{
			Log.getStackTraceString(localJSONException);
			DialogUtils.startPackageInstall(splash.getActivity());
			splash.getActivity().finish();
		}
		catch (URISyntaxException localURISyntaxException)
		{
			localURISyntaxException.printStackTrace();
			DialogUtils.startPackageInstall(splash.getActivity());
			splash.getActivity().finish();
		}
		finally
		{
			StreamUtils.closeQuietly(localBufferedReader);
		}

		if (splash.getActivity() != null)
			splash.getActivity().runOnUiThread(new ConfigResultRunnable(this, config));
	}
}
