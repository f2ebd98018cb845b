/*
 * Builds the loading dialog only through createDialog, because the constructor is private: the
 * style is resolved by name and the content view is set before the dialog is returned.
 */
package com.rallero.huanjia.widget;

import android.app.Dialog;
import android.content.Context;

import com.rallero.huanjia.utils.FindResHelper;

/**
 * The SDK screens' loading dialog: layout hj_loading_dialog in style HJLoadingDialog.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		// A style that is not found gives 0, and Dialog then falls back to the context's default
		// dialog theme.
		int style = context.getResources().getIdentifier("HJLoadingDialog", "style", context.getPackageName());
		CustomProgressDialog dialog = new CustomProgressDialog(context, style);
		dialog.setContentView(FindResHelper.RLayout("hj_loading_dialog"));
		return dialog;
	}
}
