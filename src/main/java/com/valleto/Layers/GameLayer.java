/*
 * Runs one play session of a side-scrolling physics game: the constructor builds a Box2D world,
 * the sky, the terrain holding the hero, HUD labels, a power-up button and a progress bar, then
 * schedules update for every frame. Each unpaused frame, update turns taps into dives, steps the
 * physics, zooms and scrolls terrain and sky around the hero, and calls updateClock. updateClock
 * adds score from horizontal travel and advances a chaser behind the hero, and the bar shows the
 * hero's lead. Losing the lead or hero.forceSleep opens GameOverLayer, while passing
 * finishDistance plays a mission-success effect. Dialogs set m_bPaused and return through
 * actionResume or actionResumeForOverDialog, which can set m_bNewGame so the next update resets
 * terrain, hero, score and coins.
 */
package com.valleto.Layers;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.valleto.Controls.GrowTextButton;
import com.valleto.Engine.Clouds;
import com.valleto.Engine.CoinManager;
import com.valleto.Engine.Hero;
import com.valleto.Engine.Sky;
import com.valleto.Engine.Terrain;
import com.valleto.Managers.SoundManager;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCProgressTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.javolution.MathLib;

public class GameLayer extends CCLayer {
    public static final int MAX_GAMETYPE = 7;
    public static final float MAX_DISTANCE = 9000;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    public static final int GAME_QUICK = 0;

    public static final int kMaxHillKeyPoints = 101;

    public static final int MAX_TIME = 60;

    /**
     * Chaser tuning values given here in unscaled units; the constructor overwrites each one with
     * its literal base value times G._scaleX, so repeated construction never compounds the factor,
     * but as statics they are shared by every instance.
     */
    public static int INIT_CHASER_POS = -900;
    public static int INIT_CHASER_SPEED = 230;
    public static float BAR_DISTANCE_LENGTH = 1000;
    public static int EXTRA_TIME_CHASER_DECREASE = 200;
    public static int CHASER_SPEED_INCREASE = 5;
    public static int REGULAR_COIN_CHASER_DECREASE = 5;
    /**
     * Caps the chaser's lag: with a factor of 1, a hero at x=5000 and a chaser at 2000 give a
     * distance of 3000, so updateClock pulls the chaser up to 3000.
     */
    public static int MAX_CHASER_DISTANCE = 2000;

    Sky sky;
    Clouds clouds;
    Terrain terrain;
    Hero hero;

    CCSprite resetButton, sprTouchMe;

    CCBitmapFontAtlas scoreFont, distanceFont, touchFont;
    GrowTextButton powerButton;
    CCProgressTimer mProgressBar;

    public World world;
    public int mScore;
    public int feverCount;
    /**
     * Hero x, truncated to int, recorded at the last updateClock; each frame's score gain is the
     * hero's current x minus this value.
     */
    int previousPosition;
    int totalFrames;
    int currentLevel;
    /**
     * While true, update and updateClock do nothing, which freezes physics, scoring and the
     * chaser.
     */
    boolean m_bPaused;
    /**
     * Consumed by the next unpaused update, which resets terrain, hero, score and coins and then
     * clears it.
     */
    boolean m_bNewGame;
    long mStartGameTime, mPauseGameTime;
    long startPos;
    boolean isUsePowerup;
    long timeUsePowerup;
    long goldForComplete;
    int mGameType;

    /**
     * World x of the chaser and its speed per unit of dt; the hero's lead is hero x minus
     * chaserPos.
     */
    float chaserPos, chaserSpeed;
    boolean tapDown;
    boolean helpTouch;
    /**
     * Compared with hero x divided by 100, the same units the DISTANCE label shows.
     */
    long finishDistance;

    /**
     * Read once at construction; when true, setHelpTouch leaves the touch-me hint hidden.
     */
    boolean m_bHaveEnterGame;
    boolean fever;
    boolean perfectSlideStart;
    int perfectSlideHillNumber;
    CCBitmapFontAtlas pcFont;
    CCSprite pcSprite;
    CCParticleSystem emitter;

