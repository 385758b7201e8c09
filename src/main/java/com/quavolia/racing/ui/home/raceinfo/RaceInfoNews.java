/*
 * A pre-race news page built from two tilted grey "paper" boxes. The news box names the favourite,
 * a driver who was fastest in practice, and a top-five team whose car suits the track. The weather
 * box describes expected conditions for qualifying and the race. Both inner boxes read the outer
 * mGM and mV fields, so the constructor must assign them before creating the boxes. setRace
 * forwards the race to each box.
 */
package com.quavolia.racing.ui.home.raceinfo;

import com.quavolia.core.ui.IScene;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceWeather;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.WeatherUtils;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceInfoNews extends Entity {

	public class NewsBox extends Rectangle {
		
		private Text mTitle;
		private Line mUnderline;
		private Text mStory;

		public NewsBox(int pX, int pY) {
			super(pX,pY,684,448,mV);
			this.setColor(150f/255f,150f/255f,150f/255f);
			mTitle = new Text(15, 0,GameManager.getFont(Fonts.WHITE60_BOLD),"THE BURNOUT",mV);
			mTitle.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mTitle);
			mUnderline = new Line(15,75,430,75,mV);
			mUnderline.setColor(Constants.POPUP_BACKGROUND);
			mUnderline.setLineWidth(12f);
			this.attachChild(mUnderline);
			mStory = new Text(15,85,GameManager.getFont(Fonts.WHITE30_BOLD),"                                                                                                                                                                                                                                                               ",mV);
			mStory.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mStory);
			this.setRotation(-3);			
		}		

		/**
		 * Works through three independent passes over the model, then builds the story text from
		 * their results.
		 */
		public void setRace(Race pR) {
			Driver best = null;
			for (Driver d:mGM.getDrivers()) {
				// best is the driver with the highest combined team and driver speed factor for
				// this race. On a tie, the earlier driver is kept.
				if (best==null || d.getTeamAndDriverRaceSpeedFactor(pR)>best.getTeamAndDriverRaceSpeedFactor(pR)) {
					best=d;
				}
			}
			// Seeding from the game model gives the same practice result whenever the same seed is
			// produced, so redrawing the page does not change the story.
			Random r = new Random(RacingUtils.getRandomSeed(mGM));
			Driver fav = null;
			float bestScore = -Integer.MAX_VALUE;
			for (Driver d:mGM.getDrivers()) {
				// nextInt(3) - 1 adds a jitter of -1, 0 or +1. For example, A at 10.2 drawing -1
				// gives 9.2, and B at 9.8 drawing +1 gives 10.8, so B becomes the practice-fastest
				// driver.
				float adjustment = r.nextInt(3)-1;
				float speed = d.getTeamAndDriverRaceSpeedFactor(pR)+adjustment;
				if (fav==null || speed > bestScore) {
					fav=d;	
					bestScore=speed;
				}
			}
			Team winner = null;
			for (Team t:mGM.getTeams()) {
				// Compares each team's factor on this track's speed and cornering with its factor
				// at a neutral 10/10 baseline. A larger difference means the track suits that car
				// more. Only teams at position 5 or better are considered.
				float diff = t.getTeamRaceSpeedFactor(false, pR.getSpeed(),pR.getCornering())-t.getTeamRaceSpeedFactor(false, 10, 10);
				float winnerDiff = winner==null?-Integer.MAX_VALUE:winner.getTeamRaceSpeedFactor(false, pR.getSpeed(),pR.getCornering())-winner.getTeamRaceSpeedFactor(false, 10, 10);
				if (diff> winnerDiff && t.getPosition()<=5) { 
					winner=t;
				}
			}
			String speed = pR.getSpeed()>pR.getCornering()?"a fast track like" : (pR.getCornering()>pR.getSpeed()?"cornering at":"is well balanced");
			// winner is dereferenced here, so at least one team must be at position 5 or better.
			String tspecialty = winner.getSpeed()>winner.getCornering()?"has a strong Speed focus" : (winner.getCornering()>winner.getSpeed()?"handles Corners well":"is balanced");
			// When the favourite and the practice-fastest driver are the same, the story says "He"
			// and quotes the first-place points for this race from the season's points set.
			// Otherwise it names the other driver as a possible upset.
			String s = "The smart money is on " + best.getName() + " today.  " + (fav.equals(best)?"He ":"However, " + fav.getName()) + " was fastest in Fridays practice session and looks determined to " + (fav.equals(best)?"take all " + RacingUtils.getPoints(mGM.getSeasonSet(), 1, pR.getIndex())+ " points available." : "cause an upset on Sunday.");  
			// The team-to-watch paragraph is only added when the track's speed and cornering
			// differ.
			if (pR.getSpeed()!=pR.getCornering()) { s = s + ".\n\nLook out for " + winner + " this weekend, this seasons car " + tspecialty + " and is likely to " + "exceed in " + speed + " " + pR.getName() + "."; }
			// Wraps to the box width minus the 15-pixel left margin on both sides: 684 - 30 = 654
			// pixels.
			String formatted = RacingUtils.getNormalizedText(mStory.getFont(),s,getWidth()-2*mStory.getX());
			mStory.setText(formatted);
		}
		
	}

	public class WeatherBox extends Rectangle {
		
		private Text mTitle;
		private Line mUnderline;
		private Text mStory;

		public WeatherBox(int pX, int pY) {
			super(pX,pY,672,336,mV);
			this.setColor(150f/255f,150f/255f,150f/255f);
			mTitle = new Text(15, 0,GameManager.getFont(Fonts.WHITE60_BOLD),"WEATHER REPORT",mV);
			mTitle.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mTitle);
			mUnderline = new Line(15,75,540,75,mV);
			mUnderline.setColor(Constants.POPUP_BACKGROUND);
			mUnderline.setLineWidth(12f);
			this.attachChild(mUnderline);
			mStory = new Text(15,85,GameManager.getFont(Fonts.WHITE30_BOLD),"                                                                                                                                                                                                                                                               ",mV);
			mStory.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mStory);
			// The slight opposite tilt to the news box's -3 makes the two boxes look like separate
			// clippings.
			this.setRotation(1);
		}
		
		public void setRace(Race pR) {
			RaceWeather[] qualifyingWeather = WeatherUtils.getWeather(mGM, SceneEnum.QUALIFYING);
			RaceWeather[] raceWeather = WeatherUtils.getWeather(mGM, SceneEnum.RACE);
			// Uses only the first weather entry for each session, mapped through the race by
			// RacingUtils.getWeather to give the condition named.
			String weather = "Conditions appear " + WeatherUtils.getWeatherName(RacingUtils.getWeather(pR,  qualifyingWeather[0].mWeather)) + " currently for qualifying.";
			weather+="\n\n";
			WeatherEnum raceStart = RacingUtils.getWeather(pR,  raceWeather[0].mWeather);
			weather+="On race day it looks like the day will start " + WeatherUtils.getWeatherName(raceStart) + ".";
			// Two or fewer race weather entries count as a stable day. More entries trigger the
			// "uncertain" line.
			if (raceWeather.length <= 2) { weather += " Conditions look unlikely to change at this stage."; }
			else {weather += " The rest of the day looks uncertain, make sure to bring your umbrella.";}
			// Wraps to 672 - 30 = 642 pixels.
			String formatted = RacingUtils.getNormalizedText(mStory.getFont(),weather,getWidth()-2*mStory.getX());
			mStory.setText(formatted);
		}
		
	}

	private GameModel mGM;
	private IScene mS;
	private VertexBufferObjectManager mV;
	private NewsBox mNewsBox;
	private WeatherBox mWeatherBox;

	public RaceInfoNews(GameModel pGM, IScene pS, VertexBufferObjectManager pV) {
		mGM=pGM;
		mS=pS;
		mV=pV;
		{
			mNewsBox=new NewsBox(812,192);
			this.attachChild(mNewsBox);
		}
		
		{
			mWeatherBox = new WeatherBox(64,304);
			this.attachChild(mWeatherBox);
		}		
		
	}

	public void setRace(GameModel pGM,Race pR) {
		// The two boxes share no state, so the order of these calls does not affect either text.
		mNewsBox.setRace(pR);
		mWeatherBox.setRace(pR);
	}
	
}
