package cn.solnedex.http;

/**
 * The gateway's answer envelope: {"code": "0", "msg": "...", "data": ...}. code is text, and only
 * "0" means success.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public boolean isOk() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
