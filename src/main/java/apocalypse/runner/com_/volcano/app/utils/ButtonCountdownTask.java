/*
 * Counts a button down once per second, using state kept on its AppWallTabStyler: pendingSeconds,
 * handler and tickTask. Each run shows the remaining count, decrements it and reposts the owner's
 * task. At zero it shows the label prefixed with "+", enables the button and applies the given
 * background.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ProgressBar;

import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;

class ButtonCountdownTask implements Runnable
{
	final AppWallTabStyler	owner;
	final ProgressBar		progressBar;
	final Button			button;
	final ButtonTab			tab;
	final Drawable			background;

	ButtonCountdownTask(
			AppWallTabStyler owner,
			ProgressBar progressBar,
			Button button,
			ButtonTab tab,
			Drawable background)
	{
		this.owner = owner;
		this.progressBar = progressBar;
		this.button = button;
		this.tab = tab;
		this.background = background;
	}

	@Override
	public void run()
	{
		// Once the progress bar is full, ticking stops and the button is left unchanged.
		if (progressBar != null && progressBar.getProgress() == progressBar.getMax())
		{
			return;
		}

		if (owner.pendingSeconds == 0)
		{
			// Show label
			button.setText("+" + tab.getText());
			// Enable argument button
			button.setEnabled(true);
			// Show background
			button.setBackgroundDrawable(background);

		} else
		{
			button.setText(Long.toString(owner.pendingSeconds));

			owner.pendingSeconds--;

			long currentTime = SystemClock.uptimeMillis();
			// Aligns the next tick to the next whole second of uptime. For example, at 12345 ms
			// the delay is 655, so the task posts at 13000.
			long delayTime = 1000L - currentTime % 1000L;
			long postTime = currentTime + delayTime;
			owner.handler.postAtTime(owner.tickTask, postTime);
		}
	}
}
