/*
 * Binds a list of payment-method items to list rows, each showing the item's name and a PNG icon
 * read from the app assets under norrenor/icon, with default.png as fallback. getView inflates a
 * layout looked up by name through FindResHelper and stores the child views in an
 * OverseasViewHolder tag, so recycled rows skip the lookups. It then fills those views from
 * getItem. The item list is held by reference: HJPaymentGetAll swaps it and HJPaymentClean empties
 * it in place. A click listener can be stored through setOnClicked, but getView wires no clicks to
 * it.
 */
package com.rallero.huanjia.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallero.huanjia.models.HJPMItem;
import com.rallero.huanjia.utils.FindResHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HJPaymentAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so getCount returns 0 when the constructor receives null.
	 */
	private List<HJPMItem> list = new ArrayList<HJPMItem>();
	private Context mContext;

	public interface OnClicked {
		public void onItemSelected(int position);

		public void onItemDelete(int position);
	}

	public OnClicked mOnClicked;

	public HJPaymentAdapter(Context context, List<HJPMItem> list) {
		mContext = context;
		// A null argument keeps the empty default. A non-null list is held by reference, so
		// HJPaymentClean and HJPaymentGetAll later clear the caller's own list.
		if (list != null)
			this.list = list;
	}

	/**
	 * 清空所有数据
	 */
	public void HJPaymentClean() {
		// Does not call notifyDataSetChanged, so the caller must do so for attached views to
		// refresh.
		list.clear();
	}

	/**
	 * 添加所有数据不追加（用于更新）
	 */
	public void HJPaymentGetAll(List<HJPMItem> list) {
		// clear() empties the list object held until now, which may be the caller's own list from
		// the constructor or an earlier call, unless it is the list passed in. The new list is then
		// held by reference.
		if (this.list != list)
			this.list.clear();
		// The first notify lets views redraw against the emptied list before the swap, and the
		// second one shows the new items. A null argument is stored as is, unlike in the
		// constructor, so getCount would then throw.
		this.notifyDataSetChanged();
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OverseasViewHolder holder = null;
		if (convertView == null) {
			holder = new OverseasViewHolder();
			// The layout is found by name at runtime instead of through R constants, and it is
			// inflated without a parent.
			convertView = LayoutInflater.from(mContext).inflate(FindResHelper.RLayout("hj_overseaspayment_item_sec"), null);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(FindResHelper.RId("hj_paymentitem_rela"));
			holder.textView = (TextView) convertView.findViewById(FindResHelper.RId("hj_paymentitem_text"));
			holder.pic = (ImageView) convertView.findViewById(FindResHelper.RId("hj_paymentitem_image"));
			holder.tv_bit = (TextView) convertView.findViewById(FindResHelper.RId("hj_paymentitem_text2"));
			convertView.setTag(holder);
		} else {
			holder = (OverseasViewHolder) convertView.getTag();
		}
		try {
			HJPMItem item = (HJPMItem) getItem(position);
			// The icon file is named after the item's name, so that name must match an asset file
			// exactly.
			Bitmap img = getImage(item.getPMName());
			// When neither the named icon nor default.png loads, the ImageView is left untouched,
			// so a recycled row keeps its previous icon.
			if (img != null) {
				holder.pic.setImageBitmap(img);
			}
			holder.textView.setText(item.getPMName());
			// Only the exact, case-sensitive name cryptocurrency shows the second label and gets
			// 10 px of bottom padding.
			if (holder.textView.getText().equals("cryptocurrency")) {
				holder.tv_bit.setVisibility(View.VISIBLE);
				holder.tv_bit.setText(FindResHelper.RStringStr("hj_overseaspaymentbitcoin"));
				holder.textView.setPadding(0, 0, 0, 10);
			} else {
				// Recycled rows must hide the label and drop its padding again, or a row that once
				// showed cryptocurrency would keep them.
				holder.tv_bit.setVisibility(View.GONE);
				holder.textView.setPadding(0, 0, 0, 0);
			}
		} catch (Exception e) {
			// Any exception while binding clears the icon, and both text views keep whatever they
			// already held.
			holder.pic.setImageBitmap(null);
		}
		return convertView;
	}

	public void setOnClicked(OnClicked mOnClicked) {
		this.mOnClicked = mOnClicked;
	}

	// 图标路径
	public static final String PM_ICON_PARTH = "norrenor/icon";

	// 从Asset获取图片
	private Bitmap getImage(String imageName) {
		// For example, the name "card" gives "norrenor/icon/card.png". The name must match the asset
		// file name, including case.
		String imgPath = PM_ICON_PARTH + File.separator + imageName + ".png";
		// The stream is closed by try-with-resources. A missing asset raises IOException, which is
		// logged and leaves bm null, and data that can't be decoded also gives null.
		AssetManager am = mContext.getAssets();
		Bitmap bm = null;
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inDensity = mContext.getResources().getDisplayMetrics().densityDpi;
		bfo.inScaled = true;
		try (InputStream in = am.open(imgPath)) {
			bm = BitmapFactory.decodeStream(in, null, bfo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Falls back to norrenor/icon/default.png. If that also fails, the method returns null.
		if (bm == null) {
			String defaultImagePath = PM_ICON_PARTH + File.separator + "default" + ".png";
			try (InputStream in = am.open(defaultImagePath)) {
				bm = BitmapFactory.decodeStream(in, null, bfo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

}
