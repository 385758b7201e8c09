// Stand-in for AndEngine's org.andengine.engine.handler.IUpdateHandler: called once per engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
