/*
 * Robolectric tests drive the thread-local lists of ValueAnimator through its AnimationHandler on
 * the main looper. Time moves only through pass(). The tests check which list an animator sits on
 * after each pulse, and check frame counts against sFrameDelay.
 */
package com.nineoldandroids.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pulse handler AnimationHandler: it starts the animators queued by ValueAnimator.start(),
 * waits out their start delay, runs their frames every sFrameDelay ms and ends them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatorPulseTest {

	static void pass(long millis) {
		// Runs every main-looper task due within the given time; pass(0) runs only what is already
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void startedAnimatorsWaitTheirDelayRunTheirFramesAndEnd() {
		ValueAnimator anim = new ValueAnimator(100);
		ValueAnimator twin = new ValueAnimator(100);
		anim.mStartDelay = 30;
		// Equal delays make both animators move between lists in the same pulses.
		twin.mStartDelay = 30;
		anim.start();
		twin.start();
		assertTrue(ValueAnimator.sPendingAnimations.get().contains(anim));

		// The first pulse moves the animators from pending to delayed. Their delay counts from
		// this pulse.
		pass(0);
		assertTrue(ValueAnimator.sPendingAnimations.get().isEmpty());
		assertTrue(ValueAnimator.sDelayedAnims.get().contains(anim));
		pass(20);
		assertFalse(anim.mRunning);
		// At 30 ms the delay check (30 - 0 >= 30) passes, so both start together.
		pass(10);
		assertTrue(anim.mRunning);
		assertTrue(twin.mRunning);
		assertTrue(ValueAnimator.sAnimations.get().contains(anim));
		assertTrue(ValueAnimator.sDelayedAnims.get().isEmpty());

		pass(50);
		// 50 ms after the start, 50 / 100 gives fraction 0.5.
		assertEquals(0.5f, anim.fraction, 0.001f);
		pass(50);
		assertTrue(anim.ended && twin.ended);
		assertFalse(anim.mRunning);
		assertTrue(ValueAnimator.sAnimations.get().isEmpty());
		// With no animations left, no further pulse is queued.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void anAnimatorStartedWhileOthersRunJoinsTheirFrames() {
		// An array holds the count so the anonymous subclass can change it.
		final int[] frames = new int[1];
		ValueAnimator first = new ValueAnimator(100) {
			@Override
			boolean animationFrame(long time) {
				frames[0]++;
				return super.animationFrame(time);
			}
		};
		first.start();
		pass(50);
		ValueAnimator second = new ValueAnimator(20);
		second.start();
		pass(0);
		assertTrue(second.mRunning);

		// Only frames after second joins are counted: 50 ms at 10 ms apart gives 5 pulses, and
		// first gets one frame in each.
		frames[0] = 0;
		pass(20);
		assertTrue(second.ended);
		// second's 20 ms end at 70 ms into first's 100 ms, so first is still running.
		assertFalse(first.ended);
		pass(30);
		assertTrue(first.ended);
		assertEquals(5, frames[0]);
	}
}
