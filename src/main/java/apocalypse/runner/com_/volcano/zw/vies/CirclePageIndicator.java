/*
 * Custom View that draws a centred horizontal row of dots. setMax sets how many dots there are,
 * and setCurrentItem picks the one painted with the fill paint. Sizes scale with display density.
 * onMeasure asks for just the row plus padding, and onDraw centres the row in whatever size the
 * parent grants. Every setter invalidates, and setMax also requests layout because the wanted
 * width depends on the count.
 */
package apocalypse.runner.com_.volcano.zw.vies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of max circles, one per page of the flow; the circle of the current page is
 * filled with the fill colour, the others with the page colour.
 */
public class CirclePageIndicator extends View {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;
	private int max = 0;
	private int currentItem = 0;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// A 5 dp radius and a 6 dp gap; at density 2 these become 10 px and 12 px.
		radius = 5 * density;
		gap = 6 * density;
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(Color.LTGRAY);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.rgb(1, 131, 155));
	}

	public void setMax(int max) {
		this.max = max;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With max 3 at density 1, the width is 3 × 10 + 2 × 6 = 42 px plus horizontal padding;
		// max 0 asks for the padding alone.
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + max * 2 * radius + Math.max(0, max - 1) * gap);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = max * 2 * radius + Math.max(0, max - 1) * gap;
		// x starts at the first circle's centre: left padding, then half the spare width, then one
		// radius.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < max; i++) {
			// A currentItem outside 0 to max − 1 leaves every circle in the page colour.
			canvas.drawCircle(x, y, radius, i == currentItem ? fillPaint : pagePaint);
			x += 2 * radius + gap;
		}
	}
}
