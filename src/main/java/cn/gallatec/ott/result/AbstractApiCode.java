/*
 * Base for result codes: a final int code and message set once by subclass constructors, read
 * through the getters.
 */
package cn.gallatec.ott.result;

/**
 * 返回码基类
 */
public abstract class AbstractApiCode {

    private final int code;

    private final String message;

    protected AbstractApiCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
