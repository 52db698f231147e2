/*
 * Review states of a submitted work: not submitted, submitted, listed, rejected and delisted, each
 * with a Chinese label.
 */
package cn.gallatec.ott.enums;

/**
 * 作品状态
 */
public enum OpusStatusEnum {
    UNCOMMIT("未提交"),
    COMMIT("已提交"),
    SUCCESS("已上架"),
    FAIL("已驳回"),
    REMOVED("已下架");

    String name;

    OpusStatusEnum(String name) {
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
