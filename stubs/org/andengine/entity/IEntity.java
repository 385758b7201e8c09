// Stand-in for AndEngine's org.andengine.entity.IEntity: a node of the scene tree.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Declares far fewer methods than AndEngine's IEntity.
 */
public interface IEntity extends IUpdateHandler {
	public IEntity getParent();

	public void setParent(IEntity pParent);

	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public void setScale(float pScale);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public float getAlpha();

	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public float[] convertSceneToLocalCoordinates(float pX, float pY);
}
