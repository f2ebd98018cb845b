/*
 * Holds one shared record of a virtual currency change: amount, currency type, source, running
 * total and whether it was a gain or a spend. The private constructor and getInstance make every
 * caller get the same object, so values set by one caller are seen by all others and persist until
 * overwritten.
 */
package com.norrenor.data.models;

public class Virtual_Coin {

    private static Virtual_Coin virtual_coin = null;
	int coinNum;  //虚拟货币数量
	int coinType;  //货币类型
	String approach = ""; //产生此货币的途径
	int totalCoin;    //此货币总共有多少
	boolean isGain;   //true表示赚取，false代表消费
	
	private Virtual_Coin(){}
	
	/**
	 * The class lock lets only one thread create the instance; each later call returns that same
	 * object.
	 */
	public static Virtual_Coin getInstance(){  
		synchronized(Virtual_Coin.class){
		    if(virtual_coin == null){  
		    	virtual_coin = new Virtual_Coin();  
		    }
		}
	
		return virtual_coin;  
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public int getCoinType() {
		return coinType;
	}

	public void setCoinType(int coinType) {
		this.coinType = coinType;
	}

	public String getApproach() {
		return approach;
	}

	public void setApproach(String approach) {
		this.approach = approach;
	}

	public int getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(int totalCoin) {
		this.totalCoin = totalCoin;
	}

	public boolean isGain() {
		return isGain;
	}

	public void setGain(boolean isGain) {
		this.isGain = isGain;
	}

}
