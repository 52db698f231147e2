/*
 * Order kinds: yearly and monthly packages, recurring monthly subscription, paid knowledge course
 * and learning card, each with a Chinese label.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 订单类型枚举
 */
public enum OrderTypeEnum {
    YEAR("年包"),
    MONTH("月包"),
    CONSECUTIVE_MONTH("连续包月"),
    COURSE("知识付费"),
    LEARNING_CARD("学习卡"),
    ;
    
    String name;
    
    OrderTypeEnum(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    
    @Override
    public String toString() {
        return name;
    }

}
