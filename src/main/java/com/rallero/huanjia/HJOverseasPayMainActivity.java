/*
 * Shows a list of payment methods for an in-game purchase described by the HJPayRequest in the
 * launching intent, and runs the Google Play in-app billing path for the first list entry.
 * onCreate copies the request into the shared HJPayResponse singleton and starts IabHelper setup,
 * whose callback sets iap_is_ok. A tap on entry 0 runs getPrice on a worker thread, which fills in
 * the store currency and price and posts to iapHandler. On the main thread, doGooglePay then
 * creates a server order and queries the inventory, which either consumes an owned purchase or
 * launches a new purchase flow. Consumed purchases and successful subscriptions reach
 * GooglePaycallback, which reports the token to the server and calls HJControlCenter.onPayFinished
 * before finishing.
 */
package com.rallero.huanjia;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.googleutil.IabHelper;
import com.googleutil.IabResult;
import com.googleutil.Inventory;
import com.googleutil.Purchase;
import com.googleutil.SkuDetails;
import com.rallero.huanjia.account.HJAccountCenter;
import com.rallero.huanjia.adapter.HJPaymentAdapter;
import com.rallero.huanjia.base.BaseActivity;
import com.rallero.huanjia.control.HJControlCenter;
import com.rallero.huanjia.control.NORRENOR;
import com.rallero.huanjia.data.PostUserInfo;
import com.rallero.huanjia.enums.HJUserTypeEnum;
import com.rallero.huanjia.models.HJOverseasPayment;
import com.rallero.huanjia.models.HJPMItem;
import com.rallero.huanjia.models.HJPayRequest;
import com.rallero.huanjia.models.HJPayResponse;
import com.rallero.huanjia.models.PlatformUser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rallero.huanjia.utils.FindResHelper;
import com.rallero.huanjia.utils.HJGoogleDBHelper;
import com.norrenor.data.utils.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外支付方式选择activity
 *
 */
