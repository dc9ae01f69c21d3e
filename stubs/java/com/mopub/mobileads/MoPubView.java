package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the MoPub ad view: ad services are not rebuilt here, so this is a plain, empty
 * view that the game shows and hides; loadAd() fetches nothing.
 */
public class MoPubView extends View {

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd() {
	}
}
