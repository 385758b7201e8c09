// Stand-in for AndEngine's org.andengine.entity.Entity: tree node with top-left position, scale, rotation, colour and per-tick updates.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX;
	protected float mY;

	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<AlphaModifier> mEntityModifiers = new ArrayList<AlphaModifier>();

	private boolean mVisible = true;
	private final Color mColor = new Color(1, 1, 1, 1);

	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/* Tree */

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(final IEntity pParent) {
		mParent = pParent;
	}

	/** Appends the child (drawn above the earlier ones); a child that already has a parent is refused. */
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity to attach already has a parent.");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	public void detachChildren() {
		for (final IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	/* Position */

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(final IEntity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	/* Visibility and colour (the entity's own, not inherited) */

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public float getAlpha() {
		return mColor.getAlpha();
	}

	public void setAlpha(final float pAlpha) {
		mColor.setAlpha(pAlpha);
	}

	public Color getColor() {
		return mColor;
	}

	public float getGreen() {
		return mColor.getGreen();
	}

	/** Keeps the alpha. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mColor.set(pRed, pGreen, pBlue, mColor.getAlpha());
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mColor.set(pRed, pGreen, pBlue, pAlpha);
	}

	/** Copies all four components, alpha included. */
	public void setColor(final Color pColor) {
		mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/* Transform: scale about the scale centre, then rotation (degrees, clockwise with y down) about the rotation centre, then translation by mX/mY */

	@Override
	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	/** Visual only: skew is not part of the hit test. */
	public void setSkew(final float pSkewX, final float pSkewY) {
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX - mRotationCenterX;
		float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY - mRotationCenterY;
		final double radians = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float parentX = mX + mRotationCenterX + x * cos - y * sin;
		final float parentY = mY + mRotationCenterY + x * sin + y * cos;
		return mParent == null ? new float[] { parentX, parentY } : mParent.convertLocalToSceneCoordinates(parentX, parentY);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		final float x = parent[0] - mX - mRotationCenterX;
		final float y = parent[1] - mY - mRotationCenterY;
		final double radians = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float rotatedX = x * cos + y * sin + mRotationCenterX;
		final float rotatedY = -x * sin + y * cos + mRotationCenterY;
		return new float[] { mScaleCenterX + (rotatedX - mScaleCenterX) / mScaleX, mScaleCenterY + (rotatedY - mScaleCenterY) / mScaleY };
	}

	/* Updates */

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** The modifier runs on each update until its duration is over, then it is dropped. */
	public void registerEntityModifier(final AlphaModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Modifiers, then update handlers in registration order, then a snapshot of the children in attach order (skipping any detached meanwhile); visibility does not matter. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final AlphaModifier modifier : new ArrayList<AlphaModifier>(mEntityModifiers)) {
			if (modifier.onUpdate(pSecondsElapsed, this)) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Never called by the engine itself. */
	@Override
	public void reset() {
	}
}
