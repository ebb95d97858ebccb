package apocalypse.runner.com_.volcano.ads.screens;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loader callback. Only a successful load acts; on start or failure the wheel stays hidden
 * and the buttons unbound.
 */
class ImageLoadCallback extends SimpleImageLoadingListener {
    final FortuneFragment fragment;

    ImageLoadCallback(FortuneFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Button setup touches views, so it is posted to the UI thread. getActivity() is null once
        // the fragment is detached, and then there is nothing to set up.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ButtonsLoader(this));
        }
    }
}
