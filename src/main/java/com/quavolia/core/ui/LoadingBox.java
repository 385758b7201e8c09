package com.quavolia.core.ui;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Full-screen dimmed overlay with a centred "LOADING..." text, shown while a heavy scene is built.
 */
public class LoadingBox extends Rectangle {

	public LoadingBox(VertexBufferObjectManager vbo) {
		super(0, 0, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT, vbo);
		setColor(0, 0, 0);
		// Alpha is not inherited, so the text stays opaque over the dimmed back.
		setAlpha(0.7f);
		attachChild(new CenteredText(getWidth()/2, getHeight()/2, GameManager.getFont(Fonts.WHITE60_BOLD), "LOADING...", vbo));
	}
}
