package com.valleto.Engine;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.math.Vector2;
import com.valleto.Layers.GameLayer;
import com.valleto.penguinwings.G;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

/**
 * The course: GameLayer.kMaxHillKeyPoints key points, crests and valleys joined by cosine
 * curves, with a static Box2D chain along the curve. All lengths below are pixels of the
 * 480x320 design and go through G._getX/_getY.
 *
 * Key points 0..3 are the gentle start (the nest stands over key point 1 of the first course);
 * from 4 on, even key points are valleys and odd ones crests, the crests growing a little along
 * the course; 95..100 is the final valley, one deep curve from crest 95 down to its bottom at 97
 * and up to crest 99, then down to 100, where the next course starts.
 */
public class Terrain extends CCNode {

	static final int LAST = GameLayer.kMaxHillKeyPoints - 1;
	static final int FINAL_VALLEY = 95;
	static final int FINAL_BOTTOM = 97;
	static final int FINAL_TOP = 99;
	// The fever dive starts halfway down into the final valley.
	static final int FEVER_KEY_POINT = 96;

	static final float START_Y = 160;
	static final float START_DX = 100;
	static final int HILL_DX_MIN = 300, HILL_DX_MAX = 500;
	static final int VALLEY_MIN = 20, VALLEY_MAX = 60;
	static final int CREST_MIN = 150, CREST_MAX = 170;
	static final float FINAL_DX = 400, FINAL_BOTTOM_Y = -60, FINAL_TOP_Y = 190;
	static final float HILL_STEP = 10;

	// Coins: two on the lower half of the slope down from each crest 5, 7, ... 83, where a
	// diving penguin slides; the dead coin, lifted by Coin.setY, hangs over that path.
	static final int FIRST_COIN_CREST = 5;
	static final int COINS_PER_HILL = 2;

	// The hero stays this far from the left edge of the screen.
	static final float HERO_SCREEN_X = 100;
	static final int STRIPES = 6;
	static final float STRIPE_H = 16;

	static final ccColor3B[] COLORS = {
		new ccColor3B(110, 180, 70), new ccColor3B(220, 180, 100), new ccColor3B(235, 240, 250),
		new ccColor3B(140, 100, 170), new ccColor3B(190, 90, 60), new ccColor3B(120, 120, 130) };

	static int terrainColorIndex = 1;

	public float offsetX, offsetY;

	World world;
	Body body;
	CGPoint[] hillKeyPoints = new CGPoint[LAST + 1];
	float[] hillVertices;
	int nHillVertices;
	FloatBuffer vertexBuffer;

	public static void setTerrainColorIndex(int index)
	{
		terrainColorIndex = index;
	}

	public static Terrain terrain(World world)
	{
		return new Terrain(world);
	}

	public Terrain(World world)
	{
		this.world = world;
		resetTerrain();
	}

	/**
	 * A new first course and its coins, scrolled back to the start.
	 */
	public void resetTerrain()
	{
		layCourse(0, G._getY(START_Y));
		offsetX = 0;
		offsetY = 0;
		setPosition(0, 0);
	}

	void layCourse(float x0, float y0)
	{
		CGPoint[] p = hillKeyPoints;
		p[0] = CGPoint.ccp(x0, y0);
		for (int i = 1; i < 4; i++)
			p[i] = CGPoint.ccp(p[i - 1].x + G._getX(START_DX), y0 - G._getY(10 * i));
		for (int i = 4; i < FINAL_VALLEY; i++) {
			float y = (i % 2 == 0) ? MathLib.random(VALLEY_MIN, VALLEY_MAX)
					: MathLib.random(CREST_MIN, CREST_MAX) + MathLib.random(0, i * 2 / 5);
			p[i] = CGPoint.ccp(p[i - 1].x + G._getX(MathLib.random(HILL_DX_MIN, HILL_DX_MAX)), G._getY(y));
		}
		p[FINAL_VALLEY] = CGPoint.ccp(p[FINAL_VALLEY - 1].x + G._getX(HILL_DX_MIN + 50), G._getY(CREST_MAX));
		for (int i = FINAL_VALLEY + 1; i < LAST; i++)
			p[i] = CGPoint.ccp(p[i - 1].x + G._getX(FINAL_DX), 0);
		p[FINAL_BOTTOM].y = G._getY(FINAL_BOTTOM_Y);
		p[FINAL_TOP].y = G._getY(FINAL_TOP_Y);
		p[FEVER_KEY_POINT].y = (p[FINAL_VALLEY].y + p[FINAL_BOTTOM].y) / 2;
		p[FINAL_BOTTOM + 1].y = (p[FINAL_BOTTOM].y + p[FINAL_TOP].y) / 2;
		p[LAST] = CGPoint.ccp(p[LAST - 1].x + G._getX(HILL_DX_MIN), y0);

		makeVertices();
		makeBody();
		placeCoins();
	}

	/** The curve of the key point i belongs to: its own segment, or the final valley's halves. */
	int curveStart(int i)
	{
		if (i == FINAL_VALLEY || i == FINAL_VALLEY + 1) return FINAL_VALLEY;
		if (i == FINAL_BOTTOM || i == FINAL_BOTTOM + 1) return FINAL_BOTTOM;
		return i;
	}

	int curveEnd(int a)
	{
		return (a == FINAL_VALLEY || a == FINAL_BOTTOM) ? a + 2 : a + 1;
	}

