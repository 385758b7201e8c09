// Stand-in for AndEngine's org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem: an entity with a spawn flag; particles are cosmetic and never spawned.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedPseudoSpriteParticleSystem extends Entity {
	private boolean mParticlesSpawnEnabled = true;

	/**
	 * Ignores all its arguments and never spawns anything; AndEngine's system emits particles at
	 * the given rates, up to the maximum count.
	 */
	public BatchedPseudoSpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
	}

	public void setBlendFunction(final int pSourceFunction, final int pDestinationFunction) {
	}

	public void addParticleInitializer(final IParticleInitializer<Entity> pParticleInitializer) {
	}

	public boolean isParticlesSpawnEnabled() {
		return mParticlesSpawnEnabled;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}
}
