/*
 * Sets the downloaded GIF bytes on the owning BannerFragment's gifView and starts its animation
 * once the download finishes.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import apocalypse.runner.com_.volcano.app.utils.GifDataDownloader;

/**
 * Downloads GIF data and hands the bytes to the owning fragment's gifView.
 */
class BannerGifLoadTask extends GifDataDownloader {
    final BannerFragment owner;

    BannerGifLoadTask(BannerFragment fragment) {
        super();
        this.owner = fragment;
    }

    /**
     * The owner's gifView must exist when the download ends.
     */
    protected void setGifBytes(byte[] bytes) {
        this.owner.gifView.setBytes(bytes);
        this.owner.gifView.startAnimation();
    }

    @Override
    protected void onPostExecute(byte[] result) {
        this.setGifBytes(result);
    }
}
