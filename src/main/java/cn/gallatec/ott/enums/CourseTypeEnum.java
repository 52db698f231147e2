/*
 * Two course kinds, each with a label; toString returns that label, while name() still gives the
 * constant.
 */
package cn.gallatec.ott.enums;

/**
 * 课程类型
 */
public enum CourseTypeEnum {
    LIBRARY("课程库"),
    KNOWLEDGE("知识付费");

    String name;

    CourseTypeEnum(String name) {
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
