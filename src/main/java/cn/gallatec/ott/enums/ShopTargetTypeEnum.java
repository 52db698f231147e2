/*
 * What a shop block points at: an image, video, shop, course, URL or single-course sale, each with
 * a Chinese label.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 区块目标类型
 */
public enum ShopTargetTypeEnum {
    IMAGE("图片"),
    VIDEO("视频"),
    SHOP("店铺"),
    COURSE("课程"),

    URL("URL"),
    SALE_COURSE("单课售卖")

    ;

    String name;

    ShopTargetTypeEnum(String name) {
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
