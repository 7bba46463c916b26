/*
 * Wraps a network response: code, msg and the success flag describe the outcome, and the type
 * argument T fixes the parsed shape of data, as in BaseBean<GetGoodsDetailResponseBean>.
 */
package com.talvirix.framework.base;

/**
 * 网络请求返回的统一外层：{"code", "msg", "isSuccess", "data"}
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, so a data bean without one shows only its class
        // name and hash.
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", success=" + success +
                ", data=" + data +
                '}';
    }
}
