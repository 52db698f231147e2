/*
 * Three play modules with labels; toString returns the label, and valueOf needs the constant name.
 */
package cn.gallatec.ott.enums;

/**
 * 播放模块
 */
public enum ModuleTypeEnum {
    COURSE("课程"),
    TOPIC("专题"),
    SCHEDULE("课程表");

    String name;

    ModuleTypeEnum(String name) {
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
