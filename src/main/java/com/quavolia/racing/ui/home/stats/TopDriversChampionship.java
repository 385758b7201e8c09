/*
 * Builds the all-time greatest drivers table. The constructor draws a background and a title, adds
 * column headers at the same x positions the row class uses, and creates one row per driver from
 * the game model's top driver list. Rank comes from list order. The rows are handed to a scroll
 * rectangle that is registered on the home scene for touch. The table is filled once here, and
 * nothing in this class refreshes the rows after construction.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TopDriversChampionship extends Entity 
{

	private Rectangle back;
	private GameModel gameModel;
	private TopDriversChampionshipTopDriver[] items;
	private HomeScene homeScene;
	private ScrollRectangle scrollBack;

	public TopDriversChampionship(HomeScene homeScene, GameModel gameModel) 
	{
		super();
		this.homeScene = homeScene;
		this.gameModel = gameModel;
		VertexBufferObjectManager vertexBufferObjectManager = gameModel.getGameActivity().getVertexBufferObjectManager();
		// The background starts two row heights above the origin so the title and header line fit
		// above the first row.
		this.back = new Rectangle(-7, 0 - (DriversChampionship.DRIVER_HEIGHT * 2), 1800, 700 - DriversChampionship.DRIVER_HEIGHT, vertexBufferObjectManager);
		this.back.setColor(Constants.STANDINGS_BACKGROUND);
		this.attachChild(this.back);
		
		this.attachChild(new Text(10, 0 - DriversChampionship.DRIVER_HEIGHT - 60, GameManager.getFont(Fonts.TABLE_FONT), "ALL-TIME GREATEST DRIVERS", vertexBufferObjectManager));
		// Header x positions (10, 280, 680, 900, 1080, 1350, 1730) match the columns in
		// TopDriversChampionshipTopDriver; change both together.
		Text header = new Text(10, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "POSITION", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		header = new Text(280, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "NAME", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		// Numeric columns use right-aligned text so their values line up on the given right edge.
		header = new RightAlignedText(680, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "RETIRED", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		header = new RightAlignedText(900, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "RACES", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		header = new RightAlignedText(1080, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "WINS", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		header = new RightAlignedText(1350, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "WIN RATE", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		header = new RightAlignedText(1730, 0 - DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "CHAMPIONSHIPS", vertexBufferObjectManager);
		header.setAlpha(0.75f);
		this.attachChild(header);
		
		// List order decides the displayed rank; the first driver is shown as position 1.
		ArrayList<Driver> drivers = gameModel.getAllTopDrivers();
		this.items = new TopDriversChampionshipTopDriver[drivers.size()];
		for ( int i = 0 ; i < this.items.length ; i++ )
		{
			this.items[i] = new TopDriversChampionshipTopDriver(gameModel, i + 1, vertexBufferObjectManager);
			// setDriver shows position + 1, so passing the zero-based index i gives rank i+1.
			this.items[i].setDriver(drivers.get(i), i);
		}
		// The scroll area spans the full background size, so it covers the title and header band
		// as well as the rows.
		scrollBack = new ScrollRectangle(this.items, 120, 0, 10, this.back.getWidth(), this.back.getHeight(), vertexBufferObjectManager);
		scrollBack.setColor(0, 0, 0);
		// Fully transparent, so the scroll rectangle only catches drags and the table shows
		// through.
		scrollBack.setAlpha(0);
		this.attachChild(scrollBack);
		this.homeScene.registerTouchArea(scrollBack);
	}
	
}
