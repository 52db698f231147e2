/*
 * Defines the result codes the API returns. Each code is a shared ApiCode instance that pairs an
 * int code with a Chinese message and is built into the parent AbstractApiCode. Every code comes
 * as two constants: an int with the _C_ prefix, which is a constant expression and so can be used
 * in switch labels, and the ApiCode object built from that int. Callers hand these objects to
 * ApiResult helpers rather than making codes of their own, as DailyReportScheduler does with
 * ApiResult.error(ApiCode.UNKNOWN_ERROR).
 */
package cn.gallatec.ott.result;

/**
 * 返回码
 */
public class ApiCode extends AbstractApiCode {

    public static final int _C_OK = 200;
    /**
     * OK is the only code here with a null message, so code that reads the message of a result
     * must allow for null.
     */
    public static final ApiCode OK = new ApiCode(null, _C_OK);
    public static final int _C_NOT_FOUND = 404;
    public static final ApiCode NOT_FOUND = new ApiCode("请求资源不存在", _C_NOT_FOUND);
    public static final int _C_UNKNOWN_ERROR = 500;
    public static final ApiCode UNKNOWN_ERROR = new ApiCode("服务端内部错误", _C_UNKNOWN_ERROR);
    public static final int _C_NO_MOBILE = 505;
    public static final ApiCode NO_MOBILE = new ApiCode("未绑定手机号", _C_NO_MOBILE);
    public static final int _C_MOBILE_ERROR = 506;
    public static final ApiCode MOBILE_ERROR = new ApiCode("手机号码异常", _C_MOBILE_ERROR);
    public static final int _C_SERVER_ERROR = 500;
    /**
     * SERVER_ERROR uses 500, the same value as UNKNOWN_ERROR, with a different message. A client
     * that reads only the number cannot tell the two apart; only the message separates them.
     */
    public static final ApiCode SERVER_ERROR = new ApiCode("网络正忙,请稍后再试......", _C_SERVER_ERROR);
    public static final int _C_PARAMETER_ERROR = 400;
    public static final ApiCode PARAMETER_ERROR = new ApiCode("参数错误", _C_PARAMETER_ERROR);
    public static final int _C_UNAUTHORIZED = 401;
    public static final ApiCode UNAUTHORIZED = new ApiCode("未认证", _C_UNAUTHORIZED);
    public static final int _C_INVALID_TOKEN = 402;
    public static final ApiCode INVALID_TOKEN = new ApiCode("无效的Token", _C_INVALID_TOKEN);
    public static final int _C_ACCESS_DENIED = 403;
    public static final ApiCode ACCESS_DENIED = new ApiCode("访问被拒绝", _C_ACCESS_DENIED);
    public static final int _C_SIGNATURE_ERROR = 510;
    public static final ApiCode SIGNATURE_ERROR = new ApiCode("签名错误", _C_SIGNATURE_ERROR);
    public static final int _C_API_UPGRADE = 520;
    public static final ApiCode API_UPGRADE = new ApiCode("接口已升级", _C_API_UPGRADE);

    public static final int _C_APPID_NOT_EXIST = 530;
    public static final ApiCode APPID_NOT_EXIST = new ApiCode("应用id不存在", _C_APPID_NOT_EXIST);

    public static final int _C_MOBILE_EXIST = 430;
    public static final ApiCode MOBILE_EXIST = new ApiCode("手机号已存在", _C_MOBILE_EXIST);

    public static final int _C_RECORD_EXIST = 531;
    public static final ApiCode RECORD_EXIST = new ApiCode("记录已存在", _C_RECORD_EXIST);

    public static final int _C_PARAMETER_INVALID = 540;
    public static final ApiCode PARAMETER_INVALID = new ApiCode("参数验证不通过", _C_PARAMETER_INVALID);
    public static final int _C_OPERATION_FAIL = 550;
    public static final ApiCode OPERATION_FAIL = new ApiCode("操作失败", _C_OPERATION_FAIL);

    public static final int _C_RESOURCE_NULL = 600;
    public static final ApiCode RESOURCE_NULL = new ApiCode("用户对应资源为空", _C_RESOURCE_NULL);

    public static final int _C_SIGN = 555;
    public static final ApiCode SIGN = new ApiCode("获取验证码过于频繁", _C_SIGN);

    public static final int _C_VERIFICATION_CODE_ERROR = 556;
    public static final ApiCode VERIFICATION_CODE_ERROR = new ApiCode("验证码错误", _C_VERIFICATION_CODE_ERROR);

    /**
     * A 300 code marks an empty result rather than a failure; its message says there is no data
     * yet.
     */
    public static final int _C_NOT_RESOURSE = 300;
    public static final ApiCode NOT_RESOURSE = new ApiCode("暂无数据", _C_NOT_RESOURSE);

    public static final int _C_NO_UID = 506;
    /**
     * 506 is also the value of _C_MOBILE_ERROR, so a client matching on the number sees NO_UID and
     * MOBILE_ERROR as the same code.
     */
    public static final ApiCode NO_UID = new ApiCode("没有找到相关用户", _C_NO_UID);

    public static final int _C_PASSWORD_ERROR = 507;
    public static final ApiCode PASSWORD_ERROR = new ApiCode("没有找到相关用户", _C_PASSWORD_ERROR);

    public static final int _C_USER_ERROR = 508;
    public static final ApiCode USER_ERROR = new ApiCode("没有权限", _C_USER_ERROR);

    public static final int _C_FILE_TO_BIG = 405;
    public static final ApiCode FILE_TO_BIG = new ApiCode("文件过大", _C_FILE_TO_BIG);

    public static final int _C_FILE_UPLOAD_ERROR = 407;
    public static final ApiCode FILE_UPLOAD_ERROR = new ApiCode("上传文件失败", _C_FILE_UPLOAD_ERROR);

    public static final int _C_DEVICE_ERROR = 700;
    public static final ApiCode DEVICE_ERROR = new ApiCode("没有相关deviceCode信息", _C_DEVICE_ERROR);

    public static final int _C_DATA_ERROR = 701;
    public static final ApiCode DATA_ERROR = new ApiCode("数据异常", _C_DATA_ERROR);

    public static final int _C_UNIONID_ERROR = 703;
    public static final ApiCode UNIONID_ERROR = new ApiCode(" unionId为空", _C_UNIONID_ERROR);

    public static final int _C_NO_CHANNEL = 704;
    public static final ApiCode NO_CHANNEL = new ApiCode("渠道号不存在", _C_NO_CHANNEL);

    public static final int _C_GIVE_VOUVHER = 705;
    /**
     * 705 reports that the item was already claimed, as its message says.
     */
    public static final ApiCode GIVE_VOUVHER = new ApiCode("已领取", _C_GIVE_VOUVHER);


    /**
     * Takes the message first and the code second, the reverse of the parent constructor, and
     * swaps them when calling super. Keep this argument order when adding constants, or the
     * message and code will land in the wrong fields. Being protected, it can be called only from
     * this class, its subclasses or its package.
     */
    protected ApiCode(String message, int code) {
        super(code, message);
    }
}
