/*
 * Downloads GIF bytes through GifDataDownloader and, on the UI thread, hands them to the
 * fragment's gifView and starts the animation.
 */
package apocalypse.runner.com_.volcano.ads.screens;

class GifLoadTask extends apocalypse.runner.com_.volcano.app.utils.GifDataDownloader {
	final FullscreenFragment fragment;
	GifLoadTask(FullscreenFragment fragment)
	{
		this.fragment = fragment;
	}

	protected void showImage(byte[] bytes)
	{
		fragment.gifView.setBytes(bytes);
		fragment.gifView.startAnimation();
	}
	@Override
	protected void onPostExecute(byte[] bytes)
	{
		showImage(bytes);
	}
}
