/*
 * Shows one driver on a label button: a flag, a name shrunk to fit, a salary beside a coin icon, a
 * relationships icon and one star per championship. setDriver rebuilds the flag sprite on each
 * call and refreshes every other child. In type 2 the flag opens a nationality picker that writes
 * the chosen nation back to the driver and calls setDriver again. Optional side arrows pass their
 * release to onLeftArrowUp and onRightArrowUp, which are empty here for subclasses to override.
 */
package com.quavolia.racing.ui.home.overview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.objects.Nation;
import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.TeamUtils;

import java.util.Arrays;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverLabelButton extends LabelButton {

	private GameActivity mGA;
	private VertexBufferObjectManager mV;

	private Scene mS;

	private Sprite mFlag;

	private Nation[] mNations;

	private ArrayAdapter<Nation> mNationsAdapter;

	private Driver mCurrentDriver;

	private Sprite[] mStars;

	private CenteredSprite mNameCoin;
	private CenteredText mNameCoinLabel;
	private CenteredSprite mRelationships;

	private Arrow mLeftArrow, mRightArrow;

	private int mType;

	public DriverLabelButton(int type, GameActivity ga, boolean hasArrows,
			Scene s, String name, int x, int y, int width, int height,
			VertexBufferObjectManager v, float textScale, int xText, int yText) {
		super(name, x, y, width, height, v, textScale, xText, yText);
		mType = type;
		mGA = ga;
		// Nations are sorted by their toString text so the picker lists them alphabetically, and
		// the adapter wraps this same sorted array, so the dialog's index which maps straight to
		// mNations[which].
		mNations = Nation.values();
		Arrays.sort(mNations, new Comparator<Nation>() {
			@Override
			public int compare(Nation n1, Nation n2) {
				return n1.toString().compareTo(n2.toString());
			}
		});
		mNationsAdapter = new ArrayAdapter<Nation>(ga, R.layout.list_layout,
				mNations);
		mS = s;
		mV = v;

		// The coin, salary text and relationships icon are placed from the sprite's right edge at
		// y 50, at 75, 25 and 129 units in from that edge.
		mNameCoin = new CenteredSprite(getTouchSprite().getWidth() - 75, 50,
				GameManager.getTexture(GameManager.COIN), mV);
		mNameCoin.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Scale 125/1000 draws the coin at one eighth of its texture size.
		mNameCoin.setScale(125 / 1000f);
		mNameCoinLabel = new CenteredText(getTouchSprite().getWidth() - 25, 50,
				GameManager.getFont(Fonts.WHITE40_BOLD), "     ", v);

		mRelationships = new CenteredSprite(
				getTouchSprite().getWidth() - 129, 50,
				GameManager.getTexture(GameManager.RELATIONSHIPS), v);
		mRelationships.setScale(1 / 5f);

		attachChild(mNameCoin);
		attachChild(mNameCoinLabel);
		attachChild(mRelationships);

		// Twenty stars sit 16 apart starting at x 10, so star i is at 10 + 16i. setDriver shows as
		// many as the driver has championships, up to twenty.
		mStars = new Sprite[20];
		for (int i = 0; i < mStars.length; i++) {
			mStars[i] = new Sprite(10 + i * 16, 5, GameManager.getTexture(GameManager.STAR),
					v);
			mStars[i].setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			mStars[i].setWidth(16f);
			mStars[i].setHeight(16f);
			attachChild(mStars[i]);
		}

		// Each arrow sits 30 outside its side of the button. Its touch sprite is registered with
		// the scene so that releases reach the overridden onUp.
		if (hasArrows) {
			mLeftArrow = new Arrow(Arrow.LEFT, -30, 50, v) {

				@Override
				public boolean onUp(TouchEvent event, float x, float y) {
					onLeftArrowUp();
					return true;
				}
			};

			mLeftArrow.setScale(1);
			mLeftArrow.setColor(0, 0, 0);
			attachChild(mLeftArrow);

			mRightArrow = new Arrow(Arrow.RIGHT, width + 30, 50, v) {

				@Override
				public boolean onUp(TouchEvent event, float x, float y) {
					onRightArrowUp();
					return true;
				}
			};

			mRightArrow.setScale(1);
			mRightArrow.setColor(0, 0, 0);
			attachChild(mRightArrow);
			mS.registerTouchArea(mRightArrow.getTouchSprite());
			mS.registerTouchArea(mLeftArrow.getTouchSprite());
		}

	}

	protected void onRightArrowUp() {

	}

	protected void onLeftArrowUp() {

	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		getTouchSprite().setAlpha(alpha);
		mNameCoin.setAlpha(alpha);
		mNameCoinLabel.setAlpha(alpha);
		if (mFlag != null) {
			mFlag.setAlpha(alpha);
		}
		mRelationships.setAlpha(alpha);
		getLabelText().setAlpha(alpha);
		for (int i = 0; i < mStars.length; i++) {
			mStars[i].setAlpha(alpha);
		}
	}

	public void setDriver(Driver driver) {
		mCurrentDriver = driver;
		// The previous flag is unregistered and detached before the new one is made, so only one
		// flag stays in the scene's touch areas.
		if (mFlag != null) {
			mS.unregisterTouchArea(mFlag);
			detachChild(mFlag);
		}
		mFlag = new Sprite(10, 24, GameManager.getTexture(driver.getNation()
				.getTexture()), mV) {
			@Override
			public boolean onAreaTouched(TouchEvent event,
					float relativeX, float relativeY) {
				// Only type 2 opens the picker, and other types return false so the touch is not
				// consumed. The dialog is built inside runOnUiThread because Android dialogs must
				// be shown from the UI thread.
				if (event.isActionUp() && mType == 2) {
					mGA.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new AlertDialog.Builder(mGA)
									.setTitle("Choose Nationality")
									.setSingleChoiceItems(mNationsAdapter, -1,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														final int which) {
													// The flag's touch area and children change, so
													// this runs on the update thread.
													mGA.runOnUpdateThread(new Runnable() {

														@Override
														public void run() {
															mCurrentDriver
																	.setNation(mNations[which]);
															setDriver(mCurrentDriver);
														}
													});
												}

											})
									.setPositiveButton("Okay",
											new DialogInterface.OnClickListener() {
												// Okay only closes the dialog, because the choice is
												// already applied as soon as an item is tapped.
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					});
					return true;
				}
				return false;
			}
		};
		mS.registerTouchArea(mFlag);
		mFlag.setWidth(100);
		mFlag.setHeight(50);
		mFlag.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		attachChild(mFlag);

		// The label is first set at scale 1 to measure its full width, then scaled to fit the room
		// left after 320 units of icons. For example, a 700-wide sprite leaves 380, so a 475-wide
		// name gets xScale 0.8 while a shorter name keeps 1. An empty name shows <Enter>.
		setLabel(driver.getName().equals("") ? "<Enter>" : driver.getName(), 1);
		float wanted = getTouchSprite().getWidth() - 320;
		float xScale = wanted
				/ Math.max(wanted, getLabelText().getWidthScaled());
		setLabel(driver.getName().equals("") ? "<Enter>" : driver.getName(),
				xScale);
		// Type 2 shows the salary TeamUtils computes from the driver's team and ability; other
		// types show the driver's stored salary. Both are negated before formatting.
		if (mType == 2) {
			mNameCoinLabel.setText(CoinUtils
					.getSalaryCoinsString(-TeamUtils.getSalary(driver,
							driver.getTeam(), driver.getAbility(), 0)));
		} else {
			mNameCoinLabel
					.setText(CoinUtils.getSalaryCoinsString(-driver.getSalary()));
		}
		for (int i = 0; i < mStars.length; i++) {
			mStars[i].setVisible(driver.getTotalChampionships() > i);
		}
		// The relationships icon shows only when the driver's team relationships include the
		// driver's current team.
		mRelationships.setVisible(driver.getTeamRels().contains(
				driver.getTeam()));
	}
}
