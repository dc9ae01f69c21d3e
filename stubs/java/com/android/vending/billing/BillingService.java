package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play Store's in-app billing service, which can't be had here: it answers every
 * purchase request unpaid. Only a test's own call to setAnswerPaid can make it answer paid.
 */
public class BillingService {

	public interface PurchaseListener {
		void onPurchaseResult(String productId, boolean paid);
	}

	private static boolean answerPaid = false;

	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public BillingService(Context context) {
	}

	/** Connects to the service; the stand-in is always reachable. */
	public boolean bind() {
		return true;
	}

	/** Answers later on the main thread, as the service does. */
	public void requestPurchase(final String productId, final PurchaseListener listener) {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPurchaseResult(productId, paid);
			}
		});
	}
}
