/*
 * Three billing kinds, year, month and consecutive month, each carrying a label that toString
 * returns.
 */
package cn.gallatec.ott.enums;

/**
 * 付费类型
 */
public enum PayTypeEnum {
    YEAR("年包"),
    MONTH("月包"),
    CONSECUTIVE_MONTH("连续包月");

    String name;

    PayTypeEnum(String name) {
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
