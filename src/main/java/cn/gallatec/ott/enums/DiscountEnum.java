/*
 * A yes/no discount flag whose toString returns the Chinese label rather than NO or YES.
 */
package cn.gallatec.ott.enums;

/**
 * 是否优惠
 */
public enum DiscountEnum {
    NO("否"),
    YES("是");

    String name;

    DiscountEnum(String name) {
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
