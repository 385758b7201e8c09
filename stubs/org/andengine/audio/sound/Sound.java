// Stand-in for AndEngine's org.andengine.audio.sound.Sound: the game only names the type; nothing plays.
package org.andengine.audio.sound;

public class Sound {
}
