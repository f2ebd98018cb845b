/*
 * Item kinds; the only constant is Other, whose getValue returns "other".
 */
package com.norrenor.data.enums;

public enum HJItemTypeEnum {

//	自定义
	Other("other");
	
	private final String value;

    HJItemTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
