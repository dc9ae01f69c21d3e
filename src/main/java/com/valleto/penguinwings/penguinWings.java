/*
 * Sets the game up when the activity is created: the static ad views and ad handler, G's screen
 * size and scale, then the director, the shared resources and the first scene, in that order. The
 * activity's pause, resume and destroy are passed on to the director. The main-looper handler mH
 * turns numbered messages into a dialog or a share chooser. RegisterBilling must run before
 * buyProduct, which records a paid coin pack that convertLastPurchaseToCoins later credits through
 * AppSettings.
 */
package com.valleto.penguinwings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.vending.billing.BillingService;
import com.gp.BouncyPlane.R;
import com.mopub.mobileads.MoPubView;
import com.valleto.Layers.LoadingLayer;
import com.valleto.Managers.ResourceManager;
import com.valleto.Managers.ScoreManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Launcher activity: shows the director's view with the three ad views over it, sets the screen
 * scale from the 480x320 design size, loads the shared resources and runs the loading screen.
 */
public class penguinWings extends Activity {

	/**
	 * The static handler and views are filled in by onCreate and read through the static getters
	 * below; before onCreate the getters return null.
	 */
	static Handler adHandler;
	static MoPubView gameOverAdView;
	static MoPubView pauseAdView;
	static MoPubView levelsAdView;

	/**
	 * The result of binding the billing service in RegisterBilling.
	 */
	public boolean isBillingRegistered = false;
	BillingService billingService;

	/**
	 * 0: too few coins for a stage, 1: too few coins in the store, 2: share the last score.
	 */
	public Handler mH = new Handler(Looper.getMainLooper()) {
		// The handler runs on the main looper, so messages sent from the game's thread show their
		// dialog or chooser on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showMessage(R.string.not_enough_coins_stage);
				break;
			case 1:
				showMessage(R.string.not_enough_coins_store);
				break;
			case 2:
				// The score is read when the message is handled, so it is whatever ScoreManager
				// holds at that moment.
				shareScore(ScoreManager.sharedScoreManager().getCurrentScore());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adHandler = new Handler(Looper.getMainLooper());
		gameOverAdView = (MoPubView) findViewById(R.id.adview_gameover);
		pauseAdView = (MoPubView) findViewById(R.id.adview_pause);
		levelsAdView = (MoPubView) findViewById(R.id.adview_levels);

		// G is filled in before the director, the resources and the first scene are set up, so
		// anything they size through G uses this screen. For example, a 960 by 640 screen over the
		// 480x320 design gives a scale of 2 on both axes.
		G.g_Context = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		G.WIN_W = metrics.widthPixels;
		G.WIN_H = metrics.heightPixels;
		G._scaleX = G.WIN_W / G.DEFAULT_W;
		G._scaleY = G.WIN_H / G.DEFAULT_H;

		CCDirector director = CCDirector.sharedDirector();
		// The director is given its view before it runs a scene.
		director.attachInView(findViewById(R.id.game_view));
		// Sixty frames a second, the rate Hero's timers assume when they count down one FRAME per
		// update.
		director.setAnimationInterval(1.0f / 60);
		ResourceManager.sharedResourceManager().loadData();
		director.runWithScene(LoadingLayer.scene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the director when the activity goes away.
		CCDirector.sharedDirector().end();
	}

	public static Handler GetAdHandler() {
		return adHandler;
	}

	public static MoPubView getGameOverAdView() {
		return gameOverAdView;
	}

	public static MoPubView getPauseAdView() {
		return pauseAdView;
	}

	public static MoPubView getLevelsAdView() {
		return levelsAdView;
	}

	public void ReportEvent(String event) {
		Log.i("penguinWings", event);
	}

	void showMessage(int textId) {
		new AlertDialog.Builder(this).setMessage(textId).setPositiveButton(R.string.ok, null).show();
	}

	void shareScore(int score) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// The score is formatted into the share_score string, and the user picks the app to send
		// it through.
		send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_score, score));
		startActivity(Intent.createChooser(send, getString(R.string.share_title)));
	}

	// ============================ purchases ============================

	public void RegisterBilling() {
		billingService = new BillingService(this);
		isBillingRegistered = billingService.bind();
	}

	/**
	 * Asks the billing service for coin pack item (0-4). A paid answer is kept as the last
	 * transaction until convertLastPurchaseToCoins turns it into coins.
	 */
	public void buyProduct(final int item) {
		// Items 0 to 4 become product ids "coins0" to "coins4".
		billingService.requestPurchase(String.format("coins%d", item), new BillingService.PurchaseListener() {
			public void onPurchaseResult(String productId, boolean paid) {
				// Only a paid answer is kept; a later paid answer replaces one not yet converted,
				// since a single value is stored.
				if (paid)
					AppSettings.setLastTransaction(String.valueOf(item));
			}
		});
	}

	public void convertLastPurchaseToCoins() {
		String transaction = AppSettings.getLastTransaction();
		if (transaction != null) {
			// The stored index is parsed back and credited at that pack's gold amount. The
			// transaction is then cleared, so a second call adds nothing.
			AppSettings.addMyPC(AppSettings.getGoldForBuyLevel(Integer.parseInt(transaction)));
			AppSettings.setLastTransaction(null);
		}
	}
}
