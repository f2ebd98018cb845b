package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook's app events logger (ad/analytics service). It logs and keeps each
 * purchase it is handed, as amount and currency code.
 */
public class AppEventsLogger {

	public static final List<String> purchases = Collections.synchronizedList(new ArrayList<String>());

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
		Log.i("AppEventsLogger", "activateApp");
	}

	public static void deactivateApp(Context context) {
		Log.i("AppEventsLogger", "deactivateApp");
	}

	public void logPurchase(BigDecimal amount, Currency currency) {
		purchases.add(amount.toPlainString() + " " + currency.getCurrencyCode());
		Log.i("AppEventsLogger", "logPurchase " + amount + " " + currency);
	}
}
