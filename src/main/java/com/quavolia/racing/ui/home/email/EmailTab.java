/*
 * Inbox tab. Each time the tab is shown, registerTab calls refresh, which builds one EmailItem row
 * per team email, newest first, and hands the rows to the ScrollRectangle. Tapping a row calls
 * showEmail, which marks the email read and rebuilds the subject and body in the right panel.
 * showEmail shows Accept and Decline only for a DecisionEmail not yet actioned. Those buttons call
 * answer, which works on the shared mSelected row.
 */
package com.quavolia.racing.ui.home.email;

import com.quavolia.common.ScrollRectangle;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Inbox: the user team's emails, newest first, on the left; the tapped one is marked read and shown
 * on the right, with Accept and Decline for a decision not yet answered.
 */
public class EmailTab extends Tab {
	/**
	 * Row pitch given to the ScrollRectangle; each row's back is 10 px shorter, leaving a gap
	 * between rows.
	 */
	public static final int ITEM_HEIGHT = 110;

	private HomeScene mS;
	private GameActivity mGA;
	private VertexBufferObjectManager mV;
	private ScrollRectangle mScrollBack;
	private ArrayList<EmailItem> mItems;
	private Rectangle mPanel;
	private Text mSubjectText;
	private Text mBodyText;
	private MaterialButton mAccept;
	private MaterialButton mDecline;
	/**
	 * Row whose email is in the panel, or null. answer casts its email to DecisionEmail, relying
	 * on the buttons being visible only for such an email.
	 */
	private EmailItem mSelected;

	public EmailTab(HomeScene hs, GameActivity ga) {
		super("Email Tab");
		mS = hs;
		mGA = ga;
		mV = ga.getVertexBufferObjectManager();
		mItems = new ArrayList<EmailItem>();

		// Rows are built each time the tab is shown, since emails arrive while the scene is open.
		mScrollBack = new ScrollRectangle(new ScrollRectangleItem[0], ITEM_HEIGHT, 30, 30, 800, 800, mV);
		mScrollBack.setColor(0, 0, 0);
		mScrollBack.setAlpha(0);
		attachChild(mScrollBack);
		mS.registerTouchArea(mScrollBack);

		mPanel = new Rectangle(860, 30, 1030, 690, mV);
		mPanel.setColor(0, 0, 0);
		mPanel.setAlpha(0.6f);
		attachChild(mPanel);

		mAccept = new MaterialButton("Accept", 300, 100, mV) {
			@Override
			public void onTouch() {
				answer(true);
			}
		};
		mAccept.setPosition(860, 750);
		mDecline = new MaterialButton("Decline", 300, 100, mV) {
			@Override
			public void onTouch() {
				answer(false);
			}
		};
		// Decline sits 30 px right of Accept's 300 px width, both under the panel, which ends at y
		// 720.
		mDecline.setPosition(1190, 750);
		attachChild(mAccept);
		attachChild(mDecline);
		mS.registerTouchArea(mAccept);
		mS.registerTouchArea(mDecline);

		// Starts with an empty panel and both buttons hidden.
		showEmail(null);
	}

	/**
	 * The email is marked actioned before showEmail runs, so showEmail computes decide as false
	 * and hides both buttons. The home scene refresh runs after the decision's callback.
	 */
	private void answer(boolean positive) {
		DecisionEmail decision = (DecisionEmail) mSelected.getEmail();
		if (positive) {
			decision.onPositive();
		} else {
			decision.onNegative();
		}
		decision.setActioned(true);
		showEmail(mSelected);
		mS.refresh();
	}

	/**
	 * Rebuilds the rows from the team's emails and clears the shown email.
	 */
	public void refresh() {
		// Each EmailItem registers its back in its constructor, so the old rows' registrations are
		// dropped here before new rows are built. Otherwise they would build up with every
		// refresh.
		for (EmailItem item : mItems) {
			mS.unregisterTouchArea(item.getBack());
		}
		mItems.clear();
		Vector<Email> emails = mGA.getGameModel().getUserTeam().getEmails();
		// Walks the list from the end, so emails a, b, c become rows c, b, a, with the last stored
		// email first.
		for (int i = emails.size() - 1; i >= 0; i--) {
			mItems.add(new EmailItem(emails.get(i)));
		}
		mScrollBack.setItems(mItems.toArray(new ScrollRectangleItem[mItems.size()]));
		// The previous selection belongs to a discarded row, so the panel is emptied.
		showEmail(null);
	}

