package com.valleto.Engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.valleto.Layers.GameLayer;
import com.valleto.Managers.SoundManager;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The penguin: a frictionless Box2D circle sliding on the terrain, drawn as the current player's
 * character. It lives in the terrain's node space. Speeds are in m/s, lengths in pixels of the
 * 480x320 design; timers count the frames of the 1/60 s game loop.
 */
public class Hero extends CCNode {

	static final float RADIUS = 14;
	// On the nest GameLayer puts at (100, 170).
	static final float NEST_X = 100, NEST_Y = 190;
	static final float WAKE_VX = 3, WAKE_VY = 2;
	// Added to gravity while diving.
	static final float DIVE_ACCEL = 35;
	static final float DAMPING = 0.05f;
	static final float MIN_VX = 4.5f, MAX_VX = 25, MAX_VY = 18;
	// The power-up and the speed coin may go past MAX_VX.
	static final float POWER_VX = 30, POWER_VY = 4;
	static final float SPEED_BURST = 10, SPEED_TIME = 1;
	static final float BIG_SCALE = 2, BIG_TIME = 8, DOUBLE_TIME = 10, MAGNET_TIME = 8;
	// The clouds bonus: above 1.2 screen heights, once until the hero is back under the top.
	static final float CLOUDS_HEIGHT = 1.2f;
	static final float FRAME = 1 / 60f;

	public Body body;
	public boolean awake, tapDown, feverMode, eatedScore2x, forceSleep;

	GameLayer game;
	boolean usePowerItemFly, dived, wasFever, cloudsBonus;
	float speedTime, bigTime, doubleTime, magnetTime;
	Vector2 sleepVelocity = new Vector2();

	public static Hero hero(GameLayer game)
	{
		return new Hero(game);
	}

	public Hero(GameLayer game)
	{
		this.game = game;

		CCSprite sprite = CCSprite.sprite(G._getImg(String.format("hero%d", AppSettings.getCurrentPlayer())));
		sprite.setScale(G._getX(RADIUS * 2) / sprite.getContentSize().width);
		addChild(sprite);

		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.fixedRotation = true;
		bd.linearDamping = DAMPING;
		body = game.world.createBody(bd);

		CircleShape shape = new CircleShape();
		shape.setRadius(RADIUS / G.PTM_RATIO);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = 1;
		fd.friction = 0;
		fd.restitution = 0;
		body.createFixture(fd);
		shape.dispose();

		resetHero();
	}

	/**
	 * Back on the nest, asleep, every state cleared.
	 */
	public void resetHero()
	{
		awake = tapDown = feverMode = eatedScore2x = forceSleep = false;
		usePowerItemFly = dived = wasFever = cloudsBonus = false;
		speedTime = bigTime = doubleTime = magnetTime = 0;
		setSize(1);
		setRotation(0);
		body.setTransform(G.toMetor(CGPoint.ccp(G._getX(NEST_X), G._getY(NEST_Y))), 0);
		body.setGravityScale(0);
		body.setLinearVelocity(0, 0);
		updateNodePosition();
	}

	/**
	 * Hops off the nest.
	 */
	public void wake()
	{
		awake = true;
		body.setGravityScale(1);
		body.setLinearVelocity(WAKE_VX, WAKE_VY);
	}

	/**
	 * Stops where it is; unsleep goes on with the same velocity.
	 */
	public void sleep()
	{
		sleepVelocity.set(body.getLinearVelocity());
		awake = false;
		body.setGravityScale(0);
		body.setLinearVelocity(0, 0);
	}

	public void unsleep()
	{
		awake = true;
		body.setGravityScale(1);
		body.setLinearVelocity(sleepVelocity);
	}

	public void dive()
	{
		push();
		dived = true;
	}

	public void forcedive()
	{
		push();
	}

	void push()
	{
		body.applyForceToCenter(0, -DIVE_ACCEL * body.getMass(), true);
	}

	/**
	 * Readies it for the next course: the fever and the clouds bonus end.
	 */
	public void reset()
	{
		feverMode = false;
		cloudsBonus = false;
	}

