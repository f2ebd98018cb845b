/*
 * Holds the parameters of one purchase request. Every setter returns this, so a request can be
 * built in one chained expression. The copy constructor duplicates another request. String fields
 * start empty rather than null, and quantity starts at 1.
 */
package com.rallero.huanjia.models;

/**
 * 支付请求的参数封装
 * 
 */
public class HJPayRequest extends HJResponse {

    private String uid = ""; // 账号Id
    private String playerid = ""; // 角色Id
    private String subject = ""; // 商品名字
    private String detail = ""; // 具体描述
    private double price = 0; // 单价
    /**
     * Defaults to 1, so a request that never calls setQuantity buys a single item.
     */
    private int quantity = 1; // 数量,默认1
    /**
     * Kept separately from price and quantity, and nothing here derives it. A caller setting price
     * 6 and quantity 2 must also set 12 here, or it stays 0.
     */
    private double totalFee = 0; // 总金额
    private String notify = ""; // 支付通知地址
    /**
     * Stored and returned exactly as given; this class never reads or alters it.
     */
    private String extra = ""; // 透传参数
    private String goodsId = ""; // 商品标识
    private String currency = ""; // 结算货币
    /**
     * Defaults to false, so an item is treated as a one-time purchase unless setSubscription(true)
     * is called.
     */
    private boolean isSubscription = false; // 是否为订阅型商品

    public HJPayRequest() {

    }

    /**
     * pr must be non-null, since each value is read through its getters. Only the twelve fields
     * declared in this class are taken; state inherited from HJResponse is left at its defaults.
     */
    public HJPayRequest(HJPayRequest pr) {
        uid = pr.getUid();
        playerid = pr.getPlayerid();
        subject = pr.getSubject();
        detail = pr.getDetail();
        totalFee = pr.getTotalFee();
        quantity = pr.getQuantity();
        price = pr.getPrice();
        notify = pr.getNotify();
        extra = pr.getExtra();
        goodsId = pr.getGoodsId();
        currency = pr.getCurrency();
        isSubscription = pr.isSubscription();
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    /**
     * Returns this, like the other setters, so it can sit anywhere in a builder chain.
     */
    public HJPayRequest setSubscription(boolean isSubscription) {
        this.isSubscription = isSubscription;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public HJPayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public HJPayRequest setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public HJPayRequest setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public HJPayRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getPlayerid() {
        return playerid;
    }

    public HJPayRequest setPlayerid(String playerid) {
        this.playerid = playerid;
        return this;
    }

    public String getNotify() {
        return notify;
    }

    public HJPayRequest setNotify(String notify) {
        this.notify = notify;
        return this;
    }

    public HJPayRequest setPrice(double price) {
        this.price = price;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public HJPayRequest setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public HJPayRequest setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public HJPayRequest setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public HJPayRequest setTotalFee(double totalFee) {
        this.totalFee = totalFee;
        return this;
    }

}
