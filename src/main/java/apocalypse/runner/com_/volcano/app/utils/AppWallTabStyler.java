package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.listeners.ActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds one countdown at a time. Both timer methods overwrite handler and tickTask, and the two
 * task classes read and update the counters here.
 */
public class AppWallTabStyler implements ActionListener
{
	Runnable		tickTask;
	Handler			handler;
	Long			pendingSeconds;
	/**
	 * Stays -1 until bindTimedButton sets it, and ButtonTimerTask stops when it reaches 0.
	 */
	long			secondsLeft	= -1;

	public static View createItemView(
		Context context,
		final OfferItem item,
		boolean showLines,
		final String clickEvent,
		final int pos
		)
	{
		// The layout and view ids are looked up by name at runtime, so they must exist in the
		// context's package or the lookups fail.
		View view = LayoutInflater.from(context).inflate(
			context.getResources().getIdentifier("appwall_item", "layout", context.getPackageName()),
			null
			);

		if (!showLines) view.findViewById(R.id.lines).setVisibility(View.GONE);

		// The item is kept as the tag so callers can get it back from the view.
		view.setTag(item);

		TextView title = (TextView) view.findViewById(context.getResources().getIdentifier("textview_title", "id",
			context.getPackageName()));

		TextView description = (TextView) view.findViewById(context.getResources().getIdentifier(
			"textview_description",
			"id",
			context.getPackageName()));

		ImageView icon = (ImageView) view.findViewById(context.getResources().getIdentifier("icon", "id",
			context.getPackageName()));

		title.setText(item.getTitle());

		description.setText(item.getDescription());

		// Load the icon with the shared image options
		ImageLoader.getInstance().displayImage(item.getIconUrl(), icon, displayOptions);

		view.setOnClickListener(new AppInstallClickListener(context, pos, clickEvent, item));

		return view;
	}

	/**
	 * Each option applies only when set, so a null font, size 0 or null color leaves the view's
	 * current value. Color strings go through Color.parseColor, which throws on an unparsable
	 * value.
	 */
	private void applyTextOptions(
		Context context,
		TextOptionsTab tab,
		TextView view
		)
	{
		if (tab.getFont() != null) view.setTypeface(Typeface.createFromAsset(context.getAssets(),
			"fonts/" + tab.getFont()));

		if (tab.getSize() != 0) view.setTextSize(tab.getSize());

		if (tab.getColor() != null) view.setTextColor(Color.parseColor(tab.getColor()));
	}

	/**
	 * Styles a button depending on the values defined within {@link ButtonTab}.
	 * 
	 * @param context {@link Context}
	 * @param button {@link Button}
	 * @param buttonTab {@link ButtonTab}
	 */
	public void applyButtonStyle(
		Context context,
		Button button,
		ButtonTab buttonTab
		)
	{
		// The background is replaced only if a radius or color is configured; otherwise the button
		// keeps its own.
		if ((buttonTab.getRadius() != 0.0f) || (buttonTab.getColor() != null))
		{
			GradientDrawable background = new GradientDrawable();
			if (buttonTab.getRadius() != 0.0f) background.setCornerRadius(buttonTab.getRadius());
			if (buttonTab.getColor() != null)
			{
				background.setColor(Color.parseColor(buttonTab.getColor()));
			}

			button.setBackgroundDrawable(background);
		}

		if (buttonTab.getFont() != null) button.setTypeface(Typeface.createFromAsset(context.getAssets(),
			"fonts/" + buttonTab.getFont()));

		if (buttonTab.getText() != null) button.setText(buttonTab.getText());

		if (buttonTab.getSizeText() != 0) button.setTextSize(buttonTab.getSizeText());

		if (buttonTab.getColorText() != null) button.setTextColor(Color.parseColor(buttonTab.getColorText()));
	}

