/*
 * Three platforms with labels; toString gives the label, so use name() where the constant text is
 * needed.
 */
package cn.gallatec.ott.enums;

/**
 * 平台类型
 */
public enum PlatformTypeEnum {
    TV("电视"),
    MOBILE("手机"),
    WX("微信");

    String name;

    PlatformTypeEnum(String name) {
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
