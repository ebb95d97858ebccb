/* Stand-in for the animator of an obfuscated animation library (a library not served by any
 * registry): just enough of it for its pulse handler am to start, run and end it. */
package com.a.a;

import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * An animation of a fixed duration. start() queues it and wakes the thread's am handler, which
 * starts it (after its start delay y), runs a frame every z ms and ends it at fraction 1.
 */
public class ag {

	/** Animations waiting for the next pulse to start them. */
	static final ThreadLocal<ArrayList<ag>> j = new ListLocal();
	/** Running animations. */
	static final ThreadLocal<ArrayList<ag>> i = new ListLocal();
	/** Animations waiting out their start delay. */
	static final ThreadLocal<ArrayList<ag>> k = new ListLocal();
	/** Delayed animations whose delay is over, during one pulse. */
	static final ThreadLocal<ArrayList<ag>> m_2 = new ListLocal();
	/** Animations that ended during one pulse. */
	static final ThreadLocal<ArrayList<ag>> l = new ListLocal();

	private static final ThreadLocal<am> handler = new ThreadLocal<am>();

	/** Delay between frames, ms. */
	static long z = 10;

	/** Start delay, ms. */
	long y;
	/** True from start to end. */
	boolean v;

	final long duration;
	/** Share of the duration done, 0 to 1. */
	float fraction;
	boolean ended;
	private long startTime;
	private boolean delayStarted;
	private long delayStartTime;

	public ag(long duration) {
		this.duration = duration;
	}

	/**
	 * Queues the animation and sends message 0 (start pending, then a frame) to this thread's am.
	 */
	public void start() {
		fraction = 0;
		ended = false;
		delayStarted = false;
		j.get().add(this);
		am h = handler.get();
		if (h == null) {
			h = new am();
			handler.set(h);
		}
		h.sendEmptyMessage(0);
	}

	/**
	 * Starts it now: records the start time and adds it to the running list.
	 */
	void q() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		v = true;
		i.get().add(this);
	}

	/**
	 * One frame at the given time. Returns true once the whole duration has passed.
	 */
	boolean d(long time) {
		fraction = duration > 0 ? Math.min(1f, (time - startTime) / (float) duration) : 1f;
		return fraction >= 1f;
	}

	/**
	 * Whether the start delay is over. The delay counts from the first check, made in the pulse
	 * that put the animation on the delayed list.
	 */
	static boolean access$4300(ag anim, long time) {
		if (!anim.delayStarted) {
			anim.delayStarted = true;
			anim.delayStartTime = time;
			return false;
		}
		return time - anim.delayStartTime >= anim.y;
	}

	/**
	 * Ends it: off the running list, not running any more.
	 */
	static void access$4600(ag anim) {
		i.get().remove(anim);
		anim.ended = true;
		anim.v = false;
	}

	/** A per-thread list, empty at first. */
	private static class ListLocal extends ThreadLocal<ArrayList<ag>> {
		@Override
		protected ArrayList<ag> initialValue() {
			return new ArrayList<ag>();
		}
	}
}
