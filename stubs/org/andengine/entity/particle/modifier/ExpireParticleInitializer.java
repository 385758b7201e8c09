// Stand-in for AndEngine's org.andengine.entity.particle.modifier.ExpireParticleInitializer (particles are cosmetic and not spawned).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

	public ExpireParticleInitializer(final float pLifeTime) {
	}

	/**
	 * Does nothing; AndEngine's version gives the particle its lifetime.
	 */
	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
	}
}
