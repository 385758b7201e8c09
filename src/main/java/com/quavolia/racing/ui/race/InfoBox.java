/*
 * Builds the race screen's side panel: a grey backdrop holding the race's flag, a tappable weather
 * icon, the race name, a lap counter, the points the user's two drivers are targeting and are
 * currently on course for, a news feed and a start/leave button. The constructor lays all of this
 * out and calls refresh(0) once to fill in the text. After that, refresh(laps) rewrites the lap
 * and points text, refreshWeather switches the icon frame, and resetButton reveals the button. The
 * button's handler reads the scene's started flag and the model's session type to decide whether
 * to start the session or leave it.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class InfoBox extends Entity {

   private Rectangle mBack;
   private Sprite mFlag;
   private AnimatedSprite mWeather;

   private Text mCountry;
   private CenteredText mLaps;
   private CenteredText mLapsLabel;

   private Text mTarget;
   private Text mTargetLabel;

   private Text mCurrent;
   private Text mCurrentLabel;
   
   private RaceNews mRaceNews;
   
   private RaceModel mRM;
   private RaceScene mRS;

   private MaterialButton mButton;

   public InfoBox(RaceScene s, RaceModel rm) {
      mRM = rm;
      mRS = s;
      // With ACCELERATE_RACE set, the scene counts as started before any tap, so the button's
      // first press takes the leave path instead of the start path.
      if (RaceModel.ACCELERATE_RACE) {
         mRS.setStarted(true);
      }

      VertexBufferObjectManager vb = mRM.getGameModel().getGameActivity()
            .getVertexBufferObjectManager();

      mBack = new Rectangle(0, 0, 400, 470, vb);
      mBack.setColor(100f / 255f, 100f / 255f, 100f / 255f);
      attachChild(mBack);

      mFlag = new Sprite(4, 6, GameManager.getTexture(mRM.getRace().getNation().getTexture()), vb);
      mFlag.setScale(0.9f);
      attachChild(mFlag);

      // Opens the weather popup only on release. Returning false for down and move events lets
      // them pass on to other touch areas.
      mWeather = new AnimatedSprite(198, 6, GameManager.getTiledTexture(GameManager.WEATHER), vb) {
         public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
               float pTouchAreaLocalY) {
            if (pSceneTouchEvent.isActionUp()) {
               mRS.showPopup(PopUp.WEATHER);
               return true;
            }

            return false;
         }
      };

      // In AndEngine an entity only receives onAreaTouched once the scene registers it as a touch
      // area; attaching it to the scene is not enough.
      mRS.registerTouchArea(mWeather);
      
      mWeather.setScale(0.9f);

      attachChild(mWeather);
      // Must come after mWeather is built, because refreshWeather sets its tile.
      refreshWeather();

      mCountry = new Text(10, 110, GameManager.getFont(Fonts.WHITE40_BOLD),
            mRM.getRace().getName() + "", vb);
      attachChild(mCountry);

      // Centred at six sevenths of the 400 px backdrop, which is about x 343. The padded initial
      // strings set how many glyphs the Text can hold later, so "50/50" fits.
      mLaps = new CenteredText((mBack.getWidth() / 7) * 6, 190, GameManager
            .getFont(Fonts.WHITE40_BOLD), mRM.getRace().getLaps() + "    ", vb);

      mLapsLabel = new CenteredText((mBack.getWidth() / 7) * 6, 240, GameManager
            .getFont(Fonts.WHITE40_BOLD), "              ", vb);
      mLapsLabel.setColor(0.7f, 0.7f, 0.7f);

      attachChild(mLaps);
      attachChild(mLapsLabel);

      // The "   pts" placeholder reserves room for the longer points string that refresh writes.
      mTarget = new Text(10, 160, GameManager.getFont(Fonts.WHITE40), "   pts", vb);
      mTargetLabel = new Text(140, 160, GameManager.getFont(Fonts.WHITE40), "target", vb);
      mTargetLabel.setColor(0.7f, 0.7f, 0.7f);

      attachChild(mTarget);
      attachChild(mTargetLabel);

      mCurrent = new Text(10, 210, GameManager.getFont(Fonts.WHITE40), "   pts", vb);
      mCurrentLabel = new Text(140, 210, GameManager.getFont(Fonts.WHITE40), "current", vb);
      mCurrentLabel.setColor(0.7f, 0.7f, 0.7f);

      attachChild(mCurrent);
      attachChild(mCurrentLabel);

      mRaceNews = new RaceNews(mRS, mRM, 4);
      mRaceNews.setPosition(10, 250);
      attachChild(mRaceNews);

      // Runs before the button exists. It only needs the lap and points texts built above.
      refresh(0);

      // The label starts as spaces so either "Start Race" or "Leave Race" fits later. Once the
      // scene is started, qualifying leaves at once, but a race leaves only after isRaceOver; a
      // tap at any other time does nothing. Before the start, the handler marks the scene started,
      // hides and unregisters the button, and sets the label it will show when resetButton brings
      // it back.
      mButton = new MaterialButton("                       ", 380, 100, vb) {
         @Override
         public void onTouch() {
            if (mRS.isStarted()) {
               if (mRM.getType() == SceneEnum.QUALIFYING) {
                  mRM.leaveQualifying();
               } else if (mRM.isRaceOver()) {
                  mRM.leaveRace();
               }
            } else {
               mRS.setStarted(true);
               mButton.setVisible(false);
               mRS.unregisterTouchArea(mButton);
               if (mRM.getType() == SceneEnum.QUALIFYING) {
                  mButton.getLabelText().setText("Start Race");
               } else {
                  mButton.getLabelText().setText("Leave Race");
               }
            }
         }
      };

      mButton.setPosition(10, 360);
      mButton.setTextScale(1.25f);
      mButton.getLabelText().setText("Start Race");
      
      attachChild(mButton);
      // Stays hidden and unregistered until resetButton is called.
      mButton.setVisible(false);
   }
   
   /**
    * Forwards to the news feed.
    */
   public void addNews(int i, RaceDriver rD, String string) {
	   mRaceNews.addNews(i, rD, string);
   }

   /**
    * Non-race sessions blank the lap text and leave the label as spaces. For a race the count is
    * capped at the race distance, so with 50 laps and laps = 51 it shows "50/50". For points, each
    * driver's target position is passed through getPoints with the season set and the race index,
    * and the two results are placed in front of " pts".
    */
   public void refresh(int laps) {
      Race r = mRM.getRace();
      if (mRM.getType() == SceneEnum.RACE) {
         mLaps.setText(((laps > r.getLaps()) ? r.getLaps() : laps) + "/" + r.getLaps());
         mLapsLabel.setText("laps");
      } else {
         mLaps.setText("");
      }
      GameModel gm = mRM.getGameModel();
      int target1 = gm.getUserTeam().getDriver(0).getTarget(r);
      int target2 = gm.getUserTeam().getDriver(1).getTarget(r);
      mTarget.setText(RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), target1, mRM
            .getGameModel().getRace().getIndex())
            + RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), target2, mRM.getGameModel().getRace().getIndex())
            + " pts");

      // Current positions are read from each user driver's race-model entry, so the points shown
      // follow the live running order.
      int cur1 = mRM.getRaceDriver(gm.getUserTeam().getDriver(0)).getRacePosition();
      int cur2 = mRM.getRaceDriver(gm.getUserTeam().getDriver(1)).getRacePosition();
      mCurrent.setText(RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), cur1, mRM
            .getGameModel().getRace().getIndex()) + RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), cur2, mRM.getGameModel().getRace().getIndex()) + " pts");
   }

   public void refreshWeather() {
      // The weather's mIndex picks the frame in the WEATHER tiled texture.
      mWeather.setCurrentTileIndex(mRM.getCurrentWeather().mIndex);
   }

   /**
    * Reverses the hide and unregister done in the button handler, so the button can be tapped
    * again.
    */
   public void resetButton() {
      mButton.setVisible(true);
      mRS.registerTouchArea(mButton);
   }

}
