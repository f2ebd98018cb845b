/*
 * Holds the three views of one row that has a delete button.
 */
package com.rallero.huanjia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	RelativeLayout relativeLayout;
	TextView textView;
	ImageView delBtn;
}
