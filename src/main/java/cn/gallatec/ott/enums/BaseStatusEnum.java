/*
 * A two-valued enabled/disabled status with a display name, a set of statuses meant to be shown,
 * and a decoder from integers.
 */
package cn.gallatec.ott.enums;

import java.util.HashSet;
import java.util.Set;

/**
 * 基本状态
 */
public enum BaseStatusEnum {
    ABNORMAL("不正常"),
    NORMAL("正常");

    /**
     * After class initialisation the static block has put only NORMAL in this set.
     */
    public static Set<BaseStatusEnum> show = new HashSet<>();

    static {
        show.add(NORMAL);
    }

    /**
     * Maps 0 to ABNORMAL and 1 to NORMAL, matching declaration order; null or any other number
     * gives null.
     */
    public static BaseStatusEnum getBaseStatusEnum(Integer value){
        if (value == null) {
            return null;
        }
        switch (value){
            case 0: return ABNORMAL;
            case 1: return NORMAL;
            default: return null;
        }
    }
    String name;

    BaseStatusEnum(String name) {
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
