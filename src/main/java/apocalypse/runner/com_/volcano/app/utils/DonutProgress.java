/*
 * Draws a square progress ring centred in the view's padded area, with the progress number in its
 * middle. The setters only store a value or paint setting and call invalidate, so each change
 * shows on the next onDraw. onDraw recomputes the ring's bounds and arc sweep from the current
 * size, padding, max and progress every time. Stroke and text sizes are turned into pixels once,
 * from the screen density, when the view is built.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress out of max: the finished part as an arc from the top, clockwise, the
 * rest in the unfinished colour, and the progress number in the middle.
 */
public class DonutProgress extends View {

	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	/**
	 * Ten density-independent pixels turned into pixels once, e.g. 20 px at density 2; both ring
	 * paints use it and onDraw insets the ring by half of it.
	 */
	private final float strokeWidth;
	private int max = 100;
	private int progress = 0;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = 10 * context.getResources().getDisplayMetrics().density;
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(strokeWidth);
		finishedPaint.setColor(Color.rgb(66, 145, 241));
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(strokeWidth);
		unfinishedPaint.setColor(Color.LTGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
		// Eighteen scaled pixels, so the number follows the user's font size setting; setTextSize
		// later takes raw pixels instead.
		textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setMax(int max) {
		// Stored as given; onDraw treats a max of 0 or below as an empty ring rather than dividing
		// by it.
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		// Not clamped here, so the number drawn can go past max or below 0 while the arc stays
		// between 0 and 360 degrees.
		this.progress = progress;
		invalidate();
	}

	/**
	 * Size of the progress number, in pixels.
	 */
	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setFinishedStrokeColor(int color) {
		finishedPaint.setColor(color);
		invalidate();
	}

	public void setUnfinishedStrokeColor(int color) {
		unfinishedPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a square as large as the smaller padded side; e.g. a 200 by 100 view with no
		// padding gives size 100 and left 50, which centres it horizontally.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		// A stroke is drawn centred on its path, so the oval is inset by half the stroke to keep
		// the whole stroke inside the square; with a 20 px stroke the example above gives the ring
		// (60, 10, 140, 90).
		float half = strokeWidth / 2;
		ring.set(left + half, top + half, left + size - half, top + size - half);
		// Progress is clamped to 0..max before scaling, e.g. 25 of 100 gives 90 degrees and 150 of
		// 100 gives 360.
		float sweep = (max > 0) ? 360f * Math.max(0, Math.min(progress, max)) / max : 0;
		// The unfinished arc starts where the finished one ends and covers the rest of the circle,
		// e.g. with sweep 90 it starts at 0 degrees (three o'clock) and runs 270; angle -90 is
		// twelve o'clock.
		canvas.drawArc(ring, -90 + sweep, 360 - sweep, false, unfinishedPaint);
		canvas.drawArc(ring, -90, sweep, false, finishedPaint);
		// the number is centred on the ring's middle, baseline corrected by the font's height
		float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		// Shows the raw progress, not the clamped value the arc uses.
		canvas.drawText(Integer.toString(progress), ring.centerX(), baseline, textPaint);
	}
}
