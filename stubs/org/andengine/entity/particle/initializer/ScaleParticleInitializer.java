// Stand-in for AndEngine's org.andengine.entity.particle.initializer.ScaleParticleInitializer (particles are cosmetic and not spawned).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

	public ScaleParticleInitializer(final float pMin, final float pMax) {
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
	}
}
