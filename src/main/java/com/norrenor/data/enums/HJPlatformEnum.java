/*
 * Mobile platforms, each mapped to an int code from 1 to 3 that getValue returns.
 */
package com.norrenor.data.enums;

public enum HJPlatformEnum {

	Ios(1),//Apple
	Adr(2),//Android
	Wp(3);//Windows Phone

    private final int value;

    HJPlatformEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
