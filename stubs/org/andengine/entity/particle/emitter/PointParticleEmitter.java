// Stand-in for AndEngine's org.andengine.entity.particle.emitter.PointParticleEmitter (particles are cosmetic and not emitted).
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {

	public PointParticleEmitter(final float pCenterX, final float pCenterY) {
	}
}
