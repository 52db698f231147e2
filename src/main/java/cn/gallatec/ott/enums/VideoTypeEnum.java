/*
 * Landscape or portrait video, each with a label returned by toString in place of the constant.
 */
package cn.gallatec.ott.enums;

/**
 * 作品视频类型
 */
public enum VideoTypeEnum {
    HORIZONTAL("横屏"),
    VERTICAL("竖屏");

    String name;

    VideoTypeEnum(String name) {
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
