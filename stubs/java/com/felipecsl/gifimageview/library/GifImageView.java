/* Stand-in for the GifImageView library's view (a library not served by any registry): it shows the
 * image decoded from the bytes it was given, without animating the frames. */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for layouts that takes image bytes and shows them on startAnimation().
 */
public class GifImageView extends ImageView {

	private byte[] bytes;

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Decodes the bytes (the first frame of a GIF) and shows them. Nothing is shown when no bytes
	 * were given, since a failed download hands over null.
	 */
	public void startAnimation() {
		if (bytes == null) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}
}
