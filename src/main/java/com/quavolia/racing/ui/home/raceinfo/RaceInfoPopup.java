/*
 * Builds a full-width dimmed overlay that presents one race of the season. It has a dark header
 * with the round and name, three stat labels that open detail popups, a nation flag, and a podium
 * or news panel. The mode is chosen at construction. In browse mode, Prev/Next buttons cycle
 * through the schedule and a tap outside the card closes it. In race mode, a single button moves
 * the scene from qualifying to race to leaving. setRace rebinds every child to a race, and the
 * constructor calls it with the game's current race.
 */
package com.quavolia.racing.ui.home.raceinfo;

import com.quavolia.core.ui.IScene;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceInfoPopup extends Rectangle {

	/** Constants **/
	public static final int 	BACK_WIDTH = 1536, BACK_HEIGHT = 128*5+64;

	/** Model **/
	private GameModel 			mGM;
	private Race 				mRace;
	/**
	 * True in browse mode. It decides which bottom buttons are attached and registered, and
	 * whether the overlay and card take touches.
	 */
	private boolean 			mCanChangeRace;

	/** View **/
	private IScene 				mScene;
	private VertexBufferObjectManager	
								mVertexBufferManager;

	private Rectangle 			mBack;
	private Rectangle			mBackDark;
	private Text 				mRaceText;
	private MaterialLabel		mRaceStraights, mRaceCornering, mRaceOvertaking;
	private Sprite				mFlag;
	private RaceInfoPodium		mRaceInfoPodium;
	private RaceInfoNews		mRaceInfoNews;
	private MaterialButton		mLeftArrow, mRightArrow, mNextRaceStageButton;

	/**
	 * Holds the panels that setVisible(Entity) shows one at a time; only the podium and news
	 * panels are added.
	 */
	private ArrayList<Entity>	mEntities;

	public RaceInfoPopup(GameModel gm, IScene scene, VertexBufferObjectManager vertexBufferManager, boolean allowChangeRace) {
		// Browse mode uses a fixed 880 height instead of the camera height.
		super(0, 0, GameActivity.CAMERA_WIDTH, allowChangeRace ? 880
													: GameActivity.CAMERA_HEIGHT, vertexBufferManager);
		setAlpha(0.4f);

		mCanChangeRace = allowChangeRace;
		mGM = gm;
		mScene = scene;
		mVertexBufferManager = vertexBufferManager;

		// The overlay is a touch area so that, in browse mode, a release outside the card can
		// close the popup (see onAreaTouched).
		mScene.registerTouchArea(this);

		// The card is centred from the overlay's height, so its position shifts with the mode.
		mBack = new Rectangle(getWidth()/2f - BACK_WIDTH/2f,
												getHeight()/2f - BACK_HEIGHT/2f, 
												BACK_WIDTH, 
												BACK_HEIGHT,
												mVertexBufferManager) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// do nothing to consume any click events (else they end up touching the pane behind);
				// like the overlay, only in browse mode, where the scene asks the last registered first
				return RaceInfoPopup.this.isVisible() && mCanChangeRace;
			}

		};
		mScene.registerTouchArea(mBack);
		mBack.setColor(Constants.POPUP_BACKGROUND);
		attachChild(mBack);

		// The dark header shares the card's origin and covers its top 160 pixels. The first-row
		// widgets and the info panels are its children, so their positions are relative to it.
		mBackDark = new Rectangle(getWidth()/2f - BACK_WIDTH/2f,
												getHeight()/2f - BACK_HEIGHT/2f, 
												BACK_WIDTH, 160, mVertexBufferManager);
		mBackDark.setColor(Constants.POPUP_BACKGROUND_DARK);
		attachChild(mBackDark);

		// First Row:
		// Race details
		// race stats
		// flag

		mRaceText = new Text(15f, 0f, GameManager.getFont(Fonts.WHITE60_BOLD), 
											   "                                             ", mVertexBufferManager);
		mBackDark.attachChild(mRaceText);

		mRaceStraights = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Straights", 20, mVertexBufferManager) {

			// The label only reacts while the popup is showing, so a hidden popup cannot open
			// detail popups.
			@Override
			public boolean canTouch() {
				return RaceInfoPopup.this.isVisible();
			}

			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.RACE_STRAIGHTS);
			}

		};
		mScene.registerTouchArea(mRaceStraights);
		// The labels start at x 447 in the header, and each later one sits 20 pixels past the
		// previous one's right edge.
		mRaceStraights.setPosition(250+197, 18);
		mRaceStraights.setBarColor(mGM.getUserTeam().getColor());
		mRaceStraights.setHasMoreInfo(true);
		mBackDark.attachChild(mRaceStraights);
		
		mRaceCornering = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Cornering", 20, mVertexBufferManager) {

			@Override
			public boolean canTouch() {
				return RaceInfoPopup.this.isVisible();
			}

			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.RACE_CORNERS);
			}

		};
		mScene.registerTouchArea(mRaceCornering);
		mRaceCornering.setPosition(mRaceStraights.getX() + mRaceStraights.getWidth() + 20, mRaceStraights.getY());
		mRaceCornering.setBarColor(mGM.getUserTeam().getColor());
		mRaceCornering.setHasMoreInfo(true);
		mBackDark.attachChild(mRaceCornering);
		
		mRaceOvertaking = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Overtaking", 20, mVertexBufferManager) {

			@Override
			public boolean canTouch() {
				return RaceInfoPopup.this.isVisible();
			}

			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.RACE_OVERTAKING);
			}

		};
		mScene.registerTouchArea(mRaceOvertaking);
		mRaceOvertaking.setPosition(mRaceCornering.getX() + mRaceCornering.getWidth() + 20, mRaceStraights.getY());
		mRaceOvertaking.setBarColor(mGM.getUserTeam().getColor());
		mRaceOvertaking.setHasMoreInfo(true);
		mBackDark.attachChild(mRaceOvertaking);

		// flag is created dynamically by race

		mRaceInfoPodium = new RaceInfoPodium(mGM, mScene, mVertexBufferManager);
		mBackDark.attachChild(mRaceInfoPodium);

		mRaceInfoNews = new RaceInfoNews(mGM, mScene, mVertexBufferManager);
		mBackDark.attachChild(mRaceInfoNews);

		/** Bottom 'navigate/start race' row **/
		// arrows to change between races, finish button

		mLeftArrow = new MaterialButton("Prev Race", 250, 60, mVertexBufferManager) {

			@Override
			public void onTouch() {
				// Steps back one race and wraps from the first race to the last, so with ten races
				// index 0 goes to 9. A race missing from the array gives -1 here and also lands on
				// the last race.
				if (isVisible()) {
					int scheduleIndex = Arrays.asList(mGM.getRaces()).indexOf(mRace);
					if (scheduleIndex > 0) {
						setRace(mGM.getRaces()[scheduleIndex-1]);
					} else {
						setRace(mGM.getRaces()[mGM.getRaces().length-1]);
					}
				}
			}

		};
		mLeftArrow.setPosition(mBackDark.getX() + 10, mBackDark.getY() + mBackDark.getHeight() + 10);
		mLeftArrow.setScale(1.f);
		mLeftArrow.setColor(MaterialButton.BACK_ENABLED);
		if (allowChangeRace) {
			mScene.registerTouchArea(mLeftArrow);
			attachChild(mLeftArrow);
			mLeftArrow.setVisible(true);
		}

		mRightArrow = new MaterialButton("Next Race", (int) mLeftArrow.getWidth(), (int) mLeftArrow.getHeight(), mVertexBufferManager) {

			@Override
			public void onTouch() {
				if (isVisible()) {
					int scheduleIndex = Arrays.asList(mGM.getRaces()).indexOf(mRace);
					// Steps forward and wraps the last race to index 0. A race missing from the
					// array (-1) also goes to index 0.
					if (scheduleIndex < mGM.getRaces().length-1) {
						setRace(mGM.getRaces()[scheduleIndex+1]);
					} else {
						setRace(mGM.getRaces()[0]);
					}
				}
			}

		};
		mRightArrow.setPosition(mLeftArrow.getX() + mLeftArrow.getWidth() + 20, mLeftArrow.getY());
		mRightArrow.setScale(1.f);
		mRightArrow.setColor(MaterialButton.BACK_ENABLED);
		// Both arrows are built in both modes, but they are attached and touchable only in browse
		// mode.
		if (allowChangeRace) {
			mScene.registerTouchArea(mRightArrow);
			attachChild(mRightArrow);
			mRightArrow.setVisible(true);
		}

		mNextRaceStageButton = new MaterialButton("                  ", 400, 100, mVertexBufferManager) {

			@Override
			public void onTouch() {
				// Race mode only; the scene is cast to RaceScene, so in this mode the owner must
				// be a RaceScene. The first press starts the scene, hides and unregisters this
				// button, closes the popup and relabels the button for its next stage. Later
				// presses leave qualifying, or leave the race once it is over; while a race is
				// running they do nothing.
				if (isVisible() && !mCanChangeRace) {
					RaceScene scene = (RaceScene) mScene;
					if (!scene.isStarted()) {
						scene.setStarted(true);

						mNextRaceStageButton.setVisible(false);
						scene.unregisterTouchArea(mNextRaceStageButton);
						RaceInfoPopup.this.setVisible(false);

						if (scene.getRaceModel().getType() == SceneEnum.QUALIFYING) {
							mNextRaceStageButton.setLabelText("Start Race");
						} else {
							mNextRaceStageButton.setLabelText("Leave Race");
						}
					} else if (scene.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						scene.getRaceModel().leaveQualifying();
					} else if (scene.getRaceModel().isRaceOver()) { // for now, can't leave early
						scene.getRaceModel().leaveRace();
					}
				}
			}

		};
		// Shares the left arrow's spot; only one of the two is attached, depending on the mode.
		mNextRaceStageButton.setPosition(mBackDark.getX() + 10, mBackDark.getY() + mBackDark.getHeight() + 10);
		mNextRaceStageButton.setLabelText("Start Qualifying");
		if (!allowChangeRace) {
			mScene.registerTouchArea(mNextRaceStageButton);
			attachChild(mNextRaceStageButton);
			mNextRaceStageButton.setVisible(true);
		}

		// Initialise
		mEntities = new ArrayList<Entity>();
		mEntities.add(mRaceInfoPodium);
		mEntities.add(mRaceInfoNews);

		setRace(mGM.getRace());
	}

	/**
	 * Shows the given panel and hides every other one; passing null, as setRace does, hides them
	 * all.
	 */
	private void setVisible(Entity clickable) {
		for (Entity e : mEntities) {
			if (e.equals(clickable)) {
				e.setVisible(true);
			} else {
				e.setVisible(false);
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only a release in browse mode while showing counts. Outside the card's bounds it hides
		// the popup and consumes the event; inside, it returns false.
		if (event.isActionUp()
				&& isVisible() && mCanChangeRace) {
			if (pTouchAreaLocalX < mBack.getX() || pTouchAreaLocalX > mBack.getX() + mBack.getWidth()
					|| pTouchAreaLocalY < mBack.getY() || pTouchAreaLocalY > mBack.getY() + mBack.getHeight()) {
				// The boolean argument resolves to the inherited setVisible, not the private panel
				// switch.
				setVisible(false); // close popup
				return true;
			}
		}
		return false;
	}

	public void setRace(Race r) {
		mRace = r;
		// The race index is zero-based, so index 2 in a ten-race season reads "Round 3 / 10" above
		// the race name.
		mRaceText.setText("Round " + (mRace.getIndex()+1) + " / " + mGM.getRaces().length + "\n" + r.getName());
		mRaceStraights.setValue(r.getSpeed());
		mRaceCornering.setValue(r.getCornering());
		mRaceOvertaking.setValue(RacingUtils.getRaceOvertakingStat(mGM, r));
		// The flag is rebuilt for each race with that nation's texture. The old flag is
		// unregistered and detached first so earlier flags do not stay in the header and touch
		// list.
		if (mFlag != null) {
			mScene.unregisterTouchArea(mFlag);
			mBackDark.detachChild(mFlag);
		}
		// The flag is twice as wide as the stat labels are tall and sits 20 pixels right of the
		// overtaking label.
		float size = mRaceOvertaking.getHeight();
		mFlag = new Sprite(mRaceOvertaking.getX() + mRaceOvertaking.getWidth() + 20, mRaceOvertaking.getY(), size*2f, size,
								GameManager.getTexture(mRace.getNation().getTexture()), mVertexBufferManager);
		mScene.registerTouchArea(mFlag);
		mFlag.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mBackDark.attachChild(mFlag);

		// Races before the game's current index are finished and show the top three finishers. The
		// current race shows news. Later races clear the podium and hide both panels.
		if (mRace.getIndex() < mGM.getRaceIndex()) {
			// race is over, show result
			mRaceInfoPodium.setDrivers(RacingUtils.getRacePosition(mGM, mRace, 1), 
															  RacingUtils.getRacePosition(mGM, mRace, 2), 
															  RacingUtils.getRacePosition(mGM, mRace, 3));
			setVisible(mRaceInfoPodium);
		} else if (mRace.getIndex() == mGM.getRaceIndex()) {
			// current race
			mRaceInfoNews.setRace(mGM, mRace);
			setVisible(mRaceInfoNews);
		} else {
			// race not started
			mRaceInfoPodium.clear();
			setVisible(null);
		}
	}

}
