/*
 * Holds the four views of one payment-item row, cached as the row's tag.
 */
package com.rallero.huanjia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OverseasViewHolder {
	RelativeLayout relativeLayout;
	TextView textView;
	TextView tv_bit;
	ImageView pic;
}
