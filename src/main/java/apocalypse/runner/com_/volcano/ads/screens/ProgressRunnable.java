/*
 * One self-reposting tick of the check screen's progress, sharing handler, visible, timerDone and
 * responseLoaded with CheckFragment. Each run advances the bar by one and posts itself a second
 * later until the bar reaches its max. Then timerDone is set and, if the answer has already
 * arrived, populateItems fills the faults.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.os.SystemClock;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.db.elements.TextsTab;

import java.sql.SQLException;
import java.util.List;

/**
 * One second of the check screen's timer: moves the progress bar on by one, shows the percentage
 * and, every stepPr seconds, the next of the timer's texts. It stops while the screen is not
 * visible (CheckFragment.onComplete runs it again). When the bar is full the timer is done and the
 * faults are shown if the answer is already there.
 */
class ProgressRunnable implements Runnable {
	final CheckFragment fragment;
	final ProgressBar progressBar;
	final TextView textProgress;
	final List<TextsTab> texts;
	final int stepPr;
	final TextView description;

	ProgressRunnable(CheckFragment fragment, ProgressBar progressBar, TextView textProgress, List<TextsTab> texts, int stepPr, TextView description) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.textProgress = textProgress;
		this.texts = texts;
		this.stepPr = stepPr;
		this.description = description;
	}

	@Override
	public void run() {
		if (fragment.timerDone || !fragment.visible) {
			return;
		}
		// One chain of ticks only: a step already posted is dropped when this runs early.
		fragment.handler.removeCallbacks(this);
		int second = progressBar.getProgress();
		int max = progressBar.getMax();
		// Example: stepPr 5 with three texts shows text 0 at second 0, text 1 at 5, text 2 at 10
		// and text 0 again at 15.
		if (stepPr > 0 && second % stepPr == 0 && !texts.isEmpty()) {
			description.setText(texts.get((second / stepPr) % texts.size()).getText());
		}
		// Integer percent: second 7 of max 20 shows 35%; a max of 0 shows 100%.
		textProgress.setText((max > 0 ? second * 100 / max : 100) + "%");
		// The last run shows 100% and stops without moving the bar past its max.
		if (second >= max) {
			fragment.timerDone = true;
			if (fragment.responseLoaded) {
				try {
					fragment.populateItems();
				} catch (SQLException e) {
					Log.getStackTraceString(e);
				}
			}
			return;
		}
		progressBar.setProgress(second + 1);
		long now = SystemClock.uptimeMillis();
		// Posting at uptimeMillis plus 1000 schedules the next tick one second later on the UI
		// thread.
		fragment.handler.postAtTime(this, now + 1000);
	}
}
