/*
 * Two play modes, each carrying a display label that getName and toString both return instead of
 * the constant name.
 */
package cn.gallatec.ott.enums;

/**
 * 是否连续播放
 */
public enum ContinuityEnum {
    DISCONTINUOUS_PLAY("不连续播放"),
    CONTINUOUS_PLAY("连续播放");

    String name;

    ContinuityEnum(String name) {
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
