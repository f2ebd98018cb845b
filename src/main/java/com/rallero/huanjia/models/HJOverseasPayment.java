/*
 * Builds the list of payment channels offered to the user: one method per screen orientation, plus
 * a combined one. All three clear and refill the same static list and then return it. A list that
 * a caller got earlier is therefore replaced in place by the next call.
 */
package com.rallero.huanjia.models;

import com.rallero.huanjia.utils.FindResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 * 
 */
public class HJOverseasPayment {
	// 资源Id定义
	protected static final String OverseasPayment = "hj_overseaspaymenttype";// 海外-名字
	protected static final String OverseasPaymentpic = "hj_overseas";// 海外-ICON

	/**
	 * Shared by every method, so a returned list stays valid only until the next call.
	 */
	private static List<HJPMItem> mPMList = new ArrayList<HJPMItem>();

	public static List<HJPMItem> HJPortraitGetType() {
		mPMList.clear();
		mPMList.add(new HJPMItem()// 支付方式(竖屏)
				.setItemId(0)// 支付方式ID
				.setPMId("googlepay")// 支付渠道ID
				.setPMName(FindResHelper.RStringStr(OverseasPayment + 1)));// 支付渠道名字

		return mPMList;
	}

	public static List<HJPMItem> HJLandscapeGetType() {
		mPMList.clear();
		mPMList.add(new HJPMItem()// 支付方式(横屏)
				.setItemId(0)// 支付方式ID
				.setPMId("googlepay")// 支付渠道ID
				.setPMName(FindResHelper.RStringStr(OverseasPayment + 1)));// 支付渠道名字

		return mPMList;
	}
	
	public static List<HJPMItem> HJAllGetType() {
		mPMList.clear();
		mPMList.add(new HJPMItem()
				.setItemId(0)
				.setPMId("googlepay")
				.setPMName(FindResHelper.RStringStr(OverseasPayment + 1)));			
		return mPMList;
	}
}