	/**
	 * Styles a EditText depending on the values defined within {@link TextOptionsTab}.
	 * 
	 * @param context {@link Context}
	 * @param edittext {@link EditText}
	 * @param textOptions {@link TextOptionsTab}
	 */
	@SuppressWarnings ("deprecation")
	public void applyEditTextStyle(
		Context context,
		EditText edittext,
		TextOptionsTab textOptions
		)
	{
		// Apply Custom Background
		edittext.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_radius));

		if (textOptions.getFont() != null) edittext.setTypeface(Typeface.createFromAsset(context.getAssets(),
			"fonts/" + textOptions.getFont()));

		// The hint is set even when the text is null, which clears any earlier hint.
		edittext.setHint(textOptions.getText());

		if (textOptions.getSize() != 0) edittext.setTextSize(textOptions.getSize());

		if (textOptions.getColor() != null) edittext.setTextColor(Color.parseColor(textOptions.getColor()));
	}

	/**
	 * Shows the description of a {@link FaultTab} in a {@link TextView} styled by a {@link TextOptionsTab}.
	 * 
	 * @param context {@link Context}
	 * @param textView {@link TextView}
	 * @param faultTab {@link FaultTab}
	 * @param optionTab {@link TextOptionsTab}
	 */
	public void applyFaultStyle(
		Context context,
		TextView textView,
		FaultTab faultTab,
		TextOptionsTab optionTab
		)
	{
		textView.setText(faultTab.getDescription());
		applyTextOptions(context, optionTab, textView);
	}

	/**
	 * Styles a {@link TextView} depending on the values defined within {@link TextOptionsTab}.
	 * 
	 * @param context {@link Context}
	 * @param textView {@link TextView}
	 * @param textTab {@link TextOptionsTab}
	 */
	public void applyTextStyle(
		Context context,
		TextView textView,
		TextOptionsTab textTab
		)
	{
		textView.setText(textTab.getText());
		applyTextOptions(context, textTab, textView);
	}

	/**
	 * Starts the count down.
	 * 
	 * @param buttonTab {@link ButtonTab}
	 * @param button {@link Button}
	 * @param backgroundFull {@link Drawable}
	 * @param progressBar {@link ProgressBar}
	 */
	public void startCountdown(
		ButtonTab buttonTab,
		Button button,
		Drawable backgroundFull,
		ProgressBar progressBar
		)
	{
		// The timer value is used as the tick count without dividing by 1000, so a timer of 5
		// shows 5 down to 1 and then the label.
		pendingSeconds = new Long(buttonTab.getTimer());
		handler = new Handler();
		tickTask = new ButtonCountdownTask(this, progressBar, button, buttonTab, backgroundFull);
		// The first tick runs at once, so the first number shows without waiting a second.
		tickTask.run();
	}

	public void bindTimedButton(
		final Context context,
		final Button button,
		ButtonTab buttonTab
		)
	{
		// Milliseconds become whole seconds by integer division, so 2500 becomes 2.
		secondsLeft = buttonTab.getTimer() / 1000;
		applyButtonStyle(context, button, buttonTab);

		// A timer of 0 shows the button with no countdown.
		if (buttonTab.getTimer() != 0)
		{
			handler = new Handler();
			tickTask = new ButtonTimerTask(this, buttonTab, button, context);

			// With a null state the button is styled but no tick is started.
			if (buttonTab.getState() != null)
			{
				if (buttonTab.getState().equals("GONE"))
				{
					button.setVisibility(View.GONE);
				} else if ((buttonTab.getState().equals("INACTIVE"))
					|| (buttonTab.getState().equals("TIME_INACTIVE")))
				{
					button.setEnabled(false);
					button.setVisibility(View.VISIBLE);

					GradientDrawable background = new GradientDrawable();
					if (buttonTab.getRadius() != 0.0f) background.setCornerRadius(buttonTab.getRadius());
					// The grey fill replaces only a configured color; without one, no fill color
					// is set.
					if (buttonTab.getColor() != null) background.setColor(Color.parseColor("#CCCCCC"));
					button.setBackgroundDrawable(background);
				}

				// Shows the raw timer value until the first tick replaces it with secondsLeft.
				if (buttonTab.getState().equals("TIME_INACTIVE"))
					button.setText(Integer.toString(buttonTab.getTimer()));

				tickTask.run();
			}
		} else
		{
			button.setVisibility(View.VISIBLE);
		}
	}
}
