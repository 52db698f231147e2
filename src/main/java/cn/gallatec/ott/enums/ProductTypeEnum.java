/*
 * Three order product kinds with labels; MEMBER is declared second, so its ordinal() is 1, and
 * toString returns the label.
 */
package cn.gallatec.ott.enums;

/**
 * 订单产品类型（product_type = 1 为会员产品）
 */
public enum ProductTypeEnum {
    COURSE("课程"),
    MEMBER("会员"),
    LEARNING_CARD("学习卡");

    String name;

    ProductTypeEnum(String name) {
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
