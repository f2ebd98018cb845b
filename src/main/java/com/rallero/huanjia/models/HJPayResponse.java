/*
 * Holds one process-wide payment record. getInstance creates it lazily, setPay stores the
 * request's fields, and the separate setters add the total fee, currency, language, order number
 * and pay type in later steps. clean swaps in a fresh record, but code that still holds the old
 * reference keeps seeing the old values.
 */
package com.rallero.huanjia.models;

/**
 * The payment under way, shared like ResponseList: the pay screen fills it from the request,
 * the order and the store, and the pay listener receives it.
 */
public class HJPayResponse extends HJResponse {

	private static final long serialVersionUID = 1L;

	private static HJPayResponse payResponse = null;

	private HJPayResponse() {
	}

	/**
	 * The class lock stops two threads that arrive together from each creating an instance.
	 */
	public static HJPayResponse getInstance() {
		synchronized (HJPayResponse.class) {
			if (payResponse == null) {
				payResponse = new HJPayResponse();
			}
		}
		return payResponse;
	}

	/** Replaces the instance, so later getInstance calls see an empty payment. */
	public static void clean() {
		// Only getInstance calls made after this one see the new record.
		payResponse = new HJPayResponse();
	}

	/**
	 * Strings start as "", quantity as 1 and amounts as 0, so an unfilled payment reads as empty
	 * values rather than null.
	 */
	private String uid = "";
	private String playerid = "";
	private String subject = "";
	private String detail = "";
	private double totalFee = 0;
	private int quantity = 1;
	private double price = 0;
	private String goodsId = "";
	private String notify = "";
	private String extra = "";
	private String currency = "";
	private String language = "";
	private String outRradeNo = "";
	private String payType = "";

	/**
	 * Overwrites eleven fields but leaves language, order number and pay type untouched, so those
	 * keep their earlier values unless clean ran first.
	 */
	public void setPay(String uid, String playerid, String subject, String detail, double totalFee, int quantity,
			double price, String goodsId, String notify, String extra, String currency) {
		this.uid = uid;
		this.playerid = playerid;
		this.subject = subject;
		this.detail = detail;
		this.totalFee = totalFee;
		this.quantity = quantity;
		this.price = price;
		this.goodsId = goodsId;
		this.notify = notify;
		this.extra = extra;
		this.currency = currency;
	}

	public String getUid() {
		return uid;
	}

	public String getPlayerid() {
		return playerid;
	}

	public String getSubject() {
		return subject;
	}

	public String getDetail() {
		return detail;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getPrice() {
		return price;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getExtra() {
		return extra;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getOutRradeNo() {
		return outRradeNo;
	}

	public void setOutRradeNo(String outRradeNo) {
		this.outRradeNo = outRradeNo;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	@Override
	public String toString() {
		// Only seven fields appear here. For example, the output contains " uid:" + uid followed
		// by goodsId, totalFee, currency, extra and payType.
		return "HJPayResponse outRradeNo:" + outRradeNo + " uid:" + uid + " goodsId:" + goodsId + " totalFee:" + totalFee
				+ " currency:" + currency + " extra:" + extra + " payType:" + payType;
	}
}
