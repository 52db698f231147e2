/*
 * Three content kinds, video, image and courseware, whose toString returns the label instead of
 * the constant.
 */
package cn.gallatec.ott.enums;

/**
 * 区块内容类型
 */
public enum ShopContentTypeEnum {
    VIDEO("视频"),
    IMAGE("图片"),
    WARE("课件");

    String name;

    ShopContentTypeEnum(String name) {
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
