/*
 * Three product editions, TV, mobile and WeChat, each with a label that toString and getName
 * return.
 */
package cn.gallatec.ott.enums;

/**
 * 产品版本
 */
public enum ProductVersionEnum {
    TV("电视版"),
    MOBILE("手机版"),
    WX("微信版");

    String name;

    ProductVersionEnum(String name) {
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
