/*
 * One table row tied to a fixed leaderboard position (mPos) that shows whichever RaceDriver holds
 * that position. setRaceDriver takes the reference driver and the row's driver. When the laps, car
 * number or retirement state call for it, or when forced, it rewrites the name, driver circle,
 * laps and pit count, time or gap, finish flag, team colour, pit-stop laps and position colour. It
 * also writes the row's position back into the driver. setType switches between the laps column
 * and the three pit-stop columns, and setAlpha fades the children together for the scroll
 * container.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class LeaderboardRaceDriver extends Entity implements ScrollRectangleItem {

   private RaceDriver mRD;
   /**
    * MIN_VALUE differs from any real car number, so the first setRaceDriver call always fills the
    * row.
    */
   private int mNum = Integer.MIN_VALUE;
   private int mLaps;

   private int mType;

   private RaceScene mS;
   private GameModel mGM;

   private Rectangle mBack;
   private Text mPosText;
   private Text mNameText;
   private Text mLapsText;
   private Text mP1Text;
   private Text mP2Text;
   private Text mP3Text;
   private RightAlignedText mTimeText;
   private DriverCircle mDriverCircle;

   private Sprite mFlag;

   private int mPos;

   public LeaderboardRaceDriver(RaceScene s, GameModel gm, int pos, VertexBufferObjectManager vb) {
      mS = s;
      mGM = gm;
      // The backdrop is 650 px wide, 44 px tall, and offset 4 px left and 8 px down inside the
      // row.
      mBack = new Rectangle(-4, 8, Leaderboard.NORMAL_WIDTH, Leaderboard.DRIVER_HEIGHT - 4, vb);
      mBack.setColor(Constants.STANDINGS_BACKGROUND);
      attachChild(mBack);

      // Shown only when the row's driver has completed the race distance and the table is in
      // NORMAL mode.
      mFlag = new Sprite(210, -20, GameManager.getTexture(GameManager.FLAG), vb);
      mFlag.setScale(0.6f);
      mFlag.setVisible(false);
      attachChild(mFlag);

      mPos = pos;
      // The position number never changes. Drivers move between rows; rows don't move.
      mPosText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), pos + "", vb);
      attachChild(mPosText);

      // The runs of spaces set glyph capacity for the longest text each field will later hold.
      mNameText = new Text(120, 0, GameManager.getFont(Fonts.TABLE_FONT),
            "                        ", vb);
      attachChild(mNameText);

      mLapsText = new Text(230, 0, GameManager.getFont(Fonts.TABLE_FONT), "        ", vb);
      attachChild(mLapsText);

      // Same x as the laps column. setType shows one or the other.
      mP1Text = new Text(230, 0, GameManager.getFont(Fonts.TABLE_FONT), "        ", vb);
      attachChild(mP1Text);

      mP2Text = new Text(330, 0, GameManager.getFont(Fonts.TABLE_FONT), "        ", vb);
      attachChild(mP2Text);

      mP3Text = new Text(430, 0, GameManager.getFont(Fonts.TABLE_FONT), "        ", vb);
      attachChild(mP3Text);

      // Right-aligned at x 640, just inside the backdrop's right edge at 646.
      mTimeText = new RightAlignedText(640, 0, GameManager.getFont(Fonts.TABLE_FONT),
            "                ", vb);
      attachChild(mTimeText);

      mDriverCircle = new DriverCircle(mGM, DriverCircle.LEADERBOARD, vb);
      mDriverCircle.setPosition(70, 30);
      mDriverCircle.setScale(0.7f);
      attachChild(mDriverCircle);
   }

   @Override
   public int getHeight() {
      // 44 px backdrop plus 5 px gives 49.
      return (int) (mBack.getHeight() + 5f);
   }

   public RaceDriver getRaceDriver() {
      return mRD;
   }

   public int getType() {
      return mType;
   }

   /**
    * Per-frame update of the circle for the current driver.
    */
   public void refresh() {
      mDriverCircle.eachFrame(mRD);
   }

   @Override
   public void setAlpha(float pAlpha) {
      super.setAlpha(pAlpha);
      mPosText.setAlpha(pAlpha);

      mBack.setAlpha(pAlpha);
      mLapsText.setAlpha(pAlpha);
      mNameText.setAlpha(pAlpha);

      mTimeText.setAlpha(pAlpha);

      // A retired driver's circle, or the circle before any driver is assigned, keeps its own
      // alpha. The finish flag is never faded here.
      if (getRaceDriver() != null && !getRaceDriver().isRetired()) {
         mDriverCircle.setAlpha(pAlpha);
      }
      mP1Text.setAlpha(pAlpha);
      mP2Text.setAlpha(pAlpha);
      mP3Text.setAlpha(pAlpha);
   }

   /**
    * Entry point the scroll container uses to fade this row.
    */
   @Override
   public void setItemAlpha(float alpha) {
      setAlpha(alpha);
   }

   /**
    * driver is the reference (the first in the sorted array); rd is the driver for this row. A
    * retired rd is redrawn on every call, not just on change.
    */
   public void setRaceDriver(boolean force, RaceDriver driver, RaceDriver rd) {
      if (mLaps != rd.getLaps() || rd.getDriver().getNumber() != mNum || rd.isRetired() || force) {
         mRD = rd;
         mDriverCircle.setDriver(mRD.getDriver(), mRD.getDriver().getTeam(), mRD.isRetired(),
               mRD.getTyres().getType());
         // Keeps the model driver's position equal to the row it is shown in.
         mRD.setPosition(mPos);

         mNum = rd.getDriver().getNumber();
         mLapsText.setText(String.valueOf(mRD.getLaps()) + "(" + mRD.getPitstopCount() + ")");
         mLaps = mRD.getLaps();
         mNameText.setText(mRD.getDriver().getShortName());

         // The row is the leader when it shows the reference driver itself.
         boolean leader = driver.equals(mRD);
         float frames = mRD.getTotalLapFrames();
         float lframes = driver.getTotalLapFrames();

         // Before the scene starts, qualifying frames replace the lap-time totals in both the
         // leader time and the gap.
         if (!mS.isStarted()) {
            frames = mRD.getQualyFrames();
            lframes = driver.getQualyFrames();
         }
         // In PITSTOPS mode the top row shows a lap count such as "30 lps" instead of a time.
         if (mPos == 1 && mType == Leaderboard.PITSTOPS) {
            mTimeText.setText(mRD.getLaps() + " lps");
         } else if (leader) {
            mTimeText.setText(RacingUtils.renderLapTime(leader, frames, mRD.getRace().getMultipler())
                  + "");
         } else {
            // On the same lap, the gap is the frame difference, in full format for NORMAL and
            // short format for PITSTOPS. Otherwise the lap deficit is shown: a leader on 30 laps
            // and this driver on 28 gives "2 laps".
            if (driver.getLaps() - mRD.getLaps() == 0) {
               if (mType == Leaderboard.NORMAL) {
                  mTimeText.setText(RacingUtils.renderLapTime(leader, frames - lframes, mRD.getRace()
                        .getMultipler())
                        + "");
               } else {
                  mTimeText
                        .setText(RacingUtils.renderShortLapTime(leader, frames - lframes, mRD.getRace().getMultipler()) + "");
               }
            } else {
               mTimeText.setText((driver.getLaps() - mRD.getLaps()) + " laps");
            }
         }

         // Once the race distance is reached in NORMAL mode, the lap number is replaced by spaces
         // so the flag shows through, for example "   (2)".
         if (mRD.getLaps() == mRD.getRace().getLaps() && mType == Leaderboard.NORMAL) {
            mLapsText.setText("   (" + mRD.getPitstopCount() + ")");
            mFlag.setVisible(true);
         } else {
            if (mFlag.isVisible()) {
               mFlag.setVisible(false);
            }
         }

         // The user's team gets a yellow backdrop (150,150,0 out of 255); every other team gets
         // grey.
         if (mRD.getDriver().getTeam().equals(mGM.getUserTeam())) {
            mBack.setColor(150f / 255f, 150f / 255f, 0f / 255f);
         } else {
            mBack.setColor(100f / 255f, 100f / 255f, 100f / 255f);
         }
         // A stop lap is shown only if it is below the driver's lap count. With a stop planned at
         // lap 20, a driver on 15 laps shows "-" and a driver on 25 laps shows "20".
         mP1Text.setText((mRD.getPitsop(0).getLap() >= mRD.getLaps()) ? "-"
               : mRD.getPitsop(0).getLap() + "");
         mP2Text.setText((mRD.getPitsop(1).getLap() >= mRD.getLaps()) ? "-"
               : mRD.getPitsop(1).getLap() + "");
         mP3Text.setText((mRD.getPitsop(2).getLap() >= mRD.getLaps()) ? "-"
               : mRD.getPitsop(2).getLap() + "");

         // The position number turns orange once the driver has used soft tyres and resets to
         // white otherwise, because rows are reused across drivers.
         if (mRD.hasUsedSoftTyres()) {
            mPosText.setColor(new Color(255.f / 255f, 168.f / 255f, 68.f / 255f));
         } else {
            mPosText.setColor(new Color(1f, 1f, 1f));
         }
      }
   }

   /**
    * Only visibility and width change here. The text is rewritten on the next setRaceDriver call
    * that passes its change test or is forced.
    */
   public void setType(int type) {
      mType = type;

      boolean b = mType == Leaderboard.NORMAL;

      mBack.setWidth(Leaderboard.NORMAL_WIDTH);
      mLapsText.setVisible(b);
      mP1Text.setVisible(!b);
      mP2Text.setVisible(!b);
      mP3Text.setVisible(!b);
   }
}
