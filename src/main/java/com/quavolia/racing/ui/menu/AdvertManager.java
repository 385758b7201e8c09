/*
 * Cycles a list of advert sprites through one shared slide-in, hold and slide-out animation,
 * taking one step for each act call. The constructor parks every sprite off to the right at
 * START_X. act then takes the next advert in round-robin order whenever none is current.
 */
package com.quavolia.racing.ui.menu;

import java.util.List;

import org.andengine.entity.sprite.Sprite;

public class AdvertManager {
	

	public static final int Y = 170;
	public static final int START_X = 2520;
	public static final int END_X = 1320;
	/**
	 * The hold lasts 480 act calls.
	 */
	public static final int PAUSE = 8 * 60;
	
	public static final int STATE_MOVE_LEFT = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_MOVE_RIGHT = 2;
	
	private int state = STATE_MOVE_LEFT;
	
	private int frames;
	
	
	private List<Sprite> adverts;
	
	
	public AdvertManager(List<Sprite> adverts) {
		super();
		this.adverts = adverts;
		
		for(Sprite sprite : adverts){
			sprite.setPosition(START_X, Y);
		}
		
		
	}


	private Sprite currentAdvert;
	private int counter;
	private int pauseTime;
	
	
	// Slides the current advert in, holds it for PAUSE frames, then slides it out and moves on to the next one.
	public void act(){
		
		if(currentAdvert == null){
			// Taking counter modulo the list size wraps back to the first advert. An empty list
			// makes the modulo throw an ArithmeticException.
			currentAdvert = adverts.get(counter % adverts.size());
			counter++;
			
		}
		
		switch (state) {
		case STATE_MOVE_LEFT: 
			// At 10 pixels a call, moving from 2520 to 1320 takes 120 calls. The sprite is then
			// snapped to END_X.
			if(currentAdvert.getX() > END_X){
				currentAdvert.setX(currentAdvert.getX() - 10);
			} else {
				pauseTime = 0;
				currentAdvert.setX(END_X);
				state = STATE_PAUSE;
			}
			break;
		case STATE_PAUSE:
			// Counting up from 0 to 480 and then making one more call to switch state gives 481
			// calls in the pause state.
			if(pauseTime < PAUSE){
				pauseTime += 1;
			} else {
				state = STATE_MOVE_RIGHT;
			} 
			break;
			
		case STATE_MOVE_RIGHT:
			if(currentAdvert.getX() < START_X){
				currentAdvert.setX(currentAdvert.getX() + 10);
			} else {
				currentAdvert.setX(START_X);
				state = STATE_MOVE_LEFT;
				// Clearing the current advert makes the next call pick the following sprite.
				currentAdvert = null;
			} 
		}
		
		
		frames ++;
	}
	
}
