// Stand-in for AndEngine's org.andengine.audio.sound.SoundFactory: no sound is ever loaded, so the path is not kept.
package org.andengine.audio.sound;

public class SoundFactory {
	public static void setAssetBasePath(final String pAssetBasePath) {
	}
}
