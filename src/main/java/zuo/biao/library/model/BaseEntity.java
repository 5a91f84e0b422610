package zuo.biao.library.model;

/**
 * Every reply of the backend: {"code":int,"msg":String,"data":...}. data is a fastjson JSONObject
 * or JSONArray, so its toString() is JSON text again.
 */
public class BaseEntity {
    private int code;
    private String msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
