/*
 * Stages of a scheduled lesson: preview, review, in-class quiz, per-lesson practice and the home
 * page, each with a Chinese label.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 环节
 */
public enum ScheduleStepEnum {
    PREPARE("预习"),
    REVIEW("复习"),
    QUIZ("随堂测验"),
    REVIEW_QUIZ("一课一练"),
    INDEX("首页"),
    ;

    String name;

    ScheduleStepEnum(String name) {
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
