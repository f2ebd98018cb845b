/*
 * Ways a currency change came about, each carrying the lowercase string code that getValue
 * returns.
 */
package com.norrenor.data.enums;

public enum HJApproachEnum {

//	充值（只针对真实货币）
	Buy("buy"),
//	赠送
	Award("award"),
//	其他（只能针对虚拟货币）
	Other("other");
	
	private final String value;

    HJApproachEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
