/*
 * Tells shop statistics about hot-selling courses apart from those about resources.
 */
package cn.gallatec.ott.enums;

public enum ShopStatisticsTypeEnum {
    //类型：热卖课，资源
    SALE_COURSE("热卖课"),
    RESOURCE("资源");

    private String name;

    ShopStatisticsTypeEnum(String name) {
        this.name = name;
    }
}
