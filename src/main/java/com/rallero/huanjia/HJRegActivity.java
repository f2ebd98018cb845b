/*
 * Runs the registration screen: the account field takes an e-mail, getCode asks the server to send
 * a verification code to it, and the register button checks the fields and the agreement box
 * before sending either a bind request (when the stored current user is a temporary account) or a
 * plain registration. When the server answers with Ret "0", Bind or Reg saves the account locally
 * through storeAccount, stores the logon data through HJAccountCenter.saveLogonInfo and reports
 * success through onLoginFinished. The typed password waits in _pwd between the request and the
 * response handler. A sixty second countdown disables the code button after a code is sent.
 */
package com.rallero.huanjia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rallero.huanjia.account.HJAccountCenter;
import com.rallero.huanjia.base.BaseActivity;
import com.rallero.huanjia.data.PostUserInfo;
import com.rallero.huanjia.enums.HJUserTypeEnum;
import com.rallero.huanjia.models.PlatformUser;
import com.rallero.huanjia.models.ResponseList;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rallero.huanjia.utils.FindResHelper;
import com.rallero.huanjia.utils.HJAccountDBHelper;
import com.rallero.huanjia.utils.JsonParse;
import com.norrenor.data.utils.MD5;
import com.norrenor.data.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles every clickable view itself through one onClick method that compares view ids resolved
 * by name.
 */
public class HJRegActivity extends BaseActivity implements View.OnClickListener {

	EditText edAccount;
	EditText edPwd;
	LinearLayout btnReg;
	CheckBox cbAgreement; 
	TextView txtAgreement;
	TextView txtReg;
	ImageView imgClose;
	LinearLayout linRegtypeapp;
	LinearLayout linRegGetCode;
	Button btngetcode;
	EditText edCode;
	
    PopupWindow popupWindow;
    private HJAccountDBHelper hjAccountDBHelper;
    
    /**
     * Read once in initView; at register time only its user type decides between binding a
     * temporary account and registering a new one, and it is not read again after a success.
     */
    PlatformUser pu;
	
	private List<String> mUserNames = new ArrayList<String>();

