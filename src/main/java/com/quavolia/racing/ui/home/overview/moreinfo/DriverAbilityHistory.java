/*
 * Draws a grid of a driver's ability against age, with one column per season. The constructor
 * builds the fixed frame, title and axis labels, and adds an upgrade prompt when the activity is
 * not pro. setDriver clears the graph and draws the grid lines again. In pro mode it then plots
 * one line segment per race, or shows a notice for drivers aged 18 or under. The y axis starts at
 * ability 20 at the top and drops one point per grid line.
 */
package com.quavolia.racing.ui.home.overview.moreinfo;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.home.stats.DriversChampionship;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverAbilityHistory extends Entity
{

	public static int HEIGHT = 200 * 2;
	public static int WIDTH = 750;

	/**
	 * This leaves a 600 by 250 plot area inside the 750 by 400 panel.
	 */
	public static int GRAPH_HEIGHT = HEIGHT - 150;
	public static int GRAPH_WIDTH = WIDTH - 150;

	private Rectangle mGraph;
	private Rectangle mBack;
	private GameModel mGM;
	private VertexBufferObjectManager mV;
	private HomeScene mS;

	public DriverAbilityHistory(HomeScene pS, GameModel pGM)
	{
		this.mV = pGM.getGameActivity().getVertexBufferObjectManager();
		this.mS = pS;
		this.mGM = pGM;

		mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT * 2, WIDTH, HEIGHT, mV);
		mBack.setColor(Constants.STANDINGS_BACKGROUND);
		this.attachChild(mBack);

		Text item = new Text(10, -DriversChampionship.DRIVER_HEIGHT - 60,
				GameManager.getFont(Fonts.TABLE_FONT), "DRIVER ABILITY HISTORY", mV);
		this.attachChild(item);

		// Both coordinates use the height margin: (400 - 250) / 2 + 50 = 125.
		mGraph = new Rectangle((HEIGHT - GRAPH_HEIGHT) / 2f + 50,
				(HEIGHT - GRAPH_HEIGHT) / 2f + 50, GRAPH_WIDTH, GRAPH_HEIGHT, mV);
		mGraph.setColor(40f / 255f, 40f / 255f, 40f / 255f);
		mBack.attachChild(mGraph);

		CenteredText label = new CenteredText(mGraph.getX() + mGraph.getWidth() / 2,
				-DriversChampionship.DRIVER_HEIGHT, GameManager.getFont(Fonts.TABLE_FONT), "AGE",
				mV);
		label.setAlpha(0.75f);
		this.attachChild(label);

		label = new CenteredText(mGraph.getX() - 145,
				(HEIGHT - GRAPH_HEIGHT) / 2f - 2, GameManager.getFont(Fonts.TABLE_FONT), "ABILITY",
				mV);
		label.setAlpha(0.75f);
		label.setRotation(90);
		this.attachChild(label);

		Entity ents = new Entity();
		this.attachChild(ents);
		// The prompt holder is attached to this entity and not to mGraph, so the detachChildren
		// call in setDriver does not remove it.
		ents.setPosition(mGraph);

		if (!mGM.getGameActivity().isPro())
		{
			UpgradeEmpty ue = new UpgradeEmpty(mGM.getGameActivity(),
					"See driver ability development over time and much more!", mGraph.getWidth() / 2,
					mGraph.getHeight() / 2 - 100, mV, true);
			this.mS.registerTouchArea(ue);
			ue.setScale(0.8f);
			ents.attachChild(ue);
		}
	}

	public float getWidth()
	{
		return mBack.getWidth();
	}

	public void setDriver(Driver pD)
	{
		// Every call rebuilds the grid, labels and plot from nothing, so calling it again for
		// another driver leaves nothing behind from the last one.
		mGraph.detachChildren();

		int age = pD.getAge();

		int seasonCount = pD.getDriverSeasons().size();

		// Taking the lower of start and current ability, capped at 15, keeps at least 5 grid rows
		// whenever abilities are not negative.
		int correction = Math.min(Math.min(pD.getDriverAgeModel().getStartAbility(),
				pD.getDriverAgeModel().getCurrentAbility()), 15);

		int ageCorrection = age <= 18 ? 15 : correction;
		// For example, start 12 and current 14 give correction 12 and 8 rows, labelled 20 down to
		// 12. Drivers aged 18 or under always get 5 rows.
		int lines = 20 - ageCorrection;

		for (int i = 0; i <= lines; i++)
		{
			// Row i sits at GRAPH_HEIGHT / lines * i and is labelled 20 - i. With 8 rows the
			// spacing is 31.25, so row 1 sits at y 31 with label 19.
			Line l = new Line(0, Math.round(GRAPH_HEIGHT / (float) lines * i), GRAPH_WIDTH,
					Math.round(GRAPH_HEIGHT / (float) lines * i), mV);
			l.setAlpha(0.25f);
			mGraph.attachChild(l);

			Text item = new Text(-50,
					Math.round(GRAPH_HEIGHT / (float) lines * i) - 30,
					GameManager.getFont(Fonts.TABLE_FONT), (20 - i) + "", mV);
			item.setAlpha(0.5f);
			mGraph.attachChild(item);
		}

		for (int i = 0; i <= seasonCount; i++)
		{
			Line l = new Line(Math.round(GRAPH_WIDTH / (float) seasonCount * i), 0,
					Math.round(GRAPH_WIDTH / (float) seasonCount * i), GRAPH_HEIGHT, mV);
			l.setAlpha(0.25f);
			mGraph.attachChild(l);

			// With 12 or more seasons, only every second vertical line gets a label, so the labels
			// do not crowd each other.
			if (seasonCount < 12 || i % 2 == 0)
			{
				CenteredText item = new CenteredText(Math.round(GRAPH_WIDTH / (float) seasonCount
						* i), -40,
						GameManager.getFont(Fonts.TABLE_FONT), "" + (pD.getAge() - (seasonCount - i - 1)),
						mV);
				item.setAlpha(0.5f);
				mGraph.attachChild(item);
			}
		}

		if (mGM.getGameActivity().isPro())
		{
			if (age > 18)
			{
				for (int i = 0; i < seasonCount; i++)
				{
					for (int j = 0; j < mGM.getRaces().length; j++)
					{
						// The last column (i = seasonCount - 1) maps to the current season. In
						// season 10 with 3 seasons, the columns are seasons 8, 9 and 10.
						int season = mGM.getSeason() - seasonCount + (i + 1);
						// Past seasons plot every race, but the current season plots only races
						// before the current race index.
						if (i < seasonCount - 1 || i == seasonCount - 1 && j < mGM.getRaceIndex())
						{
							int current = Math.round(RacingUtils.getDriverAbility(
									pD.getDriverAgeModel(), season, j, mGM.getRaces().length));
							// x is the column's left edge plus the race's share of the column
							// width. With 3 seasons and 20 races, i = 1 and j = 5 give 200 + 200 *
							// 0.25 = 250.
							int x = (int) (Math.round(GRAPH_WIDTH / (float) seasonCount * i) + (float) GRAPH_WIDTH
									/ (float) seasonCount * ((float) j / (float) mGM.getRaces().length));
							// Ability 20 maps to y 0 at the top, using the same row spacing as the
							// grid.
							int y = Math.round(GRAPH_HEIGHT / (float) lines
									* (20 - current));
							// Each segment ends at the next race's ability. After a season's final
							// race, it ends at race 0 of the following season.
							int next = j == mGM.getRaces().length - 1 ? Math.round(RacingUtils
									.getDriverAbility(pD.getDriverAgeModel(), season + 1, 0,
											mGM.getRaces().length)) : Math.round(RacingUtils
									.getDriverAbility(pD.getDriverAgeModel(), season, j + 1,
											mGM.getRaces().length));

							int x2 = (int) (Math.round(GRAPH_WIDTH / (float) seasonCount * i) + (float) GRAPH_WIDTH
									/ (float) seasonCount
									* ((float) (j + 1) / (float) mGM.getRaces().length));
							int y2 = Math.round(GRAPH_HEIGHT / (float) lines
									* (20 - next));

							Line l = new Line(x, y, x2, y2, mV);
							l.setLineWidth(2);
							mGraph.attachChild(l);
						}
					}
				}
			}
			else
			{
				CenteredText item = new CenteredText(GRAPH_WIDTH / 2, GRAPH_HEIGHT / 2,
						GameManager.getFont(Fonts.TABLE_FONT),
						"ABILITY UKNOWN WHILE\nDRIVER IS 18 OR YOUNGER", mV);
				mGraph.attachChild(item);
			}
		}
	}
}
