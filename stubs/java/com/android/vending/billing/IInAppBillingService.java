package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

/** Stand-in for Google Play's billing service interface (billing service): the one call the app makes. */
public interface IInAppBillingService {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
}