public class HJOverseasPayMainActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static String TAG = "HJ-HJOverseasPayMainActivity";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	RelativeLayout hj_bottom, hj_bottomup;
	ImageView btn_close;
	ImageView iv_up, iv_down;

	TextView tv_gamename, tv_account, tv_amount;
	TextView tv_text;

	ListView hj_payList;
	/**
	 * True once the user has expanded the list to every payment type; onConfigurationChanged reads
	 * it to restore the arrow and text state after it re-inflates the layout.
	 */
	boolean showAll = false;
	PlatformUser pu;

	/**
	 * Backs the adapter and is indexed by onItemClick; onClick replaces it with the full type
	 * list, so positions must keep matching what the adapter shows.
	 */
	List<HJPMItem> mPMList;
	HJPaymentAdapter hjPaymentAdapter;
	private HJControlCenter controlCenter;

	// The helper object
	IabHelper mHelper;
	Purchase purchaseall;
	HJPayRequest hjPayRequest;
	/**
	 * Shared singleton that collects the order number, fee, currency, language and pay type, and
	 * is handed to HJControlCenter.onPayFinished at the end.
	 */
	HJPayResponse hjPayResponse = null;

	String email = "";

	/**
	 * Order matters here: billing setup is started first, then the request is read, and initView
	 * runs only if the request was read, because initView dereferences hjPayRequest and
	 * hjPayResponse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FindResHelper.RLayout("hj_overseaspay"));
		controlCenter = HJControlCenter.getInstance();
		/*
		 * base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY (that
		 * you got from the Google Play developer console). This is not your
		 * developer public key, it's the *app-specific* public key.
		 */
		String base64EncodedPublicKey = FindResHelper
				.RStringStr("googlepay_id");

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(HJOverseasPayMainActivity.this,
				base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Setup completes asynchronously, so a tap on the Google entry before this callback runs
		// finds iap_is_ok still false and gets the "failed to initialize" message.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// The only place that enables Google payment; every later billing step checks this
				// flag.
				iap_is_ok = true;

				Log.d(TAG, "Setup successful. Querying inventory.");
			}
		});

		mPMList = new ArrayList<HJPMItem>();

		try {
			hjPayResponse = HJPayResponse.getInstance();
			Bundle bundle = getIntent().getExtras();
			// Throws if the extras or the "payRequest" entry are absent; the catch below then
			// leaves the activity with its layout set but no views bound.
			hjPayRequest = (HJPayRequest) bundle.getSerializable("payRequest");
			hjPayResponse.setPay(hjPayRequest.getUid(),
					hjPayRequest.getPlayerid(), hjPayRequest.getSubject(),
					hjPayRequest.getDetail(), hjPayRequest.getTotalFee(),
					hjPayRequest.getQuantity(), hjPayRequest.getPrice(),
					hjPayRequest.getGoodsId(), hjPayRequest.getNotify(),
					hjPayRequest.getExtra(), hjPayRequest.getCurrency());
		} catch (Exception e) {
			return;
		}

		// Chooses the landscape or portrait set of payment types for the initial list.
		if (Tools.isScreenChange(this)) {
			mPMList.addAll(HJOverseasPayment.HJLandscapeGetType());
		} else {
			mPMList.addAll(HJOverseasPayment.HJPortraitGetType());
		}

		initView();
	}

	@Override
	public void initView() {
		// The platform user is read here so that onItemClick can send temporary accounts to email
		// binding.
		pu = HJAccountCenter.getPlatformUser(this);

		tv_gamename = (TextView) this.findViewById(FindResHelper
				.RId("hj_paymentname"));
		tv_gamename.setText(controlCenter.getGamename());
		tv_account = (TextView) this.findViewById(FindResHelper
				.RId("hj_paymentaccount"));
		tv_account.setText(Tools.getSharedPreference(this, "account"));

		tv_amount = (TextView) this.findViewById(FindResHelper
				.RId("hj_paymentamount"));
		double price = 0.0;
		// A zero total means the caller gave only a unit price, so it is derived: price 0.99 with
		// quantity 2 gives 1.98, stored back and shown as "USD 1.98" when the currency is USD.
		// getPrice later overwrites the total with the store price.
		if (hjPayResponse.getTotalFee() == 0.0) {
			price = hjPayRequest.getPrice() * hjPayRequest.getQuantity();
			hjPayResponse.setTotalFee(price);
		} else
			price = hjPayResponse.getTotalFee();
			
		tv_amount.setText(hjPayRequest.getCurrency() + " " + price);
		
		hj_payList = (ListView) this.findViewById(FindResHelper
				.RId("hj_paymentlist"));
		hjPaymentAdapter = new HJPaymentAdapter(this, mPMList);
		hj_payList.setAdapter(hjPaymentAdapter);

		hj_bottom = (RelativeLayout) this.findViewById(FindResHelper
				.RId("hj_overseasbottom"));
		hj_bottom.setOnClickListener(this);

		btn_close = (ImageView) this.findViewById(FindResHelper
				.RId("img_btn_close"));
		btn_close.setOnClickListener(this);

		iv_down = (ImageView) findViewById(FindResHelper
				.RId("hj_overseasbottomdown"));
		iv_up = (ImageView) findViewById(FindResHelper
				.RId("hj_overseasbottomup"));

		tv_text = (TextView) findViewById(FindResHelper
				.RId("hj_overseasbottomtext"));

		hj_payList.setOnItemClickListener(this);

		// The expand bar starts hidden; nothing in this class makes it visible again.
		hj_bottom.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * 生成订单号
	 */
	private String GetOutRradeNo() {
		// UUID.toString gives 36 characters including hyphens, and the first 32 of them become the
		// order number kept on hjPayResponse for GooglePaycallback and the local record.
		String outTradeNo;
		outTradeNo = "" + UUID.randomUUID();
		try {
			outTradeNo = outTradeNo.substring(0, 32);
		} catch (Exception e) {
			outTradeNo = outTradeNo.substring(0, 16);
		}
		hjPayResponse.setOutRradeNo(outTradeNo);
		return outTradeNo;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == FindResHelper.RId("hj_overseasbottom")) {
			// The first tap on the bar swaps in every payment type and flips the arrows. Because
			// iv_up is then visible, the next block runs in the same click and scrolls to the top.
			if (iv_down.getVisibility() == ImageView.VISIBLE && !showAll) {
				hjPaymentAdapter.HJPaymentGetAll(HJOverseasPayment
						.HJAllGetType());
				mPMList.clear();
				// The field now points to the new full list, so later onItemClick positions and an
				// adapter rebuilt by initView use the expanded entries.
				mPMList = HJOverseasPayment.HJAllGetType();
				iv_down.setVisibility(ImageView.GONE);
				iv_up.setVisibility(ImageView.VISIBLE);
				tv_text.setText(FindResHelper.RStringStr("hj_text_gotofirst"));
				showAll = true;
			}
			if (iv_up.getVisibility() == ImageView.VISIBLE) {
				hj_payList.setSelectionAfterHeaderView();
				hj_payList.setSelection(0);
				hj_payList.smoothScrollToPosition(0);
				hj_bottom.setVisibility(RelativeLayout.GONE);
			}
		}
		if (v.getId() == FindResHelper.RId("img_btn_close")) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations do the same thing: re-inflate, rebind the views through initView
		// (which builds a new adapter on mPMList), then reapply the expanded state when showAll is
		// set.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(FindResHelper.RLayout("hj_overseaspay"));
			initView();
			if (showAll) {
				iv_down.setVisibility(ImageView.GONE);
				iv_up.setVisibility(ImageView.VISIBLE);
				tv_text.setText(FindResHelper
						.RStringStr("hj_text_gotofirst"));
				hj_bottom.setVisibility(RelativeLayout.GONE);
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(FindResHelper.RLayout("hj_overseaspay"));
			initView();
			if (showAll) {
				iv_down.setVisibility(ImageView.GONE);
				iv_up.setVisibility(ImageView.VISIBLE);
				tv_text.setText(FindResHelper
						.RStringStr("hj_text_gotofirst"));
				hj_bottom.setVisibility(RelativeLayout.GONE);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The currency and pmid checks below have no effect on the flow, which depends only on the
		// user type and the position.
		HJPMItem item = mPMList.get(position);
		String currency = item.getCurrency();
		if (currency == null)
			currency = "USD";

		String pmid = item.getPMId();
		if ("qiwi" == pmid || "onecard" == pmid || "cashu" == pmid
				|| (pmid != null && pmid.endsWith("_br"))) {
			
		} else if ("razorpay_in" == pmid) {
		}

		// 海外用户创建的账号属于临时账号，需要绑定邮箱
		if (pu != null && pu.getUserType() == HJUserTypeEnum.Temp.getValue()) {
			// Temporary accounts must bind an email before paying, so they never reach Google Play
			// from here.
			Intent intent = new Intent(this, HJEmailTipActivity.class);
			startActivity(intent);
		} else if (position == 0) {
			// Only position 0 starts a payment; other entries do nothing in this method.
			if (iap_is_ok) {
				progressDialog.show();

				// getPrice makes a blocking call to the billing service, so it runs off the main
				// thread; it posts to iapHandler to continue on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getPrice(hjPayRequest.getGoodsId());
					}
				}).start();
			} else {
				showMessage("tip",
						"Google Play failed to initialize, currently unable to pay, please make sure your area supports Google Play try again to pay or restart the game.");
			}
		}
	}

	/**
	 * IabHelper handles results for RC_REQUEST and then calls the purchase listener passed to the
	 * launch call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Creates the server-side order before any Google purchase is made. The progress dialog opened
	 * in onItemClick is dismissed in onFinish, and the inventory query starts only when the server
	 * answers Ret "0".
	 */
	private void doGooglePay() {
		// 创建订单
		final String payorder = GetOutRradeNo();
		String account = Tools.getSharedPreference(
				HJOverseasPayMainActivity.this, "account");

		try {
			hjPayResponse.setLanguage(HJControlCenter.getInstance().getBaseInfo().getLanguage());
		} catch (Exception e) {
			hjPayResponse.setLanguage(" ");
		}
		
		// The arguments 102 and "googlePay" go to doCreateOrder as they are, with the notify URL
		// and extra taken from the request.
		PostUserInfo.doCreateOrder(payorder, account,
				102, hjPayRequest.getNotify(),
				hjPayRequest.getExtra(), "googlePay", 
				new JsonHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (response.getString("Ret").equals("0")) {
								if (iap_is_ok) {
									mHelper.queryInventoryAsync(mGotInventoryListener);
								} else {
									showMessage("tip",
											"Google Play failed to initialize, currently unable to pay, please make sure your area supports Google Play try again to pay or restart the game.");
								}
							} else
								ShowToast(response.opt("Msg").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ShowToast(responseString);
					}
				});
	}
	
	private void ShowToast(String str){
		Toast.makeText(HJOverseasPayMainActivity.this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Sends the order number, fee, currency, package, SKU, subject and purchase token to the
	 * server for verification.
	 */
	private void GooglePaycallback(Purchase purchase){
		PostUserInfo.doGooglePayEncode(HJOverseasPayMainActivity.this, hjPayResponse.getOutRradeNo(), 
				hjPayResponse.getTotalFee(), hjPayResponse.getCurrency(), 
				purchase.getPackageName(), purchase.getSku(), hjPayRequest.getSubject(),
				purchase.getToken(), new JsonHttpResponseHandler(){

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (response.getString("Ret").equals("0")) {
								ShowToast(FindResHelper.RStringStr("hj_toast_paypaysuccess"));
								hjPayResponse.setPayType("GooglePay");
								// Code 0 tells the game side the payment completed; the activity
								// then closes.
								HJControlCenter.onPayFinished(0, hjPayResponse);
								finish();
							} else
								ShowToast(response.get("Msg").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// When the HTTP call itself fails, the purchase data is stored with a
						// timestamp in the local Google database. The game is still notified with
						// code 0, and NORRENOR.HJqueryGooglepay is called before the activity
						// closes.
						ShowToast(responseString);
						HJGoogleDBHelper mHjGoogleDBHelper = new HJGoogleDBHelper(
								HJOverseasPayMainActivity.this);
						HJGoogleDBHelper.GoogleData mGoogleData = mHjGoogleDBHelper.new GoogleData(
								hjPayResponse.getOutRradeNo(), hjPayResponse.getTotalFee() + "",
								hjPayResponse.getCurrency(), purchase.getPackageName(),
								purchase.getSku(), hjPayRequest.getSubject(),
								purchase.getToken(), Tools.GetTimeZ());
						mHjGoogleDBHelper.open();
						mHjGoogleDBHelper.insert(mGoogleData);
						mHjGoogleDBHelper.close();
						ShowToast(FindResHelper.RStringStr("hj_toast_paypaywait"));
						hjPayResponse.setPayType("GooglePay");
						HJControlCenter.onPayFinished(0, hjPayResponse);
						NORRENOR.HJqueryGooglepay();
						finish();
					}
				});
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after doGooglePay receives a successful order response.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// An owned, not yet consumed purchase of this item is consumed and delivered again
			if (inventory.hasPurchase(hjPayRequest.getGoodsId())) {
				// An owned but unconsumed copy of this SKU is consumed and then reported through
				// mConsumeFinishedListener, instead of buying it again.
				ShowToast("Redelivering");
				progressDialog.show();
				mHelper.consumeAsync(inventory.getPurchase(hjPayRequest.getGoodsId()), mConsumeFinishedListener);
			} else {
				if (iap_is_ok) {
					// One-time products go through mPurchaseFinishedListener and are consumed.
					// Subscriptions are not consumed, so their listener goes straight to
					// GooglePaycallback.
					if (!hjPayRequest.isSubscription()) {
						mHelper.launchPurchaseFlow(HJOverseasPayMainActivity.this,
								hjPayRequest.getGoodsId(), RC_REQUEST,
								mPurchaseFinishedListener);
					} else {
						mHelper.launchSubscriptionPurchaseFlow(HJOverseasPayMainActivity.this,
								hjPayRequest.getGoodsId(), RC_REQUEST,
								new IabHelper.OnIabPurchaseFinishedListener() {
							public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
								if (result.isSuccess()) {
									progressDialog.show();
									GooglePaycallback(purchase);
								} else {
									complain("Error while consuming: " + result);
								}
							}
						}, "purchase subscription");
					}
				} else {
					showMessage("tip",
							"Google Play failed to initialize, currently unable to pay, please make sure your area supports Google Play try again to pay or restart the game.");
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A failed or cancelled purchase returns quietly; the progress dialog was already
		// dismissed when the order request finished.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				return;
			}
			progressDialog.show();
			Log.d(TAG, "Purchase successful.");
			// Consuming the purchase lets the same SKU be bought again; delivery to the server
			// happens only after consumption succeeds.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// purchaseall keeps the last consumed purchase; the server report runs only when
		// consumption succeeded.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			purchaseall = purchase;
			if (result.isSuccess()) {
				GooglePaycallback(purchase);
			} else {
				progressDialog.dismiss();
				complain("Error while consuming: " + result);
			}
		}
	};

	/**
	 * Logs the message as an error and shows it in a dialog with a single OK button.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	private void showMessage(String title, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Okay", null)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the billing connection. mHelper is set to null even if dispose throws.
		try {
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
			mHelper = null;
		}
	}

	private IInAppBillingService billingservice;
	/**
	 * Written by the setup callback and read from both the main thread and the inventory listener.
	 */
	private boolean iap_is_ok = false;

	/**
	 * Runs on the worker thread started in onItemClick, which ignores the returned string. It asks
	 * billing API version 3 for the "inapp" details of a single SKU and uses the first entry in
	 * DETAILS_LIST.
	 */
	private String getPrice(String productid) {
		ArrayList<String> skus = new ArrayList<String>();
		skus.add(productid);
		billingservice = mHelper.getService();

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle skuDetails;
		try {
			skuDetails = billingservice.getSkuDetails(3, getPackageName(),
					"inapp", querySkus);
			ArrayList<String> responseList = skuDetails
					.getStringArrayList("DETAILS_LIST");

			if (responseList != null) {
				for (String thisResponse : responseList) {
					try {
						SkuDetails d = new SkuDetails(thisResponse);
						hjPayResponse.setCurrency(d.getCurrency());
						// The store price replaces the total computed in initView, so the server
						// order and report use the store values.
						hjPayResponse.setTotalFee(Double.parseDouble(d.getPrice()));
						iapHandler.sendEmptyMessage(0);
						return d.getCurrency();
					} catch (JSONException e) {
						e.printStackTrace();
						hjPayResponse.setCurrency("USD");
						iapHandler.sendEmptyMessage(0);
						return "-";
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a remote-call failure, as with a JSON error or an empty list, the currency falls
			// back to USD and message 0 is still posted, so doGooglePay runs anyway.
			hjPayResponse.setCurrency("USD");
			iapHandler.sendEmptyMessage(0);
			return "-";
		}
		hjPayResponse.setCurrency("USD");
		iapHandler.sendEmptyMessage(0);
		return "-";
	}
	
	// Handler uses to deal change pay type with UI OP
	Handler iapHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        // Created during the activity's construction on the main thread, so doGooglePay runs
	        // on that thread even though getPrice posts from a worker thread.
	        switch (msg.what) {
	        case 0:
	        	doGooglePay();
	            break;
	        }
	    }
	};
}
