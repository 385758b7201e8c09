// Stand-in for AndEngine's org.andengine.entity.particle.emitter.RectangleParticleEmitter (particles are cosmetic and not emitted).
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter implements IParticleEmitter {

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
	}
}
