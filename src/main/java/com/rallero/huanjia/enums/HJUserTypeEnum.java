/*
 * Pairs the two user kinds with the integer codes 1 and 2, read back through getValue.
 */
package com.rallero.huanjia.enums;

/**
 * 1.普通用户 2.游客
 * 
 */
public enum HJUserTypeEnum {
    /** 普通用户 */
    Normal(1),
    /** 游客 */
    Temp(2);

    private final int value;

    private HJUserTypeEnum(int value) {
        this.value = value;
    }

    /**
     * 获取值
     */
    public int getValue() {
        return value;
    }
}