	/**
	 * Keeps the awake hero going forward at MIN_VX at least, and not faster than MAX_VX (POWER_VX
	 * while boosted) or MAX_VY upward. In fever mode it dives on its own touch.
	 */
	public void limitVelocity()
	{
		if (!awake)
			return;
		if (feverMode && tapDown && !dived)
			push();
		dived = false;

		Vector2 v = body.getLinearVelocity();
		float maxX = (usePowerItemFly || speedTime > 0) ? POWER_VX : MAX_VX;
		body.setLinearVelocity(Math.max(MIN_VX, Math.min(maxX, v.x)), Math.min(MAX_VY, v.y));
	}

	public void setUsePowerItemFly(boolean use)
	{
		usePowerItemFly = use;
	}

	/**
	 * The power-up's boost: full speed forward, rising a little.
	 */
	public void useDiveByPowerupItem()
	{
		if (!usePowerItemFly)
			return;
		Vector2 v = body.getLinearVelocity();
		body.setLinearVelocity(Math.max(POWER_VX, v.x), Math.max(POWER_VY, v.y));
	}

	void setSize(float scale)
	{
		body.getFixtureList().first().getShape().setRadius(RADIUS * scale / G.PTM_RATIO);
		body.resetMassData();
		setScale(scale);
	}

	/**
	 * Puts the node on the body, then, while awake: the frenzy on entering fever mode, the clouds
	 * bonus, the timed effects, and the coin under the hero.
	 */
	public void updateNodePosition()
	{
		setPosition(G.toPixel(body.getPosition()));
		if (!awake)
			return;

		Vector2 v = body.getLinearVelocity();
		setRotation((float) -Math.toDegrees(Math.atan2(v.y, v.x)));
		// The first game's hint to touch while going down.
		game.setHelpTouch(v.y < 0);

		if (feverMode && !wasFever)
			game.showFrenzy();
		wasFever = feverMode;

		float y = getPosition().y;
		if (!cloudsBonus && y > G.WIN_H * CLOUDS_HEIGHT) {
			cloudsBonus = true;
			game.showCloudsBonus();
			SoundManager.sharedSoundManager().playEffect(SoundManager.kYahoo, false);
		} else if (cloudsBonus && y < G.WIN_H) {
			cloudsBonus = false;
		}

		speedTime -= FRAME;
		if (bigTime > 0 && (bigTime -= FRAME) <= 0)
			setSize(1);
		if (doubleTime > 0 && (doubleTime -= FRAME) <= 0)
			eatedScore2x = false;
		if (magnetTime > 0) {
			magnetTime -= FRAME;
			CoinManager.sharedCoinManager().magnetAction(getPosition());
		}

		eat(CoinManager.sharedCoinManager().canEat(getPosition()));
	}

	void eat(int type)
	{
		switch (type) {
		case Coin.COIN_GOLD:
			game.tookRegularCoin();
			SoundManager.sharedSoundManager().playEffect(SoundManager.kEEat, false);
			break;
		case Coin.COIN_TIME:
			game.tookExtraTime();
			game.showTookExtraTime();
			break;
		case Coin.COIN_SPEED:
			speedTime = SPEED_TIME;
			Vector2 v = body.getLinearVelocity();
			body.setLinearVelocity(v.x + SPEED_BURST, v.y);
			game.showTookSpeed();
			break;
		case Coin.COIN_BIG:
			bigTime = BIG_TIME;
			setSize(BIG_SCALE);
			game.showTookEnlarge();
			break;
		case Coin.COIN_GOLD2X:
			doubleTime = DOUBLE_TIME;
			eatedScore2x = true;
			game.showTookDoublePoints();
			break;
		case Coin.COIN_MAGNET:
			magnetTime = MAGNET_TIME;
			game.showTookMagnet();
			break;
		case Coin.COIN_DEAD:
			game.showHit();
			forceSleep = true;
			break;
		default:
			break;
		}
	}
}
