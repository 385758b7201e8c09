/*
 * Shows one row of the all-time driver table: position, flag, name, retirement year, races, wins,
 * win rate and championships over a coloured background bar. The constructor creates blank,
 * fixed-position text fields, and setDriver fills them and rebuilds the flag for a given driver.
 * The getAlpha, getHeight and setItemAlpha methods let a scroll container measure and fade the
 * row.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.text.DecimalFormat;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TopDriversChampionshipTopDriver extends Entity implements ScrollRectangleItem 
{
	
	private Text nameText;
	private Sprite flag;
	private VertexBufferObjectManager vertexBufferObjectManager;
	private GameModel gameModel;
	private Rectangle back;
	private Text positionText;
	private RightAlignedText racesText;
	private RightAlignedText winsText;
	private RightAlignedText winsPerRaceText;
	private RightAlignedText championshipsText;
	/**
	 * Always two decimals, so a win rate of 0.5 shows as 0.50.
	 */
	private static DecimalFormat winsPerRaceFormat = new DecimalFormat("0.00");
	private RightAlignedText retiredText;
	
	public TopDriversChampionshipTopDriver(GameModel gameModel, int position, VertexBufferObjectManager vertexBufferObjectManager) 
	{
		super();
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.gameModel = gameModel;
		this.back = new Rectangle(6, 8, 1740, Leaderboard.DRIVER_HEIGHT - 4, vertexBufferObjectManager);
		this.back.setColor(Constants.STANDINGS_FOREGROUND);
		this.attachChild(this.back);
		// The blank strings reserve the character capacity AndEngine Text keeps for later setText
		// calls; longer values would not fit.
		this.positionText = new Text(10, 0, GameManager.getFont(Fonts.TABLE_FONT), "       ", vertexBufferObjectManager);
		this.attachChild(this.positionText);
		this.nameText = new Text(280, 0, GameManager.getFont(Fonts.TABLE_FONT), "                         ", vertexBufferObjectManager);
		this.attachChild(this.nameText);
		this.retiredText = new RightAlignedText(680, 0, GameManager.getFont(Fonts.TABLE_FONT), "                         ", vertexBufferObjectManager);
		this.attachChild(this.retiredText);
		this.racesText = new RightAlignedText(900, 0, GameManager.getFont(Fonts.TABLE_FONT), "                         ", vertexBufferObjectManager);
		this.attachChild(this.racesText);
		this.winsText = new RightAlignedText(1080, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", vertexBufferObjectManager);
		this.attachChild(this.winsText);
		this.winsPerRaceText = new RightAlignedText(1350, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", vertexBufferObjectManager);
		this.attachChild(this.winsPerRaceText);
		this.championshipsText = new RightAlignedText(1730, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", vertexBufferObjectManager);
		this.attachChild(this.championshipsText);
	}

	@Override
	public float getAlpha() 
	{
		// The row's alpha is taken from its background bar, which setItemAlpha keeps in step with
		// the texts.
		return this.back.getAlpha();
	}

	/**
	 * Row spacing is the bar height plus 5, which is Leaderboard.DRIVER_HEIGHT + 1 because the bar
	 * is 4 shorter than DRIVER_HEIGHT.
	 */
	@Override
	public int getHeight() 
	{
		return (int) (this.back.getHeight() + 5);
	}

	/**
	 * Takes a zero-based position and shows it plus one. Can be called again to reuse the row,
	 * because the old flag is detached before the new one is made.
	 */
	public void setDriver(Driver driver, int position) 
	{
		this.positionText.setText(RacingUtils.getPosText(position + 1));
		this.nameText.setText(driver.getName());
		// A retired year of 0 marks an active driver and is shown as "-".
		this.retiredText.setText(driver.getRetiredYear() == 0 ? "-" : "" + driver.getRetiredYear());
		this.racesText.setText("" + driver.getTotalRaces());
		this.winsText.setText("" + driver.getTotalWins());
		// Win rate is rounded to two decimals: 7 wins in 30 races gives 700 / 30 = 23.33, rounded
		// to 23, then 0.23.
		float winnerPerRace = Float.valueOf(driver.getTotalWins());
		winnerPerRace = winnerPerRace * 100;
		winnerPerRace = winnerPerRace / driver.getTotalRaces();
		winnerPerRace = Math.round(winnerPerRace);
		winnerPerRace = winnerPerRace / 100f;
		this.winsPerRaceText.setText("" + winsPerRaceFormat.format(winnerPerRace));
		this.championshipsText.setText("" + driver.getTotalChampionships());
		// Active drivers of the user's team get a dark yellow bar; all others get the standard row
		// colour, which resets rows that are reused.
		if ( driver.getRetiredYear() == 0 && gameModel.getUserTeam().equals(driver.getTeam()) )
		{
			this.back.setColor(1.0f * (150f / 255f), 1.0f * (150f / 255f), 0);
		}
		else
		{
			this.back.setColor(Constants.STANDINGS_FOREGROUND);
		}
		if ( this.flag != null )
		{
			this.detachChild(this.flag);
		}
		// The flag is as tall as the row height minus 20 and twice as wide, placed 80 left of the
		// name and centred vertically with a 5 pixel offset.
		int size = this.getHeight() - 20;
		this.flag = new Sprite(this.nameText.getX() - 80, (this.getHeight() / 2) - (size / 2) + 5, size * 2, size, GameManager.getTexture(driver.getNation().getTexture()), this.vertexBufferObjectManager);
		// Uses standard alpha blending so transparent parts of the flag texture show the bar
		// behind.
		this.flag.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.attachChild(this.flag);
	}

	/**
	 * Fades every part of the row together; the flag exists only after setDriver, so this must not
	 * be called before it.
	 */
	@Override
	public void setItemAlpha(float alpha) 
	{
		this.back.setAlpha(alpha);	
		
		this.positionText.setAlpha(alpha);
		this.racesText.setAlpha(alpha);
		this.nameText.setAlpha(alpha);
		this.retiredText.setAlpha(alpha);
		this.winsText.setAlpha(alpha);
		this.winsPerRaceText.setAlpha(alpha);
		this.flag.setAlpha(alpha);
		this.championshipsText.setAlpha(alpha);
	}

}
