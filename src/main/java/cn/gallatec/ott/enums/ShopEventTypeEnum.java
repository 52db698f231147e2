/*
 * Two resource kinds for user events, each holding a label that toString returns.
 */
package cn.gallatec.ott.enums;

/**
 * 用户事件的资源类型
 */
public enum ShopEventTypeEnum {
    SALE_COURSE("热卖课"),
    RESOURCE("资源");

    String name;

    ShopEventTypeEnum(String name) {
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
