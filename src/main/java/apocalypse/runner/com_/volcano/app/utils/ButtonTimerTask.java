/*
 * Runs the delayed reveal set up by AppWallTabStyler.bindTimedButton, counting the owner's
 * secondsLeft down once per second. When the count reaches zero, a GONE button becomes visible.
 * Any other state is enabled and restyled instead.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;

class ButtonTimerTask implements Runnable
{
	final AppWallTabStyler	owner;
	final ButtonTab			tab;
	final Button			button;
	final Context			context;

	ButtonTimerTask(
			AppWallTabStyler owner,
			ButtonTab tab,
			Button button,
			Context context)
	{
		this.owner = owner;
		this.tab = tab;
		this.button = button;
		this.context = context;
	}

	@Override
	public void run()
	{
		if (owner.secondsLeft == 0)
		{
			// Show button
			if (tab.getState().equals("GONE"))
			{
				button.setVisibility(View.VISIBLE);
			} else
			{ // STATE == INACTIVE or TIME_INACTIVE
				button.setEnabled(true); // Enable argument button
				// Replaces the grey #CCCCCC background that bindTimedButton set while the button
				// was inactive.
				owner.applyButtonStyle(context, button, tab); // Reset default style
			}

			return;
		}

		if (tab.getState().equals("TIME_INACTIVE")) button.setText(Long.toString(owner.secondsLeft));

		owner.secondsLeft--;

		long currentTime = SystemClock.uptimeMillis();
		long delayTime = 1000L - currentTime % 1000L;
		long postTime = currentTime + delayTime;
		// Reposts at the next whole second of uptime. For example, at 5200 ms it posts at 6000.
		owner.handler.postAtTime(owner.tickTask, postTime);
	}
}
