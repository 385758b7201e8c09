/*
 * Shows a scrollable table of a driver's career, with one row per season plus a line of career
 * totals. The constructor makes a fixed number of row objects, equal to the game's season count at
 * that moment, and gives them to a ScrollRectangle. It adds an upgrade prompt when the activity is
 * not pro. setDriver fills the rows the driver has seasons for, clears the rest, marks the latest
 * season as in progress in pro mode, and shows only the first nine rows.
 */
package com.quavolia.racing.ui.home.overview.moreinfo;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverMoreInfo extends Entity {

    public static int SCROLL_LOW;
    public static int SCROLL_HIGH;
    private Text mTotals;
    private Scene mS;
    private GameModel mGM;
    private DriverMoreInfoDriver[] mItems;
    private VertexBufferObjectManager mV;
    private Rectangle mBack;
    private ScrollRectangle mScrollBack;

    public static int DRIVER_HEIGHT = 48;

    static {
        // This block comes after the DRIVER_HEIGHT initializer, so it sees 48, giving SCROLL_LOW
        // 96 and SCROLL_HIGH 96 + 500 - 100 - 48 = 448.
        SCROLL_LOW = DRIVER_HEIGHT * 2;
        SCROLL_HIGH = SCROLL_LOW + 500 - 100 - DRIVER_HEIGHT;
    }

    public DriverMoreInfo(Scene pS, GameModel pGM) {
        this.mS = pS;
        this.mGM = pGM;

        // The row count is fixed now. A panel built in season 5 has 5 rows, and setDriver never
        // shows seasons beyond mItems.length.
        mItems = new DriverMoreInfoDriver[mGM.getSeason()];

        mV = mGM.getGameActivity().getVertexBufferObjectManager();

        // The panel is 1090 wide and 700 - 48 = 652 high.
        mBack = new Rectangle(-7, -DRIVER_HEIGHT * 2, 1090, (700 - DRIVER_HEIGHT), mV);
        mBack.setColor(Constants.STANDINGS_BACKGROUND);
        this.attachChild(mBack);

        Text item = new Text(10, -DRIVER_HEIGHT - 60, GameManager.getFont(Fonts.TABLE_FONT), "DRIVER HISTORY", mV);
        this.attachChild(item);

        item = new Text(10, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "SEASON", mV);
        item.setAlpha(0.75f);
        this.attachChild(item);

        item = new Text(180, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "TEAM", mV);
        item.setAlpha(0.75f);
        this.attachChild(item);

        item = new RightAlignedText(620, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "POLES", mV);
        item.setAlpha(0.75f);
        this.attachChild(item);

        item = new RightAlignedText(760, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "WINS", mV);
        item.setAlpha(0.75f);
        this.attachChild(item);

        item = new RightAlignedText(860, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "PTS", mV);
        item.setAlpha(0.75f);
        this.attachChild(item);

        item = new RightAlignedText(990, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "POS", mV);
        item.setAlpha(0.75f);
        this.attachChild(item);

        // The totals line sits at 700 - 192 - 8 = 500. The blank string sets how long the totals
        // text can be.
        mTotals = new Text(10, 700 - DRIVER_HEIGHT * 4 - 8, GameManager.getFont(Fonts.TABLE_FONT),
                "                                                                            ", mV);
        mTotals.setAlpha(0.75f);
        this.attachChild(mTotals);

        for (int i = 0; i < mItems.length; i++) {
            // Rows get 1-based season numbers, so row 0 is season 1.
            mItems[i] = new DriverMoreInfoDriver(this, mGM, i + 1, mV);
        }
        mScrollBack = new ScrollRectangle(mItems, 120, 0, 10, mBack.getWidth(), mBack.getHeight(), mV);
        mScrollBack.setColor(0, 0, 0);
        mScrollBack.setAlpha(0);
        this.attachChild(mScrollBack);
        // The scroll area is registered on the scene so that it receives touch events.
        mS.registerTouchArea(mScrollBack);

        /** LOCKED */

        if (!mGM.getGameActivity().isPro()) {
            Entity ents = new Entity();
            // The prompt is attached inside the scroll area and registered separately so that its
            // own touches reach it.
            mScrollBack.attachChild(ents);
            UpgradeEmpty ue = new UpgradeEmpty(mGM.getGameActivity(),
                    "See full career statistics for each and much more!",
                    mBack.getWidth() / 2, mBack.getHeight() / 2 - 80, mV, true);
            this.mS.registerTouchArea(ue);
            ents.attachChild(ue);
        }
    }

    public Text getTotalsText() {
        return mTotals;
    }

    public float getWidth() {
        return mBack.getWidth();
    }

    public void setDriver(Driver pD) {
        ArrayList<DriverSeason> ds = pD.getDriverSeasons();
        // Set for every driver, also one with no seasons yet.
        this.getTotalsText()
                .setText(
                        "RACES: " + pD.getTotalRaces() + "    WINS: " + pD.getTotalWins() + "    CHAMPIONSHIPS: "
                                + pD.getTotalChampionships());
        for (int i = 0; i < mItems.length; i++) {
            if (i < ds.size()) {
                mItems[i].setDriverSeason(pD, ds.get(i));
                // Filled rows are reset to full alpha, because the same row objects are reused for
                // each driver.
                mItems[i].setAlpha(1);
                if (i == ds.size() - 1 && mGM.getGameActivity().isPro()) {
                    // Only a driver's last season gets the in-progress marking, and only in pro
                    // mode.
                    mItems[i].setInProgress();
                }

            } else {
                // Rows past the driver's seasons are cleared with nulls, so nothing is left over
                // from the driver shown before.
                mItems[i].setDriverSeason(null, null);
            }

            // Whether a row is visible depends only on its index: rows 0 to 8 are visible and the
            // rest are hidden, whether or not they hold data.
            if (i <= 8) mItems[i].setVisible(true);
            else mItems[i].setVisible(false);
        }
    }
}
