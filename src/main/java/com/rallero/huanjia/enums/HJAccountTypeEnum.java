/*
 * Gives each login account type a fixed integer code, read back through getValue; the codes run
 * from 0 to 15 in declaration order.
 */
package com.rallero.huanjia.enums;

/**
 * 用户类型，0游客登录，1普通账号登录，2微博登录，3QQ登录
 * 
 */
public enum HJAccountTypeEnum {

    /** 游客 */
    Anonymous(0),
    /** 注册账号 */
    Registered(1),
    /** 新浪微博 */
    SinaWeibo(2),
    /** QQ */
    QQ(3),
    /** QQ微博 */
    QQWeibo(4),
    /** 91 */
    ND91(5),
    /**
     * These generic constants continue the numbering from 6 through 15.
     */
    Type1(6),
    Type2(7),
    Type3(8),
    Type4(9),
    Type5(10),
    Type6(11),
    Type7(12),
    Type8(13),
    Type9(14),
    Type10(15);

    private final int value;

    private HJAccountTypeEnum(int value) {
        this.value = value;
    }

    /**
     * 获取值
     */
    public int getValue() {
        return value;
    }
}
