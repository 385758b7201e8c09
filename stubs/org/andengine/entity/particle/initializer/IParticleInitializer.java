// Stand-in for AndEngine's org.andengine.entity.particle.initializer.IParticleInitializer: sets up each new particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public interface IParticleInitializer<T extends IEntity> {
	public void onInitializeParticle(Particle<T> pParticle);
}
