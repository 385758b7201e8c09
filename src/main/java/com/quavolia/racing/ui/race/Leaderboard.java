/*
 * Shows the running order as a scrollable table. It has a header row and one LeaderboardRaceDriver
 * per race driver inside a ScrollRectangle, plus a hidden touch sprite that switches between
 * NORMAL mode (laps with pit count) and PITSTOPS mode (pit-stop laps). eachFrame sorts the model's
 * driver array in place and takes its first entry as the reference driver. It then feeds the
 * driver at each index to the row at that index, clears the model's update flag and passes the
 * first row's lap count to the scene. setType switches columns on the header and on every row,
 * then forces a full refill.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Leaderboard extends Entity {
   
   /**
    * The table is 650 px wide; the wide value is 1000.
    */
   public final static int NORMAL_WIDTH = 650;
   public final static int WIDE_WIDTH = NORMAL_WIDTH + 350;

   /**
    * Each row is 48 px tall. The header sits one row above the origin, with its labels 9 px higher
    * still, at y -57.
    */
   public static int DRIVER_HEIGHT = 48;
   public static int SCROLL_LOW = 52;
   public static int SCROLL_HIGH = 368;
   
   /**
    * Mode values stored in mType and passed down to every row.
    */
   public static int NORMAL = 0;
   public static int PITSTOPS = 1;

   private RaceDriver mSelectedDriver;

   private RaceModel mRM;

   private RaceScene mS;

   private Rectangle mBack;
   private Sprite mTouchSprite;

   private Text mLapsText;

   private Text mP1Text;
   private Text mP2Text;
   private Text mP3Text;

   private Text mTimeText;

   private Entity mLeaderboard;

   private LeaderboardRaceDriver[] mItems;

   private CenteredSprite mScroll;

   private int mScrollHeight;

   private CenteredAnimatedSprite mScrollSprite;

   private ScrollRectangle mScrollBack;

   private int mType;

   public Leaderboard(RaceScene s, RaceModel rm) {
      mS = s;
      mRM = rm;
      VertexBufferObjectManager vb = mRM.getGameModel().getGameActivity()
            .getVertexBufferObjectManager();

      // 4 px shorter than a row, leaving a gap under the header.
      mBack = new Rectangle(5, -DRIVER_HEIGHT, NORMAL_WIDTH, DRIVER_HEIGHT - 4, vb);
      mBack.setColor(Constants.STANDINGS_BACKGROUND);
      attachChild(mBack);

      // Invisible sprite 650 px wide and WIDE_WIDTH (1000) px tall, covering the header and the
      // rows, so a release anywhere on the table switches mode. It returns false so the scroll
      // container below still gets the same touch.
      mTouchSprite = new Sprite(mBack.getX(), mBack.getY(), mBack.getWidth(), WIDE_WIDTH,
            GameManager.getTexture(GameManager.SQUARE), vb) {
         @Override
         public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
               float pTouchAreaLocalY) {
            // The isMoving check stops the end of a scroll drag from also switching mode.
            if (pSceneTouchEvent.isActionUp() && !mScrollBack.isMoving()) {
               setType((mType == NORMAL) ? PITSTOPS : NORMAL);
            }
            return false;
         }
      };
      mTouchSprite.setVisible(false);
      mS.registerTouchArea(mTouchSprite);
      attachChild(mTouchSprite);
      attachChild(new Text(10, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "P", vb));
      attachChild(new Text(70, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "#", vb));
      attachChild(new Text(130, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "NAME",
            vb));

      mLapsText = new Text(240, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT),
            "LAPS(PIT)", vb);
      attachChild(mLapsText);

      // P1 shares x 240 with LAPS(PIT). setType shows only one of them at a time.
      mP1Text = new Text(240, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "P1", vb);
      attachChild(mP1Text);

      mP2Text = new Text(340, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "P2", vb);
      attachChild(mP2Text);

      mP3Text = new Text(440, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "P3", vb);
      attachChild(mP3Text);

      // Created at x 0; setType moves it to x 550.
      mTimeText = new Text(0, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), "TIME", vb);
      attachChild(mTimeText);

      // Fades rows near the top edge, using each row's centre y = row y + pY + 24. Below 0 a row
      // is hidden at alpha 0. Between 0 and 48 the alpha is y/48, so y = 12 gives 0.25. From 48 up
      // the row is fully opaque. Visibility is only changed when it differs.
      mLeaderboard = new Entity() {
         @Override
         public void setPosition(float pX, float pY) {
            super.setPosition(pX, pY);

            for (LeaderboardRaceDriver row : mItems) {
               float y = (row.getY() + pY + DRIVER_HEIGHT / 2);
               if (y < 0) {
                  if (row.isVisible()) {
                     row.setVisible(false);
                  }
                  row.setAlpha(0f);
               } else {
                  if (y < DRIVER_HEIGHT) {
                     if (!row.isVisible()) {
                        row.setVisible(true);
                     }
                     row.setAlpha(y / DRIVER_HEIGHT);
                  } else {
                     if (!row.isVisible()) {
                        row.setVisible(true);
                     }
                     row.setAlpha(1f);
                  }
               }
            }
         }
      };

      // One row per race driver. Row i shows position i+1, and each model driver starts with the
      // matching position before the first sort.
      mItems = new LeaderboardRaceDriver[mRM.getRaceDrivers().length];
      for (int i = 0; i < mItems.length; i++) {
         mItems[i] = new LeaderboardRaceDriver(s, mRM.getGameModel(), i + 1, vb);
         mRM.getRaceDrivers()[i].setPosition(i + 1);
      }
      // The rows are handed to the scroll container, which has a fully transparent black fill and
      // its own registered touch area.
      mScrollBack = new ScrollRectangle(mItems, 120, 0, 10, mBack.getWidth(), 600f, vb);
      mScrollBack.setColor(0, 0, 0);
      mScrollBack.setAlpha(0f);
      attachChild(mScrollBack);
      mS.registerTouchArea(mScrollBack);
      // setType runs eachFrame(true), which needs mItems and mScrollBack, so both are built first.
      resetSelectedDriver();
      setType(NORMAL);
      eachFrame(true);
   }

   /**
    * force skips the model's needs-update flag. Sorting uses RaceDriver's natural order and then
    * resets the reference to index 0, so every row measures gaps against the front of the freshly
    * sorted array.
    */
   public void eachFrame(boolean force) {
      if (force || mRM.getLeaderboardNeedsUpdate()) {
         Arrays.sort(mRM.getRaceDrivers());
         resetSelectedDriver();

         for (int i = 0; i < mItems.length; i++) {
            mItems[i].setRaceDriver(force, mSelectedDriver, mRM.getRaceDrivers()[i]);
         }

         mRM.setLeaderboardNeedsUpdate(false);
         // Gives the scene the lap count of the driver in the first row.
         mS.updateInfoBox(mItems[0].getRaceDriver().getLaps());
      }
   }

   public int getType() {
      return mType;
   }

   public void refreshDriver(RaceDriver rd) {

   }

   /**
    * Always index 0 of the model's array, which is the front runner right after a sort.
    */
   public void resetSelectedDriver() {
      mSelectedDriver = mRM.getRaceDrivers()[0];
   }

   public void setType(int type) {
      mType = type;
      for (LeaderboardRaceDriver r : mItems) {
         r.setType(mType);
      }
      boolean b = mType == NORMAL;
      mLapsText.setVisible(b);
      mP1Text.setVisible(!b);
      mP2Text.setVisible(!b);
      mP3Text.setVisible(!b);

      // The TIME header goes to x 550 in both modes.
      mTimeText.setPosition(550, mTimeText.getY());

      // Forced so that rows rewrite their text in the new mode; a plain eachFrame would skip rows
      // whose laps and number are unchanged.
      eachFrame(true);
   }

}
