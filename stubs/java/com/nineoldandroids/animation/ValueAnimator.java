/* Stand-in for the animator of the NineOldAndroids library: the served library keeps the members
 * that its pulse handler AnimationHandler uses private, so this gives just enough of it for that
 * handler to start, run and end it. */
package com.nineoldandroids.animation;

import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * An animation of a fixed duration. start() queues it and wakes the thread's AnimationHandler,
 * which starts it (after its start delay mStartDelay), runs a frame every sFrameDelay ms and ends
 * it at fraction 1.
 */
public class ValueAnimator {

	/** Animations waiting for the next pulse to start them. */
	static final ThreadLocal<ArrayList<ValueAnimator>> sPendingAnimations = new ListLocal();
	/** Running animations. */
	static final ThreadLocal<ArrayList<ValueAnimator>> sAnimations = new ListLocal();
	/** Animations waiting out their start delay. */
	static final ThreadLocal<ArrayList<ValueAnimator>> sDelayedAnims = new ListLocal();
	/** Delayed animations whose delay is over, during one pulse. */
	static final ThreadLocal<ArrayList<ValueAnimator>> sReadyAnims = new ListLocal();
	/** Animations that ended during one pulse. */
	static final ThreadLocal<ArrayList<ValueAnimator>> sEndingAnims = new ListLocal();

	private static final ThreadLocal<AnimationHandler> handler = new ThreadLocal<AnimationHandler>();

	/** Delay between frames, ms. */
	static long sFrameDelay = 10;

	/** Start delay, ms. */
	long mStartDelay;
	/** True from start to end. */
	boolean mRunning;

	final long duration;
	/** Share of the duration done, 0 to 1. */
	float fraction;
	boolean ended;
	private long startTime;
	private boolean delayStarted;
	private long delayStartTime;

	public ValueAnimator(long duration) {
		this.duration = duration;
	}

	/**
	 * Queues the animation and sends message 0 (start pending, then a frame) to this thread's AnimationHandler.
	 */
	public void start() {
		fraction = 0;
		ended = false;
		delayStarted = false;
		sPendingAnimations.get().add(this);
		AnimationHandler h = handler.get();
		if (h == null) {
			h = new AnimationHandler();
			handler.set(h);
		}
		h.sendEmptyMessage(0);
	}

	/**
	 * Starts it now: records the start time and adds it to the running list.
	 */
	void startAnimation() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		mRunning = true;
		sAnimations.get().add(this);
	}

	/**
	 * One frame at the given time. Returns true once the whole duration has passed.
	 */
	boolean animationFrame(long time) {
		// The fraction is linear elapsed time over duration, with no repeat, interpolator or
		// update listeners, unlike NineOldAndroids, whose animationFrame handles repeats and
		// applies the interpolator before notifying listeners.
		fraction = duration > 0 ? Math.min(1f, (time - startTime) / (float) duration) : 1f;
		return fraction >= 1f;
	}

	/**
	 * Whether the start delay is over. The delay counts from the first check, made in the pulse
	 * that put the animation on the delayed list.
	 */
	static boolean delayedAnimationFrame(ValueAnimator anim, long time) {
		if (!anim.delayStarted) {
			anim.delayStarted = true;
			anim.delayStartTime = time;
			return false;
		}
		return time - anim.delayStartTime >= anim.mStartDelay;
	}

	/**
	 * Ends it: off the running list, not running any more.
	 */
	static void endAnimation(ValueAnimator anim) {
		// No end listener is told here, unlike NineOldAndroids, whose endAnimation notifies its
		// listeners' onAnimationEnd.
		sAnimations.get().remove(anim);
		anim.ended = true;
		anim.mRunning = false;
	}

	/** A per-thread list, empty at first. */
	private static class ListLocal extends ThreadLocal<ArrayList<ValueAnimator>> {
		@Override
		protected ArrayList<ValueAnimator> initialValue() {
			return new ArrayList<ValueAnimator>();
		}
	}
}
