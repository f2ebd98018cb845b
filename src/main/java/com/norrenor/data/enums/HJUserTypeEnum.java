/*
 * User kinds mapped to the int codes 1 and 2, read back through getValue.
 */
package com.norrenor.data.enums;

public enum HJUserTypeEnum {

	Normal(1),//实名用户
	Temp(2);//临时用户


    private final int value;

    HJUserTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
