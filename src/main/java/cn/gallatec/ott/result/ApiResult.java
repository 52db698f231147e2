/*
 * Uniform response wrapper whose accessors come from Lombok's @Data; the static factories set code
 * and success so callers never fill them by hand. ok() leaves message null and error() leaves data
 * null.
 */
package cn.gallatec.ott.result;

import java.io.Serializable;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class ApiResult<T> implements Serializable {

    private Integer code;

    private String message;

    private Boolean success;

    private T data;

    public static <T> ApiResult<T> ok() {
        return ok(null);
    }

    /**
     * 数据类型由接收方决定（如 ApiResult<List<Category>> 也可返回 CategoryVO 列表）
     */
    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> ok(Object data) {
        ApiResult<T> result = new ApiResult<>();
        result.setCode(ApiCode.OK.getCode());
        result.setSuccess(true);
        // The cast to T is unchecked and erased, so it cannot fail here; a mismatched type only
        // shows up where the receiver reads data.
        result.setData((T) data);
        return result;
    }

    public static <T> ApiResult<T> error(AbstractApiCode apiCode) {
        ApiResult<T> result = new ApiResult<>();
        result.setCode(apiCode.getCode());
        result.setMessage(apiCode.getMessage());
        result.setSuccess(false);
        return result;
    }
}
