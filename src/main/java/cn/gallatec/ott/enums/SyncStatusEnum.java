/*
 * Not-synced or synced state of an order, with toString returning the label rather than the
 * constant name.
 */
package cn.gallatec.ott.enums;

/**
 * 订单同步基础平台状态
 */
public enum SyncStatusEnum {
    NOT_UPDATED("未同步"),
    UPDATED("已同步");

    String name;

    SyncStatusEnum(String name) {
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
