// Stand-in for AndEngine's org.andengine.entity.modifier.AlphaModifier: fades an entity's alpha over update time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class AlphaModifier {
	private final float mDuration;
	private final float mFromAlpha;
	private final float mToAlpha;
	private float mSecondsElapsed;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		mDuration = pDuration;
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	/** Sets the alpha for the time passed so far; returns true once the duration is over. */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		pEntity.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * mSecondsElapsed / mDuration);
		return mSecondsElapsed >= mDuration;
	}
}
