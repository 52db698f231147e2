/*
 * Two back-office account kinds, each with a label that getName and toString return.
 */
package cn.gallatec.ott.enums;

/**
 * 后台用户类型
 */
public enum UserTypeEnum {
    CMS("后台管理"),
    SHOP("微小店");

    String name;

    UserTypeEnum(String name) {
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
