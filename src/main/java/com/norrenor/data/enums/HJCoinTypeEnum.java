/*
 * Currency kinds, each carrying a lowercase string code returned by getValue, including "nothing"
 * for the meaningless entry.
 */
package com.norrenor.data.enums;

public enum HJCoinTypeEnum {

	//无意义
	nothing("nothing"),
//	钻石
	Diamond("diamond"),
//	金币
	Coin("coin"),
//	其它
	Other("other");

	private final String value;

    HJCoinTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
	
}
