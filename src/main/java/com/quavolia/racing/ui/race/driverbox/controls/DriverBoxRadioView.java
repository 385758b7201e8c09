/*
 * Shows the focus driver's radio messages on five text lines, newest on top. eachFrame polls the
 * driver for a pending message, pushes it in with the current lap count, then clears it so each
 * message is added once.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxRadioView extends AbstractDriverBoxView{

	private RaceDriver mRD;
	private ArrayList<Text> mMessages;
	
	public DriverBoxRadioView(RaceScene rs, DriverBoxControls c,
			VertexBufferObjectManager vertex) {
		super(rs, c, vertex);
		
		mRD = getDriverBoxControls().getDriverBox().getRaceDriver();
		
		mMessages = new ArrayList<Text>();
		for (int i=0; i < 5; i++){
			// The blank string sets how many characters each line can hold later. The lines sit 40
			// apart starting at y 0.
			mMessages.add(new Text(10, i*(40), GameManager.getFont(Fonts.TABLE_FONT), "                                                       ", vertex));
		}
	}
	
	public void addMessage(int lap, String text){
		// Copies each line down one slot, working from the bottom up so no text is overwritten
		// before it is read; the bottom line's old text is dropped.
		for (int i=mMessages.size()-1; i >= 0; i--){
			if (i < mMessages.size() - 1){
				mMessages.get(i+1).setText(mMessages.get(i).getText());
			}
		}
		
		mMessages.get(0).setText(lap + ": " + text);
	}
	
	@Override
	public void attach() {
		for (int i=0; i < mMessages.size(); i++){
			attachChild(mMessages.get(i));
		}
	}

	@Override
	public void detach() {
		for (int i=0; i < mMessages.size(); i++){
			detachChild(mMessages.get(i));
		}
	}

	@Override
	public void eachFrame() {
		if (mRD.getMessage() != null){
			addMessage(mRD.getLaps(), mRD.getMessage());
			mRD.setMessage(null);
		}
	}

}
