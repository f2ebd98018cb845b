/*
 * Reason kinds; the only constant is Other, whose getValue returns "other".
 */
package com.norrenor.data.enums;

public enum HJReasonEnum {

//	自定义
	Other("other");
	
	private final String value;

    HJReasonEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
