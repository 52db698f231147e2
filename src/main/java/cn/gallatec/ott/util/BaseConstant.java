/*
 * String constants shared by the service: business codes used with the iaas platform, the member
 * product id, the Tianjin Unicom service id, and Redis key names. BIZ_CODE and ORDER_BIZ_CODE hold
 * the same value. Keys ending in a colon are prefixes; the rest are whole keys.
 */
package cn.gallatec.ott.util;

/**
 * 常量
 */
public class BaseConstant {

    /**
     * iaas 权限逻辑编码
     */
    public static final String BIZ_CODE = "klxt";
    /**
     * iaas 订单业务编码
     */
    public static final String ORDER_BIZ_CODE = "klxt";
    /**
     * 会员产品 id
     */
    public static final String KLXT_MEMBER_ORDER_PRODUCT_ID = "1001";
    /**
     * 天津联通业务 id
     */
    public static final String KLXT_TJ_UNICOM_SERVICE_ID = "klxt_tj_unicom";

    /**
     * redis key
     */
    public static final String START_IMG = "ott:channel:list";
    /**
     * Block keys come one per section: pay, preschool, primary and middle school. The category
     * keys below follow the same four-way split.
     */
    public static final String PAY_BLOCK = "ott:block:pay";
    public static final String PRESCHOOL_BLOCK = "ott:block:preschool";
    public static final String PRIMARY_SCHOOL_BLOCK = "ott:block:primary";
    public static final String MIDDLE_SCHOOL_BLOCK = "ott:block:middle";
    public static final String PAY_CATEGORY = "ott:category:pay";
    public static final String PRESCHOOL_SCHOOL_CATEGORY = "ott:category:preschool";
    public static final String PRIMARY_SCHOOL_CATEGORY = "ott:category:primary";
    public static final String MIDDLE_SCHOOL_CATEGORY = "ott:category:middle";
    /**
     * The free and all play-URL prefixes differ only in that segment, so the two kinds of entry
     * live under separate keys.
     */
    public static final String COURSE_PLAY_URL_FREE = "ott:course:playUrl:free:";
    public static final String COURSE_PLAY_URL_ALL = "ott:course:playUrl:all:";
    public static final String SCHEDULE_PAGE = "ott:schedule:page:";
    public static final String VERIFICATION_CODE_PREFIX = "ott:verificationCode:";
    public static final String WX_SESSION_KEY_PREFIX = "ott:wx:sessionKey:";
}
