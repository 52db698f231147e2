/*
 * Three device kinds with display labels; toString yields the label, so logs and string joins show
 * it.
 */
package cn.gallatec.ott.enums;

/**
 * 设备类型
 */
public enum DeviceTypeEnum {
    TV("电视"),
    MOBILE("手机"),
    WECHAT("微信");

    String name;

    DeviceTypeEnum(String name) {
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
