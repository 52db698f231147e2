/*
 * Three block target kinds with labels; toString returns the label, while name() and valueOf use
 * the constant.
 */
package cn.gallatec.ott.enums;

/**
 * 区块目标类型
 */
public enum TargetTypeEnum {
    COURSE("课程"),
    TOPIC("专题"),
    SCHEDULE("课程表");

    String name;

    TargetTypeEnum(String name) {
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
