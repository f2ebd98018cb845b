/*
 * Shows an email tip screen whose layout and view ids are resolved by resource name through
 * FindResHelper, and tapping the close image finishes the activity.
 */
package com.rallero.huanjia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallero.huanjia.base.BaseActivity;
import com.rallero.huanjia.utils.FindResHelper;

public class HJEmailTipActivity extends BaseActivity {

	LinearLayout btn_jump;
	ImageView iv_close;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, because they search this
		// content view; without it they return null and setting the listeners would throw.
		setContentView(FindResHelper.RLayout("hj_user_emailtip"));
		btn_jump = (LinearLayout) findViewById(FindResHelper.RId("hj_btn_qq"));
		iv_close = (ImageView) findViewById(FindResHelper.RId("img_btn_close"));
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HJEmailTipActivity.this.finish();
			}
		});
		btn_jump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void initView() {

	}

}
