/*
 * Drives every ValueAnimator from one Handler using lists held by ValueAnimator's static holders:
 * pending, delayed, ready, active and ending. A pulse starts pending animations, moves delayed
 * ones whose delay has run out into play, and steps all active animations at one shared timestamp.
 * It then ends the ones that finished and reposts a frame message while active or delayed work
 * remains.
 */
package com.nineoldandroids.animation;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Message 0 starts pending animations and then runs a frame; message 1 only runs a frame; any
 * other message is ignored.
 */
class AnimationHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		boolean callAgain = true;
		ArrayList<ValueAnimator> animations = 
				ValueAnimator.sAnimations.get();
		ArrayList<ValueAnimator> delayedAnims = 
				ValueAnimator.sDelayedAnims.get();

		switch (msg.what) {
		// The animation pulse: Process each animation that's been added
		case 0:
			ArrayList<ValueAnimator> pendingAnimations = 
			ValueAnimator.sPendingAnimations.get();
			// When the active or delayed list is already non-empty, this pulse posts no new frame
			// message.
			if (animations.size() > 0 || delayedAnims.size() > 0) {
				callAgain = false;
			}
			// pendingAnims holds any animations that have requested to be
			// started
			// We're going to clear pendingAnims, but starting animation may
			// result in more
			// animations being added to pendingAnims for the next pulse, which
			// is ok. We
			// use a new array here to avoid concurrent modification exceptions.
			while (pendingAnimations.size() > 0) {
				// Repeats until the list stays empty, since starting one may queue more.
				ArrayList<ValueAnimator> pendingCopy =
				(ArrayList<ValueAnimator>) 
					pendingAnimations.clone();
				pendingAnimations.clear();
				int count = pendingCopy.size();
				for (int i = 0; i < count; ++i) {
					ValueAnimator anim = pendingCopy.get(i);
					// If the animation has a startDelay, place it on the delayed list
					 if (anim.mStartDelay == 0) {
						anim.startAnimation();
					} else {
						// An animation with a start delay stays on delayedAnims until
						// delayedAnimationFrame reports it ready in this or a later pulse.
						delayedAnims.add(anim);
					}
				}
			}
			// Next, process animations currently sitting on the delayed queue,
			// adding
			// them to the active animations if they are ready
			break;
		// The frame pulse: only delayed and active animations are processed
		case 1:
			// A frame pulse always considers posting the next frame; only the start pulse can turn
			// this off.
			callAgain = true;
			break;
		default:
			// Unknown messages return before any timing work, so they neither step animations nor
			// post frames.
			return;
		}

		// currentTime holds the common time for the following role of updates
		// in this pulse
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// Scratch lists reused on every pulse; both are left empty before the pulse ends.
		ArrayList<ValueAnimator> ready = 	ValueAnimator.sReadyAnims.get();
		ArrayList<ValueAnimator> endingAnims =	ValueAnimator.sEndingAnims.get();

		int numDelayedAnims = delayedAnims.size();
		for (int i = 0; i < numDelayedAnims; ++i) {
			ValueAnimator anim = delayedAnims.get(i);
			if (ValueAnimator.delayedAnimationFrame(anim, currentTime)) {
				ready.add(anim);
			}
		}
		int numReadyAnims = ready.size();
		if (numReadyAnims > 0) {
			for (int i = 0; i < numReadyAnims; ++i) {
				ValueAnimator anim = ready.get(i);
				anim.startAnimation();
				anim.mRunning = true;
				// Removal waits until every delayed entry was checked, so the index loop above
				// never saw the list shrink.
				delayedAnims.remove(anim);
			}
			ready.clear();
		}

		// Now process all active animations.
		// Remove any animation that have ended.
		int numAnims = animations.size();
		int i = 0;
		while (i < numAnims) {
			ValueAnimator anim = animations.get(i);
			if (anim.animationFrame(currentTime)) {
				endingAnims.add(anim);
			}
			// i advances only when the list size is unchanged. If a callback removed an animation,
			// numAnims shrinks instead and the same index is read again. For example, with three
			// animations where the one at index 1 cancels itself, numAnims becomes 2 and the
			// former index 2 is processed next at index 1.
			if (animations.size() == numAnims) {
				++i;
			} else {
				// An animation might be canceled or ended by client code
				// during the animation callback. Here we detect that and 
				// adjust appropriately.
				--numAnims;
				// The animation that changed the list is taken back out of endingAnims, so the
				// loop below does not end it a second time.
				endingAnims.remove(anim);
			}
		}
		if (endingAnims.size() > 0) {
			// The size is read again on each pass.
			for (int j = 0; j < endingAnims.size(); ++j) {
				ValueAnimator.endAnimation( endingAnims.get(j));
			}
			endingAnims.clear();
		}

		// If there are still active or delayed animations, call again on the next frame
		if (callAgain) {
			if (!animations.isEmpty() || !delayedAnims.isEmpty()) {
				// The delay subtracts the time spent in this pulse from sFrameDelay and never drops below
				// 0. With sFrameDelay at 10 and 4 ms spent, the next frame comes after 6 ms.
				sendEmptyMessageDelayed(1,
						Math.max(0, ValueAnimator.sFrameDelay - (AnimationUtils.currentAnimationTimeMillis() - currentTime)));
			}
		}
	}
}
