package com.rallero.huanjia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rallero.huanjia.account.HJAccountCenter;
import com.rallero.huanjia.base.BaseActivity;
import com.rallero.huanjia.control.NORRENOR;
import com.rallero.huanjia.data.PostUserInfo;
import com.rallero.huanjia.models.ResponseList;
import com.rallero.huanjia.utils.FindResHelper;
import com.rallero.huanjia.utils.JsonParse;
import com.norrenor.data.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Login screen: account login, guest login, the way to registration, and close. Every result goes
 * to the login listener through onLoginFinished.
 */
public class HJLoginActivity extends BaseActivity implements View.OnClickListener {

	/** The file on external storage that keeps the guest account made on this device. */
	public static final String TEMPNAME = "hj_temp_account.txt";

	EditText edAccount;
	EditText edPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FindResHelper.RLayout("hj_user_login"));
		initView();
	}

	@Override
	public void initView() {
		edAccount = (EditText) findViewById(FindResHelper.RId("edt_account"));
		edPwd = (EditText) findViewById(FindResHelper.RId("edt_pwd"));
		findViewById(FindResHelper.RId("btn_login")).setOnClickListener(this);
		findViewById(FindResHelper.RId("btn_fast_reg")).setOnClickListener(this);
		findViewById(FindResHelper.RId("btn_reg")).setOnClickListener(this);
		findViewById(FindResHelper.RId("img_btn_close")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == FindResHelper.RId("btn_login")) {
			String account = edAccount.getText().toString();
			String pwd = edPwd.getText().toString();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
				ShowToast(FindResHelper.RStringStr("hj_toast_loginnotempty"));
			} else {
				PostUserInfo.doLogin(this, account, pwd, new LoginHandler(true));
			}
		} else if (id == FindResHelper.RId("btn_fast_reg")) {
			// A guest account made earlier on this device logs in again; else a new one is made.
			String tempAccount = Tools.readFile(TEMPNAME);
			if (TextUtils.isEmpty(tempAccount)) {
				PostUserInfo.doTempReg(this, new LoginHandler(false));
			} else {
				PostUserInfo.doTempLogin(this, tempAccount, new LoginHandler(true));
			}
		} else if (id == FindResHelper.RId("btn_reg")) {
			startActivity(new Intent(this, HJRegActivity.class));
			finish();
		} else if (id == FindResHelper.RId("img_btn_close")) {
			onLoginFinished(1, "close", ResponseList.getInstance());
		}
	}

	private void ShowToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * On Ret "0" the user is saved and reported; isLogin is false only for a guest account just
	 * made, which is then kept in TEMPNAME. Any other Ret shows the server's Msg.
	 */
	private class LoginHandler extends JsonHttpResponseHandler {
		private final boolean isLogin;

		LoginHandler(boolean isLogin) {
			this.isLogin = isLogin;
		}

		@Override
		public void onStart() {
			progressDialog.show();
		}

		@Override
		public void onFinish() {
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (!response.optString("Ret").equals("0")) {
				ShowToast(response.optString("Msg"));
				return;
			}
			if (!isLogin) {
				Tools.saveFile(response.optString("Account"), TEMPNAME);
			}
			HJAccountCenter.saveLogonInfo(HJLoginActivity.this, response);
			ResponseList rl = JsonParse.parseResponseList(response);
			rl.setIsLogin(isLogin);
			if (NORRENOR.LoginToast) {
				ShowToast(FindResHelper.RStringStr("hj_toast_loginsuccess"));
			}
			onLoginFinished(0, "success", rl);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			ShowToast(responseString);
		}
	}
}
