/*
 * Unpaid or paid states, each with a label returned by getName and toString.
 */
package cn.gallatec.ott.enums;

/**
 * 支付状态
 */
public enum PayStatusEnum {
    UNPAID("未支付"),
    SUCCESS("支付成功");

    String name;

    PayStatusEnum(String name) {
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