	static float curveY(CGPoint a, CGPoint b, float x)
	{
		float t = (x - a.x) / (b.x - a.x);
		return (a.y + b.y) / 2 + (a.y - b.y) / 2 * (float) Math.cos(Math.PI * t);
	}

	void makeVertices()
	{
		float step = G._getX(HILL_STEP);
		int count = 1;
		for (int i = 0; i < LAST; i++)
			count += Math.max(1, (int) ((hillKeyPoints[i + 1].x - hillKeyPoints[i].x) / step));
		if (hillVertices == null || hillVertices.length < count * 2) {
			hillVertices = new float[count * 2];
			vertexBuffer = ByteBuffer.allocateDirect(count * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		int n = 0;
		for (int i = 0; i < LAST; i++) {
			CGPoint p0 = hillKeyPoints[i], p1 = hillKeyPoints[i + 1];
			int a = curveStart(i);
			int segs = Math.max(1, (int) ((p1.x - p0.x) / step));
			for (int j = 0; j < segs; j++) {
				float x = p0.x + (p1.x - p0.x) * j / segs;
				hillVertices[n++] = x;
				hillVertices[n++] = curveY(hillKeyPoints[a], hillKeyPoints[curveEnd(a)], x);
			}
		}
		hillVertices[n++] = hillKeyPoints[LAST].x;
		hillVertices[n++] = hillKeyPoints[LAST].y;
		nHillVertices = n / 2;
	}

	void makeBody()
	{
		if (body != null)
			world.destroyBody(body);
		body = world.createBody(new BodyDef());

		float[] v = new float[nHillVertices * 2];
		for (int i = 0; i < nHillVertices; i++) {
			Vector2 m = G.toMetor(CGPoint.ccp(hillVertices[i * 2], hillVertices[i * 2 + 1]));
			v[i * 2] = m.x;
			v[i * 2 + 1] = m.y;
		}
		ChainShape shape = new ChainShape();
		shape.createChain(v);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.friction = 0;
		body.createFixture(fd);
		shape.dispose();
	}

	void placeCoins()
	{
		CoinManager coins = CoinManager.sharedCoinManager();
		// The types first: Coin.setY lifts some types.
		coins.generateCoins();
		for (int i = 0; i < CoinManager.MAX_COINCOUNT; i++) {
			int crest = FIRST_COIN_CREST + (i / COINS_PER_HILL) * 2;
			CGPoint a = hillKeyPoints[crest], b = hillKeyPoints[crest + 1];
			float x = a.x + (b.x - a.x) * (0.6f + 0.2f * (i % COINS_PER_HILL));
			coins.setCoinPosition(i, x, curveY(a, b, x) + G._getY(G.POINT_Y));
		}
	}

	/**
	 * Whether pos lies between key points from and to (both ends included) of the course.
	 */
	public boolean existBetweenValley(int from, int to, CGPoint pos)
	{
		return pos.x >= hillKeyPoints[from].x && pos.x <= hillKeyPoints[to].x;
	}

	public CGPoint continentFeverDivePos()
	{
		return hillKeyPoints[FEVER_KEY_POINT];
	}

	/**
	 * Scrolls so that heroX stays HERO_SCREEN_X from the left of the screen at the current scale.
	 * Once the hero passes the last key point the next course is laid on from it.
	 */
	public void setOffsetX(float heroX)
	{
		if (heroX > hillKeyPoints[LAST].x)
			layCourse(hillKeyPoints[LAST].x, hillKeyPoints[LAST].y);
		float scale = getScale();
		offsetX = heroX - G._getX(HERO_SCREEN_X) / scale;
		setPosition(-offsetX * scale, offsetY);
	}

	int vertexAt(float x)
	{
		int lo = 0, hi = nHillVertices - 1;
		while (lo < hi) {
			int mid = (lo + hi) / 2;
			if (hillVertices[mid * 2] < x) lo = mid + 1;
			else hi = mid;
		}
		return lo;
	}

	/**
	 * The visible part of the ground in horizontal stripes of the stage colour following the
	 * surface, the last stripe down past the bottom of the screen; then the coins.
	 */
	@Override
	public void draw(GL10 gl)
	{
		float scale = getScale();
		int from = Math.max(0, vertexAt(offsetX) - 1);
		int to = Math.min(nHillVertices - 1, vertexAt(offsetX + G.WIN_W / scale) + 1);
		float bottom = -offsetY / scale - G.WIN_H;
		ccColor3B c = COLORS[(terrainColorIndex - 1 + COLORS.length) % COLORS.length];

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		for (int s = 0; s < STRIPES; s++) {
			vertexBuffer.clear();
			for (int i = from; i <= to; i++) {
				float x = hillVertices[i * 2], y = hillVertices[i * 2 + 1];
				vertexBuffer.put(x).put(y - G._getY(STRIPE_H * s));
				vertexBuffer.put(x).put(s == STRIPES - 1 ? Math.min(bottom, y) : y - G._getY(STRIPE_H * (s + 1)));
			}
			vertexBuffer.position(0);
			float shade = (s % 2 == 0) ? 1.0f : 0.8f;
			gl.glColor4f(c.r * shade / 255f, c.g * shade / 255f, c.b * shade / 255f, 1);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (to - from + 1) * 2);
		}
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		CoinManager.sharedCoinManager().draw(gl);
	}
}
