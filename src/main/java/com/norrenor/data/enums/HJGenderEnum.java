/*
 * Gender values mapped to the int codes 0, 1 and 2 that getValue returns.
 */
package com.norrenor.data.enums;

public enum HJGenderEnum {

	//未知
	UnKnow(0),
	//男性
	Male(1),
	//女性
	Female(2);

	private final int value;

    HJGenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
