/*
 * Identifies class schedules by grade or program, each with a Chinese display name and a lowercase
 * key.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 课表code
 */
public enum ScheduleCodeEnum {
    PRIMARY_FIRST_GRADE("小学一年级","primary_first_grade"),
    PRIMARY_SECOND_GRADE("小学二年级","primary_second_grade"),
    PRIMARY_THREE_GRADE("小学三年级","primary_three_grade"),
    PRIMARY_SENIOR_GRADE("小学四年级","primary_senior_grade"),
    MIDDLE_ENGLISH("中学英语特殊句式","middle_english"),
    KINDERGARTEN("爱上幼儿园","kindergarten"),
    PRESCHOOL("学前领先班","preschool"),
    ;

    String name;
    /**
     * Each key is the constant name in lower case, e.g. MIDDLE_ENGLISH has "middle_english";
     * toString returns the display name, not the key.
     */
    String key;

    ScheduleCodeEnum(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return name;
    }
}
