// Stand-in for AndEngine's org.andengine.entity.particle.Particle: only used as a type; no particle is ever spawned.
package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

public class Particle<T extends IEntity> {
}
