package com.a.a;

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
 * The pulse handler am: it starts the animators queued by ag.start(), waits out their start
 * delay, runs their frames every ag.z ms and ends them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatorPulseTest {

	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void startedAnimatorsWaitTheirDelayRunTheirFramesAndEnd() {
		ag anim = new ag(100);
		ag twin = new ag(100);
		anim.y = 30;
		twin.y = 30;
		anim.start();
		twin.start();
		assertTrue(ag.j.get().contains(anim));

		pass(0);
		assertTrue(ag.j.get().isEmpty());
		assertTrue(ag.k.get().contains(anim));
		pass(20);
		assertFalse(anim.v);
		pass(10);
		assertTrue(anim.v);
		assertTrue(twin.v);
		assertTrue(ag.i.get().contains(anim));
		assertTrue(ag.k.get().isEmpty());

		pass(50);
		assertEquals(0.5f, anim.fraction, 0.001f);
		pass(50);
		assertTrue(anim.ended && twin.ended);
		assertFalse(anim.v);
		assertTrue(ag.i.get().isEmpty());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void anAnimatorStartedWhileOthersRunJoinsTheirFrames() {
		final int[] frames = new int[1];
		ag first = new ag(100) {
			@Override
			boolean d(long time) {
				frames[0]++;
				return super.d(time);
			}
		};
		first.start();
		pass(50);
		ag second = new ag(20);
		second.start();
		pass(0);
		assertTrue(second.v);

		frames[0] = 0;
		pass(20);
		assertTrue(second.ended);
		assertFalse(first.ended);
		pass(30);
		assertTrue(first.ended);
		assertEquals(5, frames[0]);
	}
}
