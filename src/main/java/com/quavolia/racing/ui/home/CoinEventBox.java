/*
 * Animates a card for one coin event. It waits a number of frames, slides right 20 pixels per
 * frame until it reaches the target x, snaps there and refreshes the development tab. Once stopped
 * within 80 pixels of the target, it turns on coin particles at the coin icon and switches
 * spawning off once as many particles as the event's coins have been started. The owner must call
 * eachFrame once per frame, because nothing here registers an update handler. Negative amounts are
 * tinted light red and emit no particles.
 */
package com.quavolia.racing.ui.home;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Point;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.ui.home.dev.DevelopmentTab;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinEventBox extends Sprite {
	/**
	 * Layout width for the amount and icon: the amount's right edge sits at 480 and the 40-pixel
	 * coin at x 440.
	 */
	public static int WIDTH = 500;
	private GameActivity mGA;
	private DevelopmentTab mDevTab;
	private Text mTitle;
	private Point mTarget;
	private boolean mAnimate;
	private int mDelay;
	private CoinEvent mCoinEvent;
	/**
	 * Raised by the expire initializer each time a particle is spawned, then compared with the
	 * event's coins to stop emission.
	 */
	private int mParticleCount;
	private BatchedPseudoSpriteParticleSystem mParticleSystem;
	private RightAlignedText mCoins;
	private Sprite mCoin;

	public CoinEventBox(DevelopmentTab devTab, GameActivity ga, CoinEvent coinEvent, int x, int y,
			int targetX, int targetY, int delay) {
		super(0, 0, GameManager.getTexture(GameManager.COINT_EVENT), ga.getVertexBufferObjectManager());

		setPosition(x, y);

		mDevTab = devTab;
		mAnimate = true;
		mDelay = delay;
		mTarget = new Point(targetX, targetY);
		mGA = ga;
		mCoinEvent = coinEvent;
		
		VertexBufferObjectManager vertexBufferObjectManager = ga.getVertexBufferObjectManager();

		mTitle = new Text(12, 4, GameManager.getFont(Fonts.WHITE40_BOLD), coinEvent.getName(), vertexBufferObjectManager);
		mTitle.setAlpha(0.8f);
		// Negative leading pulls lines of a multi-line title closer, and the text is then re-set
		// through getNormalizedText with 350.
		mTitle.setLeading(-18);
		mTitle.setText(GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40_BOLD), coinEvent.getName(), 350));
		attachChild(mTitle);

		mCoins = new RightAlignedText(WIDTH - 20, 40, GameManager.getFont(Fonts.WHITE60_BOLD), mCoinEvent.getCoinsString(),  vertexBufferObjectManager);
		mCoins.setScale(.65f);
		if(coinEvent.getCoins() < 0){
			mCoins.setColor(1f, 100f/255f, 100f/255f);
		}
		attachChild(mCoins);
		
		mCoin = new Sprite(WIDTH - 10 - 50, 10, 40, 40, GameManager.getTexture(GameManager.COIN), vertexBufferObjectManager);
		attachChild(mCoin);

		// Emitter sits at the coin icon's position, spawning 100 per second with at most 100 live
		// particles.
		mParticleSystem = new BatchedPseudoSpriteParticleSystem(
				new PointParticleEmitter(mCoin.getX(), mCoin.getY()), 100, 100, 100,
				GameManager.getTexture(GameManager.COIN), vertexBufferObjectManager);
		
		// Additive blending makes overlapping coins brighten.
		mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// Negative y velocity paired with positive y acceleration makes coins rise, slow and fall
		// back while spreading up to 160 either way horizontally; each lives 2 seconds at a tenth
		// of texture size.
		mParticleSystem.addParticleInitializer(new VelocityParticleInitializer<Entity>(-160, 160, -160, -320));
		mParticleSystem.addParticleInitializer(new RotationParticleInitializer<Entity>(0.0f, 0.0f));
		mParticleSystem.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 1500, 1500));
		mParticleSystem.addParticleInitializer(new ExpireParticleInitializer<Entity>(2) {
			@Override
			public void onInitializeParticle(Particle<Entity> pParticle) {
				super.onInitializeParticle(pParticle);
				mParticleCount ++;
			}
		});
		mParticleSystem.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.1f));
		// Spawning starts disabled, and eachFrame turns it on only after the slide ends.
		mParticleSystem.setParticlesSpawnEnabled(false);
		
		attachChild(mParticleSystem);
	}

	public void eachFrame(){
		if(mAnimate){
			int x = Math.round(getX());

			// The delay counts eachFrame calls, not seconds: a delay of 30 holds the card for 30
			// calls before it moves.
			if(mDelay > 0){
				mDelay --;
			} else if(x < mTarget.x) {
				// Steps can overshoot: from x 450 with target 460 one step lands on 470, and the
				// next call snaps back to 460 and stops.
				x += 20;
			} else {
				x = mTarget.x;
				mAnimate = false;
				// Runs once, on the frame the slide ends, since mAnimate is false from then on.
				mDevTab.refresh();
			}
			setPosition(x, getY());
		} else if(getX() >= mTarget.x - 80){
			// Emit one coin particle per coin earned, then stop
			if(mParticleCount >= mCoinEvent.getCoins()){
				mParticleSystem.setParticlesSpawnEnabled(false);
			} else if(!mParticleSystem.isParticlesSpawnEnabled() && mCoinEvent.getCoins() > 0){
				mParticleSystem.setParticlesSpawnEnabled(true);
			}
		}
	}

	public CoinEvent getCoinEvent(){
		return mCoinEvent;
	}

	/**
	 * True once the slide has ended, which is also when the particle phase may begin.
	 */
	public boolean isFinishedAnimating(){
		return !mAnimate;
	}

	public boolean isAnimatingFor2Seconds(){
		return false;
	}
}
