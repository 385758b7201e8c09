// Stand-in for AndEngine's org.andengine.entity.particle.emitter.IParticleEmitter: where particles would start.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
