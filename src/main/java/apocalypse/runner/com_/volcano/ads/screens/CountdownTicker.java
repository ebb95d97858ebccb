/*
 * Runs one second of a countdown on an AnswerFragment. While not paused it shows the remaining
 * time as minutes and seconds, counts down by one and reposts continueAction for the next whole
 * second. When the count reaches zero it advances the page and shows the finish ad instead of
 * reposting.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.os.SystemClock;

import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class CountdownTicker implements Runnable {
    final AnswerFragment owner;

    CountdownTicker(AnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.paused) {
            SimpleDateFormat df = new SimpleDateFormat("mm:ss");
            // UTC keeps the Date from being shifted by the device time zone, so 75 seconds shows
            // as 01:15.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (owner.timerSeconds == 0) {
                AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
                owner.renderer.showFinishAd(owner.screen);
            } else {
                if (owner.timerSeconds != 0) {
                    owner.timerView.setText(df.format(new Date(owner.timerSeconds * 1000)));
                }
                owner.timerSeconds--;
                owner.timerView.invalidate();
                // run again at the start of the next whole second
                final long start = SystemClock.uptimeMillis();
                // For example, a start of 12345 ms gives 12345 + (1000 - 345) = 13000.
                long next = start + (1000 - (start % 1000));
                owner.handler.postAtTime(owner.continueAction, next);
            }
        }
    }
}
