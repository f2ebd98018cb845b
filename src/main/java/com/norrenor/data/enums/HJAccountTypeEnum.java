/*
 * Account kinds, each tied to a fixed int code returned by getValue; the codes run from 0 to 15 in
 * declaration order.
 */
package com.norrenor.data.enums;

public enum HJAccountTypeEnum {

    Anonymous(0),//匿名
	Registered(1),//注册
	SinaWeibo(2),//新浪微博
	QQ(3),//QQ
	QQWeibo(4),//腾迅微博
	ND91(5),
	
	//自定义类型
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

    HJAccountTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
