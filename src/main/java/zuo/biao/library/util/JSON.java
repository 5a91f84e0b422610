/*
 * Thin wrappers over fastjson's static calls. The three parse methods catch any exception and
 * return null, so callers test for null instead of catching.
 */
package zuo.biao.library.util;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson helpers. The parse methods return null, never throw, on null, empty or malformed text.
 */
public class JSON {

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parseObject(String json) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return com.alibaba.fastjson.JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the parse methods, serialisation is not wrapped, so any fastjson exception reaches
     * the caller.
     */
    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