    boolean isMultiplayer;

    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        CCLayer gameLayer = new GameLayer();
        scene.addChild(gameLayer);
        return scene;
    }

    /**
     * Builds the scene graph in draw order, so sky sits below terrain and the HUD sits above both;
     * the hero and the seat sprite are children of terrain, so they scroll and zoom with it.
     */
    public GameLayer()
    {
        INIT_CHASER_POS = (int) (-900 * G._scaleX);
        INIT_CHASER_SPEED = (int) (230 * G._scaleX);
        BAR_DISTANCE_LENGTH = 1000 * G._scaleX;
        EXTRA_TIME_CHASER_DECREASE = (int) (200 * G._scaleX);
        CHASER_SPEED_INCREASE = (int) (5 * G._scaleX);
        REGULAR_COIN_CHASER_DECREASE = (int) (5 * G._scaleX);
        MAX_CHASER_DISTANCE = (int) (2000 * G._scaleX);

        previousPosition = 0;
        totalFrames = 0;
        currentLevel = 0;
        // The chaser starts at its scaled start position and speed; actionResume and
        // actionResumeForOverDialog restore the same pair.
        chaserPos = INIT_CHASER_POS;
        chaserSpeed = INIT_CHASER_SPEED;

        world = createBox2DWorld();

        sky = Sky.sky(512);
        addChild(sky);

        terrain = Terrain.terrain(world);
        addChild(terrain);
        
        CCSprite seat = CCSprite.sprite(G._getImg("nester"));
        seat.setPosition(100, G._getY(170));
        float fzoom = 0.7f;
        // Seat zoom is 1.4 when G._scaleX is above 1 and 0.7 otherwise.
        if(G._scaleX>1) fzoom = 1.4f;
        seat.setScale(fzoom);
        terrain.addChild(seat);

        hero = Hero.hero(this);
        terrain.addChild(hero);
        
        sprTouchMe = CCSprite.sprite(G._getImg("help_touchme"));
        G.setScale(sprTouchMe);
        sprTouchMe.setPosition(350, G._getY(170));
        sprTouchMe.setVisible(false);
        addChild(sprTouchMe);

        resetButton = CCSprite.sprite(G._getImg("pause"));
        G.setScale(resetButton);
        addChild(resetButton);

        CGSize size = resetButton.getContentSize();
        float padding = 8;
        // Pinned to the top-right corner, inset by the padding; ccTouchesBegan rebuilds its hit
        // area from the same content size and padding.
        resetButton.setPosition(G.WIN_W - size.width / 2 - G._getX(padding), G.WIN_H - size.height / 2 - G._getY(padding));

        scoreFont = CCBitmapFontAtlas.bitmapFontAtlas("SCORE:0", G._getFont("shadowFont.fnt"));
        scoreFont.setAnchorPoint(0, 0);
        G.setScale(scoreFont);
        addChild(scoreFont);
        scoreFont.setPosition(G._getX(250), G._getY(1));

        distanceFont = CCBitmapFontAtlas.bitmapFontAtlas("DISTANCE:0", G._getFont("shadowFont.fnt"));
        distanceFont.setAnchorPoint(0, 0);
        G.setScale(distanceFont);
        addChild(distanceFont);
        distanceFont.setPosition(G._getX(250), G._getY(20));

        touchFont = CCBitmapFontAtlas.bitmapFontAtlas("TAP SCREEN FOR START!", G._getFont("shadowFont.fnt"));
        touchFont.setPosition(G.WIN_W/2, G._getY(160));
        G.setScale(touchFont);
        addChild(touchFont);

        powerButton = GrowTextButton.button(
                "10",
                G._getImg("powerbutton"),
                G._getImg("powerbutton"), this, "actionPower", false);

        powerButton.setPosition(CGPoint.ccp(G._getX(50), G._getY(60)));

        // Shows the stored power-up count; actionPower refreshes it after each use.
        powerButton.setString(String.format("%d", AppSettings.getPowerups()));

        addChild(powerButton);

        CCSprite sprite = CCSprite.sprite(G._getImg("life_bar"));
        G.setScale(sprite);
        sprite.setPosition(CGPoint.ccp(G._getX(128), G._getY(20.5f)));
        addChild(sprite);
        mProgressBar = CCProgressTimer.progress(G._getImg("life_bar1"));
        mProgressBar.setType(2);
        G.setScale(mProgressBar);
        addChild(mProgressBar, 1);
        // The bar's anchor is its lower-left corner, so the percentage set in updateClock grows it
        // from that corner.
        mProgressBar.setPosition(CGPoint.ccp(G._getX(10), G._getY(10)));
        mProgressBar.setAnchorPoint(CGPoint.ccp(0, 0));

        isTouchEnabled_ = true;
        m_bPaused = false;
        tapDown = false;
        mScore = 0;
        m_bNewGame = false;
        startPos = 700;
        isUsePowerup = false;
        timeUsePowerup = 0;
        helpTouch = false;
        // Cached for setHelpTouch; update records the first entry through
        // AppSettings.setEnterGame.
        m_bHaveEnterGame = AppSettings.isEnterGame();

        // Starts per-frame update calls; onExit stops them before nulling the fields they use.
        scheduleUpdate();

        SoundManager.sharedSoundManager().playBackgroundMusic(MathLib.random(0, 2));

        pcFont = CCBitmapFontAtlas.bitmapFontAtlas("", G._getFont("shadowFont.fnt"));
        G.setScale(pcFont);
        addChild(pcFont);
        pcFont.setAnchorPoint(CGPoint.make(0, 0));
        pcFont.setPosition(CGPoint.ccp(G._getX(33), G._getY(288)));
        pcFont.setString(String.format("%d", AppSettings.getMyPC()));

        pcSprite = CCSprite.sprite(G._getImg("pengcoin"));
        G.setScale(pcSprite);
        addChild(pcSprite);
        pcSprite.setPosition(CGPoint.ccp(G._getX(20), G._getY(300)));

    }

    @Override
    public void onEnter(){
        super.onEnter();
        CCProgressTo progress = CCProgressTo.action(1.f, 100.f);
        mProgressBar.runAction(progress);
    }

    @Override
    public void onExit() {
        unscheduleUpdate();

        sky.removeFromParentAndCleanup(true);
        sky = null;
        terrain.removeFromParentAndCleanup(true);
        terrain = null;
        hero.removeFromParentAndCleanup(true);
        hero = null;
        CoinManager.releaseCoinManager();
        resetButton = null;
        touchFont = null;
        emitter = null;
        sprTouchMe = null;
        pcSprite = null;
        scoreFont = null;
        distanceFont = null;
        pcFont = null;
        mProgressBar = null;
        world = null;
        System.gc();
        super.onExit();
    }
    /**
     * Shows or hides the touch-me hint, but only for a player who had not entered a game when this
     * layer was built.
     */
    public void setHelpTouch( boolean bEnable ) {
        if (m_bHaveEnterGame) return;
        helpTouch = bEnable;
        sprTouchMe.setVisible(bEnable);
    }
    /**
     * Button callback: starts a one-second boost only when none is running, a power-up is left and
     * the hero is awake; update ends it once 1000 ms pass after timeUsePowerup.
     */
    public void actionPower(Object sender) {
        if (!isUsePowerup && AppSettings.getPowerups() > 0 && hero.awake) {
            isUsePowerup = true;
            hero.setUsePowerItemFly(true);
            timeUsePowerup = System.currentTimeMillis();
            AppSettings.subOnePowerup();
            powerButton.setString(String.format("%d", AppSettings.getPowerups()));
            SoundManager.sharedSoundManager().playEffect(SoundManager.kRocket, false);
        }
    }


    /**
     * Loads the stage's finish distance and gold reward; resets later reload finishDistance from
     * the same stage.
     */
    public void setMGameType(int mType) {
        mGameType = mType;
        finishDistance = AppSettings.getDistanceForStage(mGameType);
        goldForComplete = AppSettings.getGoldForCompleteStage(mGameType);
    }
    public void changePlayerDone(int score) {

    }
    /**
     * Records the pause time so actionResume can shift mStartGameTime by the paused span, and
     * ignores repeat taps while already paused.
     */
    public void actionPause() {
        if (!m_bPaused){
            m_bPaused = true;
            mPauseGameTime = System.currentTimeMillis();
            PauseLayer dialog = PauseLayer.node();
            dialog.setTarget(this, "actionResume");
            addChild(dialog);
        }
    }
    /**
     * Pauses play and fills the game-over dialog with coins eaten, score and a currency award that
     * is added to the saved total before the coin label is refreshed.
     */
    public void actionGameOver() {
        ((penguinWings) CCDirector.sharedDirector().getActivity()).ReportEvent("GameOver");
        m_bPaused = true;
        GameOverLayer dialog = new GameOverLayer();
        dialog.setTarget(this, "actionResumeForOverDialog");
        changePlayerDone(0);
        int nCoins = CoinManager.sharedCoinManager().eattedCoinCount;
        dialog.setGold(nCoins);
        // Integer division: 10 coins give 3, and fewer than 3 give 0.
        int nPC = nCoins / 3;
        dialog.setPc(nPC);
        dialog.setScore(getRealScore());
        AppSettings.addMyPC(nPC);
        addChild(dialog);
        pcFont.setString(String.format("%d", AppSettings.getMyPC()));

    }
    /**
     * Scheduled 1.5 seconds after actionMissionSuccess; it resumes play and wakes the hero that
     * updateClock put to sleep.
     */
    public void afterMissionSuccess() {
        m_bPaused = false;
        hero.unsleep();
    }
    /**
     * Pauses play and shows an explosion particle effect, a sound and a label, then schedules
     * afterMissionSuccess to resume.
     */
    void actionMissionSuccess() {
        m_bPaused = true;
        mPauseGameTime = System.currentTimeMillis();
        {
            startPos = 700;

            emitter = CCParticleExplosion.node();
            addChild(emitter, 10);

            CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(G._getImg("stars-grayscale"));

            emitter.setTexture(texture);
            G.setScale(emitter);

            emitter.setAutoRemoveOnFinish(true);
            emitter.setSpeed(120);
            // When the emitter has no source point set, it is centred on the window.
            if (CGPoint.equalToPoint(emitter.getSource(), CGPoint.zero())) {
                emitter.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H / 2));
            }
            SoundManager.sharedSoundManager().playEffect(SoundManager.kContratulations, false);

            showMissionSuccess();
            // The delay keeps the game paused for 1.5 seconds before afterMissionSuccess runs.
            runAction(CCSequence.actions(CCDelayTime.action(1.5f), CCCallFunc.action(this, "afterMissionSuccess")));

        }

    }
    /**
     * Game-over dialog callback: restores the chaser, level and score position, reloads the stage
     * distance and raises m_bNewGame so update resets the world.
     */
    public void actionResumeForOverDialog( Object p) {
        currentLevel = 0;
        previousPosition = 0;
        chaserPos = INIT_CHASER_POS;
        chaserSpeed = INIT_CHASER_SPEED;
        startPos = 700;
        mStartGameTime = System.currentTimeMillis();
        m_bNewGame = true;
        m_bPaused = false;
        finishDistance = AppSettings.getDistanceForStage(mGameType);
    }
    // call back function
    public void actionResume( Object p) {
        PauseLayer dialog = (PauseLayer) p;
        // Shifts the start time by the paused span: started at 10,000 ms, paused at 25,000 and
        // resumed at 40,000 gives a new start of 25,000, so elapsed play time stays 15,000.
        mStartGameTime = System.currentTimeMillis() - (mPauseGameTime - mStartGameTime);
        // A reset from the pause dialog rewinds the chaser and level and lets update rebuild the
        // world; otherwise play continues where it paused.
        if (dialog.resetGame){
            previousPosition = 0;
            currentLevel = 0;
            chaserPos = INIT_CHASER_POS;
            chaserSpeed = INIT_CHASER_SPEED;
            m_bNewGame = true;
            finishDistance = AppSettings.getDistanceForStage(mGameType);
        }
        m_bPaused = false;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Converts the Android touch point, whose y grows downward, into the layer's GL
        // coordinates before hit testing.
        CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        CGPoint pos = resetButton.getPosition();
        CGSize size = resetButton.getContentSize();
        float padding = 8;
        // The hit area is the button's size plus the padding on each side, so touches just outside
        // the sprite still pause.
        float w = size.width + padding * 2;
        float h = size.height + padding * 2;
        CGRect rect = CGRect.make(pos.x - w / 2, pos.y - h / 2, w, h);

        if (CGRect.containsPoint(rect, location)) {
            actionPause();
        } else if (hero != null) {
            // In fever mode the layer's tapDown stays false, so update does not dive or wake the
            // hero, but hero.tapDown is still set.
            if (hero.feverMode == false) {
                tapDown = true;
            }
            hero.tapDown = true;
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // Any lifted finger clears both tap flags, ending the dive that update applies each frame.
        tapDown = false;
        if( hero != null )
            hero.tapDown = false;
        return true;
    }
    /**
     * Wakes the hero, clears the tap so the held touch does not dive at once, unpauses and starts
     * the play clock.
     */
    public void fadeOutSunriseLayer() {
        hero.wake();
        tapDown = false;
        m_bPaused = false;
        mStartGameTime = System.currentTimeMillis();

    }

    /**
     * Each frame either performs a pending reset or runs one game step: input, power-up, physics,
     * camera, HUD and updateClock, in that order.
     */
    public void update(float dt) {

        if (m_bPaused == false) {
            // The reset frame does no physics or scoring; play resumes on the next frame.
            if (m_bNewGame) {
                terrain.resetTerrain();
                hero.resetHero();

                mScore = 0;

                CoinManager.sharedCoinManager().reset();
                m_bNewGame = false;
                startPos = 700;
            } else {

                if (tapDown) {
                    // The first tap while the hero sleeps starts the game instead of diving;
                    // fadeOutSunriseLayer unpauses again, and the early return skips this frame's
                    // physics.
                    if (!hero.awake) {
                        m_bPaused = true;
                        touchFont.setVisible(false);
                        AppSettings.setEnterGame();
                        fadeOutSunriseLayer();
                        return;
                    } else hero.dive();

                }
                //hero velocity limit
                hero.limitVelocity();

                // While the boost lasts, the dive is applied every frame, on top of any tap dive.
                if (isUsePowerup) {
                    hero.useDiveByPowerupItem();
                    if (System.currentTimeMillis() - timeUsePowerup > 1000) {
                        isUsePowerup = false;
                        hero.setUsePowerItemFly(false);
                    }
                }
                // Box2D step with 8 velocity and 3 position iterations; the hero node is moved to
                // its body afterwards so drawing matches the new physics state.
                world.step(dt, 8, 3);
                hero.updateNodePosition();

                // zoom out as the hero climbs above minHeight
                float height = hero.getPosition().y;
                // Zoom thresholds are fixed fractions of the window height: with WIN_H=480,
                // minHeight is 384 and lowHeight is 192.
                float minHeight = G.WIN_H*4/5;
                float lowHeight = G.WIN_H*2/5;

                // Clamping height to minHeight keeps scale at or below 1: a hero at y=768 gives
                // 384/768 = 0.5, and anything under 384 gives 1.
                if (height < minHeight) {
                    height = minHeight;
                }
                float scale=1;

                // Outside the valley range checked here, the view always zooms with height and
                // terrain.offsetY is cleared.
                if (!terrain.existBetweenValley(95, 100, hero.getPosition())) {
                    scale = minHeight / height;
                    terrain.offsetY = 0;
                }
                else {
                    // Inside that range a hero below lowHeight keeps scale 1 and the terrain is
                    // lifted instead: with lowHeight 192 and hero y 150, offsetY becomes 42.
                    if (hero.getPosition().y >lowHeight) {
                        scale = minHeight / height;
                        terrain.offsetY = 0;
                    }
                    else {
                        terrain.offsetY=lowHeight-hero.getPosition().y;
                    }

                    // Passing the terrain's fever-dive x inside this range turns fever mode on,
                    // which ccTouchesBegan uses to ignore layer taps.
                    if (terrain.continentFeverDivePos().x < hero.getPosition().x) {
                        hero.feverMode = true;
                    }
                    // In the narrower range the hero is forced to dive and then reset.
                    if (terrain.existBetweenValley(99, 100, hero.getPosition())) {
                        hero.forcedive();
                        hero.reset();
                    }
                }


                // In this range fever mode ends and horizontal velocity is capped at 3 while
                // vertical velocity is kept.
                if (terrain.existBetweenValley(0, 3, hero.getPosition())) {
                    hero.feverMode = false;
                    hero.body.setLinearVelocity( Math.min(3, hero.body.getLinearVelocity().x), hero.body.getLinearVelocity().y);
                }

                // Terrain follows the hero's x; the sky scrolls at a fifth of the terrain offset
                // and zooms a quarter as much: scale 0.5 gives a sky scale of 1 - 0.5 * 0.75 =
                // 0.625.
                terrain.setScale(scale);
                terrain.setOffsetX(hero.getPosition().x);

                sky.setOffsetX(terrain.offsetX * 0.2f);
                sky.setScale(1 - (1 - scale) * 0.75f);
                drawScore();
                heroContactAfter();
                updateClock(dt);
            }
        }

    }
    /**
     * Runs only while unpaused with an awake hero; it scores the distance travelled since the last
     * call, updates the level and chaser, and decides between mission success, game over and a bar
     * update.
     */
    public void updateClock(float dt) {
        if (m_bPaused == false && hero.awake) {
            totalFrames++;
            // Both positions are truncated to int, so fractional movement within a frame is
            // dropped from the score.
            int passedDistanceFromPrevPos = (int) hero.getPosition().x - previousPosition;
            int scoreAddition = passedDistanceFromPrevPos;
            if (hero.eatedScore2x) {
                // The compound assignment multiplies as a double and truncates back to int: a gain
                // of 7 becomes 10.
                scoreAddition *= 1.5;
            }

            mScore += scoreAddition;
            previousPosition = (int) hero.getPosition().x;

            int lastLevel = currentLevel;
            // Levels are bands 1500 units wide times G._scaleX: with a factor of 1, x=3200 is
            // level 3; the first call changes the level from 0 as well, so the chaser speeds up
            // then too.
            currentLevel = (int) (hero.getPosition().x / (1500 * G._scaleX)) + 1;

            if (lastLevel != currentLevel) {
                // the chaser speeds up on each new level
                chaserSpeed += CHASER_SPEED_INCREASE;
            }

            // The chaser moves by speed times frame time, then is pulled up if it trails by more
            // than MAX_CHASER_DISTANCE.
            chaserPos += chaserSpeed * dt;
            float chaserDistance = hero.getPosition().x - chaserPos;
            if (chaserDistance > MAX_CHASER_DISTANCE) {
                chaserPos = hero.getPosition().x - MAX_CHASER_DISTANCE;
            }

            if( totalFrames % 80 == 0 ){
            }
            // The lead as a percentage of BAR_DISTANCE_LENGTH: with a factor of 1, a lead of 500
            // gives 50; a negative lead means the chaser has passed the hero.
            float chaserPercentage = chaserDistance / BAR_DISTANCE_LENGTH * 100;
            // On success the next target becomes double the old one, so 50 turns into 100, and the
            // hero sleeps until afterMissionSuccess.
            if (hero.getPosition().x / 100 > finishDistance) {
                finishDistance += finishDistance;
                actionMissionSuccess();
                hero.sleep();
            } else if (chaserPercentage < 0) {
                mProgressBar.setPercentage(0);
                actionGameOver();
                hero.sleep();
            } else {
                mProgressBar.setPercentage(chaserPercentage);
            }

            // Checked after the distance outcome, so a forced sleep also ends the game.
            if (hero.forceSleep) {
                actionGameOver();
                hero.sleep();
            }
        }

    }

    /**
     * Score passed to the game-over dialog.
     */
    int getRealScore() {
        return mScore;
    }
    void drawScore() {
        scoreFont.setString(String.format("SCORE:%d", mScore));
        // The cast applies before the division, so x=1234.7 shows as 1234 / 100 = 12.
        distanceFont.setString(String.format("DISTANCE:%d", (int) hero.getPosition().x / 100));
    }

    /**
     * Gravity points down the y axis at 9.8 units per second squared.
     */
    public World createBox2DWorld() {
        // bodies are not allowed to sleep
        Vector2 gravity = new Vector2(0.f, -9.8f);
        return new World(gravity, false);
    }

    // =============================contact=======================
    public void heroContact() {
    }
    public void heroContactAfter() {

    }

    public void showPerfectSlide() {

    }
    /**
     * Called by CCCallFuncN once a label's fade finishes; the sender is that label, which removes
     * itself.
     */
    public void removeCleanup(Object sender) {
        CCBitmapFontAtlas label = (CCBitmapFontAtlas) sender;
        label.removeSelf();
    }
    /**
     * Adds 2000 to the score and flashes a label near the top that grows to 1.4 times its size and
     * fades over 2 seconds, then removes itself through removeCleanup.
     */
    public void showCloudsBonus() {
        mScore += 2000;
        String text = "YEE HAA Bonus!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 15 / 16));
        label.runAction(CCScaleTo.action(2, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(2), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);
    }

    /**
     * Same near-top flash as the clouds bonus, without any score change.
     */
    public void showFrenzy() {
        String text = "FRENZY!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 15 / 16));
        label.runAction(CCScaleTo.action(2, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(2), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);
    }

    /**
     * Near-top flash using shorter one-second timings and growth to 1.2 times.
     */
    public void showHit() {
        String text = "";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 15 / 16));
        label.runAction(CCScaleTo.action(1, 1.2f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);
    }

    /**
     * Mid-screen flash that grows and fades over 1.2 seconds; the four power-up labels that follow
     * use the same pattern.
     */
    public void showMissionSuccess() {
        String text = "WELL DONE!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 9 / 16));
        label.runAction(CCScaleTo.action(1.2f, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1.2f), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);
    }
    /**
     * Mid-screen 1.2-second flash with no effect on score or chaser.
     */
    public void showTookMagnet(){
        String text = "SUPER MAGNET!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 9 / 16));
        label.runAction(CCScaleTo.action(1.2f, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1.2f), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);

    }
    /**
     * Mid-screen 1.2-second flash, display only.
     */
    public void showTookEnlarge(){
        String text = "SUPER SIZE!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 9 / 16));
        label.runAction(CCScaleTo.action(1.2f, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1.2f), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);

    }
    /**
     * Mid-screen 1.2-second flash; the score bonus itself comes from hero.eatedScore2x in
     * updateClock.
     */
    public void showTookDoublePoints(){
        String text = "DOUBLE POINTS!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 9 / 16));
        label.runAction(CCScaleTo.action(1.2f, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1.2f), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);

    }
    /**
     * Mid-screen 1.2-second flash; the chaser is pushed back separately in tookExtraTime.
     */
    public void showTookExtraTime(){
        String text = "EXTRA TIME!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 9 / 16));
        label.runAction(CCScaleTo.action(1.2f, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1.2f), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);

    }
    /**
     * Mid-screen 1.2-second flash, display only.
     */
    public void showTookSpeed(){
        String text = "EXTRA SPEED!";
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
        label.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H * 9 / 16));
        label.runAction(CCScaleTo.action(1.2f, 1.4f));
        label.runAction(CCSequence.actions(CCFadeOut.action(1.2f), CCCallFuncN.action(this, "removeCleanup")));
        addChild(label);

    }
    /**
     * Moves the chaser back by 200 times G._scaleX, widening the hero's lead and the bar.
     */
    public void tookExtraTime() {
        chaserPos -= EXTRA_TIME_CHASER_DECREASE;
    }

    /**
     * Each coin adds 300 points and moves the chaser back by 5 times G._scaleX.
     */
    public void tookRegularCoin() {
        mScore += 300;
        chaserPos -= REGULAR_COIN_CHASER_DECREASE;
    }
}
