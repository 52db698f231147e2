/*
 * Two viewing-record kinds, course or topic, each with a label that toString returns.
 */
package cn.gallatec.ott.enums;

/**
 * 观看记录类型
 */
public enum HistoryTypeEnum {
    COURSE("课程"),
    TOPIC("专题");

    String name;

    HistoryTypeEnum(String name) {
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
