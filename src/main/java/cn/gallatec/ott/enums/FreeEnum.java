/*
 * Paid or free marker whose toString returns its label, not UNFREE or FREE.
 */
package cn.gallatec.ott.enums;

/**
 * 是否免费
 */
public enum FreeEnum {
    UNFREE("收费"),
    FREE("免费");

    String name;

    FreeEnum(String name) {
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