	@Override
	public void registerTab() {
		refresh();
	}

	/**
	 * Shows the item's email in the panel and marks it read; null empties the panel.
	 */
	private void showEmail(EmailItem item) {
		mSelected = item;
		// Subject and body are always set and cleared together, so checking one covers both.
		if (mSubjectText != null) {
			mPanel.detachChild(mSubjectText);
			mPanel.detachChild(mBodyText);
			mSubjectText = null;
			mBodyText = null;
		}
		boolean decide = false;
		if (item != null) {
			Email email = item.getEmail();
			email.setRead(true);
			item.refresh();
			// A Text cannot grow, so each email gets Texts of its own size.
			mSubjectText = new Text(15, 15, GameManager.getFont(Fonts.WHITE40_BOLD),
					GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40_BOLD), email.getSubject(), mPanel.getWidth() - 30), mV);
			mBodyText = new Text(15, mSubjectText.getY() + mSubjectText.getHeight() + 20, GameManager.getFont(Fonts.WHITE30_BOLD),
					GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), email.getBody(), mPanel.getWidth() - 30), mV);
			mPanel.attachChild(mSubjectText);
			mPanel.attachChild(mBodyText);
			decide = email instanceof DecisionEmail && !email.isActioned();
			// Marking the email read changes the unread count, so the menu badge is updated.
			mS.getHomeMenu().refresh();
		}
		mAccept.setVisible(decide);
		mDecline.setVisible(decide);
	}

	/**
	 * One row: read (green) or unread (red) marker and the subject. A tap shows the email.
	 */
	class EmailItem extends Entity implements ScrollRectangleItem {
		private Email mEmail;
		private Rectangle mBack;
		private Sprite mRead;
		private Sprite mUnread;
		private Text mSubject;

		public EmailItem(Email email) {
			mEmail = email;
			mBack = new Rectangle(0, 0, 780, ITEM_HEIGHT - 10, mV) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Rows scrolled out or faded by the list ignore taps.
					if (pSceneTouchEvent.isActionUp() && EmailItem.this.isVisible() && getAlpha() > 0.2f) {
						showEmail(EmailItem.this);
						return true;
					}
					return false;
				}
			};
			mBack.setColor(Constants.STANDINGS_FOREGROUND);
			attachChild(mBack);

			mRead = new Sprite(20, 20, 60, 60, GameManager.getTexture(GameManager.CHAT_GREEN), mV);
			mRead.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mRead);
			mUnread = new Sprite(20, 20, 60, 60, GameManager.getTexture(GameManager.CHAT_RED), mV);
			mUnread.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mUnread);

			mSubject = new Text(100, 14, GameManager.getFont(Fonts.WHITE30_BOLD),
					GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), email.getSubject(), 660), mV);
			attachChild(mSubject);

			// Unregistered again by the tab's refresh when the rows are rebuilt.
			mS.registerTouchArea(mBack);
			refresh();
		}

		public Rectangle getBack() {
			return mBack;
		}

		public Email getEmail() {
			return mEmail;
		}

		@Override
		public int getHeight() {
			return ITEM_HEIGHT;
		}

		public void refresh() {
			// Both markers sit on the same spot, and exactly one of them is shown.
			mRead.setVisible(mEmail.getRead());
			mUnread.setVisible(!mEmail.getRead());
		}

		@Override
		public void setItemAlpha(float alpha) {
			// Alpha set on the row does not reach its children, so each child is faded directly.
			super.setAlpha(alpha);
			mBack.setAlpha(alpha);
			mRead.setAlpha(alpha);
			mUnread.setAlpha(alpha);
			mSubject.setAlpha(alpha);
		}
	}
}
