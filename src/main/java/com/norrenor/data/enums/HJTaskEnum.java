/*
 * Task categories with int codes 0 to 6 in declaration order, read through getValue; the
 * meaningless entry takes 0.
 */
package com.norrenor.data.enums;

public enum HJTaskEnum {

	//无意义
	nothing(0),
//	新手任务
	GuideLine(1),
//	主线任务
	MainLine(2),
//	支线任务
	BranchLine(3),
//	日常、活动、其它
	Daily(4),
	Activity(5),
	Other(6);
	
    private final int value;

    HJTaskEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
	
}
