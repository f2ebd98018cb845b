/*
 * Serves as the base of the SDK's activities: it keeps the window in full-screen immersive mode
 * and gives each subclass a progress dialog. hideNavigationBar runs before super.onCreate and
 * again each time the window regains focus. Subclasses implement initView and call
 * onLoginFinished, which forwards the login result to HJAccountCenter and then finishes the
 * activity.
 */
package com.rallero.huanjia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.rallero.huanjia.account.HJAccountCenter;
import com.rallero.huanjia.models.ResponseList;
import com.rallero.huanjia.widget.CustomProgressDialog;

public abstract class BaseActivity extends Activity {

	protected CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideNavigationBar();
		super.onCreate(savedInstanceState);
		progressDialog = CustomProgressDialog.createDialog(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideNavigationBar();
		}
	}

	/**
	 * 初始化布局文件
	 */
	public abstract void initView();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Builds a fresh dialog for the new intent and replaces the reference without dismissing
		// the old dialog.
		progressDialog = CustomProgressDialog.createDialog(this);
	}

	public void onLoginFinished(int ret, String res, ResponseList paramUser) {
		HJAccountCenter.onLoginFinished(ret, res, paramUser);
		finish();
	}

	/**
	 * 全屏
	 */
	public void hideNavigationBar() {
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |

		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |

		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |

		View.SYSTEM_UI_FLAG_FULLSCREEN |

		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		// Below KITKAT no flags are applied at all, so the bars stay visible there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 沉浸式（粘性）
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
}
