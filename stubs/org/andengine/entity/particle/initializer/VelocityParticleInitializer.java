// Stand-in for AndEngine's org.andengine.entity.particle.initializer.VelocityParticleInitializer (particles are cosmetic and not spawned).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

	public VelocityParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
	}

	/**
	 * Does nothing; AndEngine's version sets the particle's velocity.
	 */
	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
	}
}
