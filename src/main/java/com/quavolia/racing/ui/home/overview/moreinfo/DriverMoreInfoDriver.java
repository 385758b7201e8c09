/*
 * A single row in a scrollable list that shows one season of a driver's career: year, team, poles,
 * wins, points and championship position. The constructor lays out a grey strip and text columns
 * at fixed x positions. setDriverSeason fills the columns, or blanks them and hides the strip when
 * the driver is null. setInProgress marks the position as provisional. setItemAlpha lets the list
 * fade the whole row.
 */
package com.quavolia.racing.ui.home.overview.moreinfo;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverMoreInfoDriver extends Entity implements ScrollRectangleItem {

	private Text mSeasonText;
	private Text mTeamTextBack;
	private Text mTeamText;
	private RightAlignedText mWinsText;
	private RightAlignedText mPtsText;
	private RightAlignedText mPosText;
	private RightAlignedText mPolesText;
	private DriverCircle mRaceDriverEntities;
	private GameModel mGM;
	private Rectangle mBack;
	private DriverMoreInfo mDMI;

	public DriverMoreInfoDriver(DriverMoreInfo pDMI, GameModel pGM, int pFont, VertexBufferObjectManager pV) {
		mDMI = pDMI;
		
		mGM = pGM;
		// The strip is inset by 6 and 8 and is 4 pixels shorter than a leaderboard row, so
		// neighbouring rows show a gap between strips.
		mBack=new Rectangle(6, 8, 1000, Leaderboard.DRIVER_HEIGHT-4, pV);
		mBack.setColor(100f/255f,100f/255f,100f/255f);
		this.attachChild(mBack);
		// In AndEngine the initial string sets how many characters a Text can hold, so these blank
		// placeholders decide the longest value each column can show.
		mSeasonText=new Text(10,0,GameManager.getFont(Fonts.TABLE_FONT),"    ",pV);
		this.attachChild(mSeasonText);
		// The team name is drawn twice. This copy sits 4 pixels right and down, and later takes
		// the team colour. It is attached before mTeamText so it renders underneath as a coloured
		// shadow.
		mTeamTextBack=new Text(180+4,4,GameManager.getFont(Fonts.TABLE_FONT),"                        ",pV);
		this.attachChild(mTeamTextBack);
		mTeamText=new Text(180,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",pV);
		this.attachChild(mTeamText);
		mPolesText = new RightAlignedText(620,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",pV);
		this.attachChild(mPolesText);
		mWinsText = new RightAlignedText(760,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",pV);
		this.attachChild(mWinsText);
		mPtsText = new RightAlignedText(860,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",pV);
		this.attachChild(mPtsText);
		mPosText = new RightAlignedText(990,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",pV);
		this.attachChild(mPosText);		
	}

	public int getHeight() {
		// Row pitch is the strip height plus 5, which is Leaderboard.DRIVER_HEIGHT + 1.
		return (int)(mBack.getHeight()+5);
	}

	public void setDriverSeason(Driver pDriver, DriverSeason pDS) {
		mBack.setVisible(pDriver!=null);
		// Counts back from the current season's year by the number of seasons between the record
		// and now. With current season 5 and a record from season 3, the year shown is two less
		// than the current season year. pDS is only read when pDriver is non-null.
		int year = pDriver==null?0 : mGM.getSeasonYear()-(mGM.getSeason()-pDS.getSeason());
		mSeasonText.setText(pDriver==null?"":Integer.toString(year));
		// Players without the pro version see "?" in every column except the year.
		if (mGM.getGameActivity().isPro()) {
			mTeamTextBack.setText(pDriver==null?"":pDS.getTeam().getName());
			if (pDriver!=null) {
				mTeamTextBack.setColor(pDS.getTeam().getColor());
			}
			mTeamText.setText(pDriver==null?"":pDS.getTeam().getName());
			mWinsText.setText(pDriver==null?"":Integer.toString(pDS.getWins()));
			mPolesText.setText(pDriver==null?"":Integer.toString(pDS.getPoles()));
			mPtsText.setText(pDriver==null?"":Integer.toString(pDS.getPoints()));
			if (pDriver!=null) {
				// Fetches all drivers' records for that season, using the record's season minus
				// one as the lookup value, and sorts them by DriverSeason's natural ordering. The
				// driver's 1-based index in that order becomes the position.
				ArrayList<DriverSeason> teams = mGM.getSeasonHistories(pDS.getSeason()-1);
				Collections.sort(teams);
				for (int i=0;i<teams.size();i++) {
					if (teams.get(i).getDriver().equals(pDriver)) {
						// If the driver is not found, mPosText keeps whatever it showed before,
						// which may be left over from an earlier use of this row.
						mPosText.setText(RacingUtils.getPosText(i+1)); 
					}
				}
			}
			else {
				mPosText.setText("");
			}
		}
		else {
			mTeamTextBack.setText("");
			mTeamText.setText(pDriver==null?"":"?");
			mWinsText.setText(pDriver==null?"":"?");
			mPolesText.setText(pDriver==null?"":"?");
			mPtsText.setText(pDriver==null?"":"?");
			mPosText.setText(pDriver==null?"":"?");
		}
	}

	public void setInProgress() {
		// Appends rather than replaces, so call it once after setDriverSeason. A second call adds
		// a second asterisk.
		mPosText.setText(mPosText.getText() + "*");		
	}

	@Override
	public void setItemAlpha(float pAlpha) {
		// Every child is faded, including the coloured shadow text, so the row fades as one unit.
		mBack.setAlpha(pAlpha);
		mSeasonText.setAlpha(pAlpha);
		mTeamTextBack.setAlpha(pAlpha);
		mTeamTextBack.setAlpha(pAlpha);
		mTeamText.setAlpha(pAlpha);
		mWinsText.setAlpha(pAlpha);
		mPolesText.setAlpha(pAlpha);
		mPtsText.setAlpha(pAlpha);
		mPosText.setAlpha(pAlpha);
	}

}
