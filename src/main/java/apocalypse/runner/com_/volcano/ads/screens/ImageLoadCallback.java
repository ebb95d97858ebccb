package apocalypse.runner.com_.volcano.ads.screens;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loader callback. Only a successful load acts; on start or failure the wheel stays hidden
 * and the buttons unbound.
 */
class ImageLoadCallback extends com.b.a.b.f.c {
    final FortuneFragment fragment;

    ImageLoadCallback(FortuneFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view,
                  com.b.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Button setup touches views, so it is posted to the UI thread. getActivity() is null once
        // the fragment is detached.
        fragment.getActivity().runOnUiThread(new ButtonsLoader(this));
    }
}
