// Stand-in for AndEngine's org.andengine.entity.particle.initializer.RotationParticleInitializer (particles are cosmetic and not spawned).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {

	public RotationParticleInitializer(final float pMin, final float pMax) {
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
	}
}
