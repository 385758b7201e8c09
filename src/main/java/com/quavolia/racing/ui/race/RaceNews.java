/*
 * Keeps a fixed number of news rows stacked vertically, newest on top. addNews shifts every row's
 * lap label, driver and text down by one row, dropping the bottom row. It then writes the new item
 * into the top row, with the lap shown as "L" plus the number. Rows start blank with no driver,
 * which hides their driver circle.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceNews extends Entity {

	private RaceScene mRS;
	private RaceModel mRM;
	private RaceNewsItem[] mItems;
	private int mSize;

	public RaceNews(final RaceScene s, RaceModel mRM, int maximumSize) {
		VertexBufferObjectManager v = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();
		this.mSize = maximumSize;
		this.mRS = s;
		this.mRM = mRM;

		mItems = new RaceNewsItem[mSize];

		for (int i = 0; i < mSize; i++) {
			mItems[i] = new RaceNewsItem(mRM.getGameModel(), v);

			// Rows are spaced one leaderboard row height apart, starting 10 down.
			mItems[i].setPosition(4, Leaderboard.DRIVER_HEIGHT * (i) + 10);
			mItems[i].setNews("", null, "");
			attachChild(mItems[i]);

		}
	}

	public void addNews(int laps, RaceDriver driver, String newsItem) {
		// Copies from the bottom up so each row is read before it is overwritten: with three rows,
		// row 1 moves to row 2, then row 0 to row 1. A maximumSize of 0 makes the write to row 0
		// throw.
		for (int i = mItems.length - 2; i >= 0; i--) {
			mItems[i + 1].setNews(mItems[i].getLapsText(), mItems[i].getRaceDriver(), mItems[i].getNewsText());
		}
		mItems[0].setNews("L" + laps, driver, newsItem);
	}

	public class RaceNewsItem extends Entity {
		private RaceDriver mRD;
		private Text mNewsText;
		private Text mLapsText;
		private DriverCircle mDriverCircle;
		private Rectangle mBack;

		/**
		 * Row layout: a grey backing panel, the lap label at the left, the news text at x 125 and
		 * a small driver circle between them.
		 */
		public RaceNewsItem(GameModel g, VertexBufferObjectManager v) {
			int newsItemWidth = 380;

			mBack = new Rectangle(-4, 8, newsItemWidth, Leaderboard.DRIVER_HEIGHT - 4, v);
			mBack.setColor(0.47058824f, 0.47058824f, 0.47058824f);
			attachChild(mBack);

			mLapsText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), "   ", v);
			mLapsText.setColor(0.8f, 0.8f, 0.8f);
			attachChild(mLapsText);

			mNewsText = new Text(125, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", v);
			attachChild(mNewsText);

			mDriverCircle = new DriverCircle(g, DriverCircle.RACE_BOX, v);
			mDriverCircle.setPosition(95, 31);
			mDriverCircle.setScale(0.6f);
			attachChild(mDriverCircle);
		}

		public String getLapsText() {
			return (String) mLapsText.getText();
		}

		public String getNewsText() {
			return (String) mNewsText.getText();
		}

		public RaceDriver getRaceDriver() {
			return mRD;
		}

		/**
		 * A null driver hides the circle. Otherwise the circle is set from the driver and its
		 * current retired flag, which is read again whenever the row is shifted down.
		 */
		public void setNews(String laps, RaceDriver rd, String news) {
			mRD = rd;
			mLapsText.setText(laps);

			mNewsText.setText(news);

			if (rd != null) {
				mDriverCircle.setVisible(true);
				mDriverCircle.setDriver(rd.getDriver(), rd.isRetired());
			} else {
				mDriverCircle.setVisible(false);
			}
		}
	}
}
