/*
 * Actions recorded in a shop, such as playing, viewing details, opening courses or courseware,
 * scanning a QR code, requesting a verification code, and payment success or failure.
 */
package cn.gallatec.ott.enums;

/**
 * @description: 动作
 */
public enum ShopActionEnum {
    PLAY("播放"),
    DETAIL("查看详情"),
    COURSE("课程"),
    SALE_COURSE("热卖课"),
    COURSE_WARE("课件"),
    SCAN_QR_CODE("扫码"),
    VERIFICATION_CODE("获取验证码"),
    PAY_SUCCESS("支付成功"),
    PAY_FAIL("支付失败"),

    SHOP("店铺页");
    String name;

    ShopActionEnum(String name) {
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
