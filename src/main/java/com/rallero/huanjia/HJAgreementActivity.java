/*
 * Loads the address from HJNaviteHelper.getAgreement into a WebView, finding both the layout and
 * the views by resource name through FindResHelper.
 */
package com.rallero.huanjia;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rallero.huanjia.base.BaseActivity;
import com.rallero.huanjia.utils.FindResHelper;
import com.rallero.huanjia.utils.HJNaviteHelper;

/**
 * Shows the user agreement from the assets; the close button ends the screen.
 */
public class HJAgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because findViewById returns null on an
		// activity with no content.
		setContentView(FindResHelper.RLayout("hj_user_agreement"));
		initView();
	}

	@Override
	public void initView() {
		WebView webView = (WebView) findViewById(FindResHelper.RId("hj_agreement_web"));
		webView.loadUrl(HJNaviteHelper.getAgreement());
		findViewById(FindResHelper.RId("img_btn_close")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up at run time rather than taken from constants, so an if chain is used
		// here instead of a switch.
		if (v.getId() == FindResHelper.RId("img_btn_close")) {
			finish();
		}
	}
}