	/**
	 * Password from the latest doReg or doTempBind call, set before the request so Reg and Bind
	 * can hash and store it when the answer arrives; a second tap before that answer overwrites
	 * it.
	 */
	String _pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FindResHelper.RLayout("hj_user_reg"));
		hjAccountDBHelper = new HJAccountDBHelper(this);
		initView();
	}

	public void initView() {
		
		// Null when no current user is stored or the stored JSON cannot be read, which sends a
		// later registration down the doReg path.
		pu = HJAccountCenter.getPlatformUser(this);
		
		txtAgreement = (TextView) findViewById(FindResHelper
				.RId("txt_agreement"));
		imgClose = (ImageView) findViewById(FindResHelper.RId("img_btn_close"));
		edAccount = (EditText) findViewById(FindResHelper.RId("edt_account"));
		edPwd = (EditText) findViewById(FindResHelper.RId("edt_pwd"));
		btnReg = (LinearLayout) findViewById(FindResHelper.RId("btn_reg"));
		cbAgreement = (CheckBox) findViewById(FindResHelper
				.RId("cb_user_agreement"));
		linRegtypeapp = (LinearLayout) findViewById(FindResHelper.RId("hj_regtypeapp"));
		linRegGetCode = (LinearLayout) findViewById(FindResHelper.RId("hj_reggetcodelin"));
		btngetcode = (Button) findViewById(FindResHelper.RId("hj_btn_getcode"));
		edCode = (EditText) findViewById(FindResHelper.RId("edt_code"));

	
		edPwd.setTypeface(Typeface.SANS_SERIF);
		edCode.setTypeface(Typeface.SANS_SERIF);
		
		// The agreement checkbox gets no listener; its state is only read when btn_reg is tapped.
		btnReg.setOnClickListener(this);
		txtAgreement.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		linRegtypeapp.setOnClickListener(this);
		btngetcode.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The login screen is started before the default back handling runs, so leaving by back
		// returns to login.
		Intent it  = new Intent(this,HJLoginActivity.class);
		this.startActivity(it);
		super.onBackPressed();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == FindResHelper.RId("txt_agreement")) {
			Intent it = new Intent(this, HJAgreementActivity.class);
			this.startActivity(it);
		}
		
		if(v.getId()==(FindResHelper.RId("hj_btn_getcode"))){
			// The account field doubles as the e-mail address for the code request, and only
			// emptiness is checked before sending.
			String email = edAccount.getText().toString();
			
			if(TextUtils.isEmpty(email)){
				ShowToast(FindResHelper.RStringStr("hj_toast_regpleasewritephone"));
			}else{
				getCode(email);
			}
		}

		if (v.getId() == FindResHelper.RId("img_btn_close")) {
			Intent it = new Intent(this, HJLoginActivity.class);
			startActivity(it);
			this.finish();
		}
		if (v.getId() == FindResHelper.RId("btn_reg")) {
			String account = edAccount.getText().toString();
			String pwd = edPwd.getText().toString();

			// Checks run in the order account, password, agreement, code, so only the first
			// problem found is shown.
			if (account.isEmpty()) {
				ShowToast(FindResHelper.RStringStr("hj_toast_regpleaseac"));
			}else if (pwd.isEmpty()) {
				ShowToast(FindResHelper.RStringStr("hj_toast_regpleasepwd"));
			}else {
				if (cbAgreement.isChecked() == false) {
					ShowToast(FindResHelper.RStringStr("hj_toast_regpleaseread"));
				} else {
					
					// Both requests receive the code the user typed from the e-mail.
					String code = edCode.getText().toString();
					if(TextUtils.isEmpty(code)){
						ShowToast(FindResHelper.RStringStr("hj_toast_regpleasewritecode"));
					}else{
						// A stored user whose type equals HJUserTypeEnum.Temp's value binds the
						// new account to that temporary account; any other type, or no stored
						// user, registers a new account.
						if(pu!=null && pu.getUserType()==HJUserTypeEnum.Temp.getValue()) 
							{
								doTempBind(pu.getAccount(), account, pwd, code);
							}
							else
							{
								doReg(account, pwd,code);
							}
					}
					
				}
			}
		}

	}

	
	/**
	 * Asks the server to email a verification code. Only Ret "0" starts the 60 second countdown;
	 * any other Ret shows the server's Msg. onFinish restores the button colour; its text is
	 * replaced by the timer ticks, or restored when no countdown starts.
	 */
	private void getCode(String email){
		PostUserInfo.doGetEmailCode(this, email, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				btngetcode.setBackgroundResource(FindResHelper.RColor("hj_new_btngrey"));
				btngetcode.setText(FindResHelper.RStringStr("hj_wait"));
				progressDialog.show();
				super.onStart();
			}

			@Override
			public void onFinish() {
				btngetcode.setBackgroundResource(FindResHelper.RColor("hj_newreggetcodeblue"));
				progressDialog.dismiss();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				String ret = response.optString("Ret");
				String msg = response.optString("Msg");
				if (ret.equals("0")) {
					ShowToast(FindResHelper.RStringStr("hj_toast_reggetcodesuccess"));
					// The same timer field is started each time; onFinish of this handler then
					// sets the blue colour, but each later tick sets it grey again and keeps the
					// button disabled until the timer's own onFinish.
					timer.start();
				} else {
					ShowToast(msg);
					btngetcode.setText(FindResHelper.RStringStr("hj_toast_reggetcode"));
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Only the label needs restoring here, because the handler's onFinish restores the
				// colour.
				btngetcode.setText(FindResHelper.RStringStr("hj_toast_reggetcode"));
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	/***
	 * 正式注册
	 * @param Tempaccount
	 * @param Newaccount
	 * @param pwd
	 * @param code
	 */
	private void  doTempBind(String Tempaccount,
			final String Newaccount, final String pwd, String code) {
		// Set before validation, so even a call rejected by the check below overwrites the saved
		// password.
		_pwd= pwd;
		// The code is not part of this check because onClick has already refused an empty code.
		if (TextUtils.isEmpty(Tempaccount)
				|| TextUtils.isEmpty(Newaccount)|| TextUtils.isEmpty(pwd)) {
			ShowToast(FindResHelper.RStringStr("hj_toast_regtempbindnotempty"));
			
		} else {
			// On Ret "0" Bind stores Newaccount, not the temporary account, as the local account.
			PostUserInfo.doBind(this, Tempaccount,Newaccount, pwd,code,
					new JsonHttpResponseHandler() {

						@Override
						public void onStart() {
							progressDialog.show();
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
							String ret = response.optString("Ret");
							String msg = response.optString("Msg");
							if (ret.equals("0")) {
								Bind(Newaccount,response);
							
							} else {
								ShowToast(msg);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}

					});
		}
	}

	private void doReg(final String email, final String pwd, String code) {
		_pwd= pwd;
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
			ShowToast(FindResHelper.RStringStr("hj_toast_regnotempty"));
		} else {
			PostUserInfo.doReg(this, email,pwd,"",code, new JsonHttpResponseHandler() {

						@Override
						public void onStart() {
							// The button turns grey while the request runs and goes back to orange
							// in onFinish, which the library calls after success and after failure
							// alike.
							btnReg.setBackgroundResource(FindResHelper.RColor("hj_new_btngrey"));
							progressDialog.show();
							super.onStart();
						}

						@Override
						public void onFinish() {
							btnReg.setBackgroundResource(FindResHelper.RColor("hj_new_orange"));
							progressDialog.dismiss();
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							
							String ret = response.optString("Ret");
							String msg = response.optString("Msg");
							if (ret.equals("0")) {
								Reg(email,response);
							} else {
								ShowToast(msg);
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Shows the server's raw response text as the message.
							Toast.makeText(HJRegActivity.this, responseString,
									Toast.LENGTH_SHORT).show();
						}

					});
		}
	}
	/***
	 * 注册成功后存储用户信息
	 * @param user
	 * @param pwd
	 */
	public void storeAccount(String user,String pwd){
		
		// The account table keeps the MD5 hash of the password, Base64 encoded, never the typed
		// password itself.
		String md5 = MD5.get(pwd);
		String enpwd = new String(Base64.encode(md5.getBytes(), Base64.DEFAULT));		
		
		// Whole seconds since the epoch as text, e.g. 1,234,567 ms becomes "1234".
		String time = Long.toString(System.currentTimeMillis() / 1000); //时间戳
	
		// UserAccount is an inner class of the helper, so it is created through the helper
		// instance.
		HJAccountDBHelper.UserAccount userAccount = hjAccountDBHelper.new UserAccount();
		userAccount.setUserName(user);
		userAccount.setPassWord(enpwd);
		// A registered account is saved with password remembering on, automatic login off and
		// marked as the last used account.
		userAccount.setRembPwd(true);
		userAccount.setAutoLog(false);
		userAccount.setLastAcc(true);
		userAccount.setmTime(time);
		// The database is opened only for the calls below and closed right after them.
		hjAccountDBHelper.open();
		
		//把其他数据标记为非登录账号
		hjAccountDBHelper.updateState(user);
		// An existing row for the same user name is updated instead of a second one being
		// inserted.
		if (hjAccountDBHelper.isOneExist(user)) {
			hjAccountDBHelper.updateOne(userAccount.getUserName(), userAccount,time);
		} else {
			hjAccountDBHelper.insert(userAccount);
		}
		hjAccountDBHelper.close();
	}
	/***
	 * 显示提示
	 * @param str
	 */
	private void ShowToast(String str)
	{
		Toast.makeText(HJRegActivity.this, str,
				Toast.LENGTH_SHORT).show();
	}
	/***
	 * 记录信息并且回调
	 * @param Newaccount
	 * @param response
	 */
	private void Bind(String Newaccount,JSONObject response){
		// _pwd still holds the password passed to doTempBind.
		storeAccount(Newaccount,_pwd);
		HJAccountCenter.saveLogonInfo(HJRegActivity.this, response);
		ResponseList rl = JsonParse.parseResponseList(response);
		// The parsed result is flagged with isLogin false before it is passed on.
		rl.setIsLogin(false);
		// This call, which saves an empty string to the file named by HJLoginActivity.TEMPNAME,
		// and the toast text are the only ways Bind differs from Reg.
		Tools.saveFile("", HJLoginActivity.TEMPNAME);
		// The account and logon data are stored before the result is reported, so they already
		// exist when onLoginFinished runs.
		onLoginFinished(0,"success",rl);
		ShowToast(FindResHelper.RStringStr("hj_toast_regbindsuccess"));
	}
	
	private void Reg(String account,JSONObject response){
		storeAccount(account,_pwd);
		HJAccountCenter.saveLogonInfo(HJRegActivity.this, response);
		ResponseList rl = JsonParse.parseResponseList(response);
		rl.setIsLogin(false);
		onLoginFinished(0,"success",rl);
		ShowToast(FindResHelper.RStringStr("hj_toast_regregsuccess"));
	}
	/**
	 * 60000 ms in total with 1000 ms ticks; the label shows whole seconds left, e.g. 59,400 ms
	 * left shows "59".
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btngetcode.setBackgroundResource(FindResHelper.RColor("hj_new_btngrey"));
			btngetcode.setText(millisUntilFinished / 1000 + "");
			btngetcode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			btngetcode.setBackgroundResource(FindResHelper.RColor("hj_newreggetcodeblue"));
			// The only place the button is enabled again, so a new code cannot be requested until
			// the countdown ends.
			btngetcode.setEnabled(true);
			btngetcode.setText(FindResHelper.RStringStr("hj_toast_reggetcode"));

		}
	};

}
