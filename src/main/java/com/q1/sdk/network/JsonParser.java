package com.q1.sdk.network;

import com.google.gson.Gson;
import com.q1.common.http.parser.impl.DefaultHttpParser;
import com.q1.sdk.utils.Q1LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把响应中的result转成回调类声明的泛型类型(回调类或其父类/接口的第一个类型参数)。
 * 没有类型参数时原样返回, 转换失败返回null, 不抛异常。
 */
public class JsonParser {

    private static final JsonParser INSTANCE = new JsonParser();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public Object parse(Object result, Class<?> callbackClass) {
        Type type = findType(callbackClass);
        // With no usable type argument, or with a null result, the result is returned unchanged.
        if (type == null || result == null) {
            return result;
        }
        Gson gson = DefaultHttpParser.getInstance().getGson();
        try {
            // A String target passes a String through unchanged and turns anything else into its
            // JSON text.
            if (type == String.class) {
                return result instanceof String ? result : gson.toJson(result);
            }
            // Going through a JSON tree lets an already parsed map become the declared bean type.
            return gson.fromJson(gson.toJsonTree(result), type);
        } catch (Exception e) {
            Q1LogUtils.d("JsonParser parse failed:" + e.getMessage());
            return null;
        }
    }

    private static Type findType(Class<?> clazz) {
        // Walks up from callbackClass. On each level the interfaces are checked before the
        // superclass, and the first parameterized one decides.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType) {
                    return argument((ParameterizedType) t);
                }
            }
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return argument((ParameterizedType) c.getGenericSuperclass());
            }
        }
        return null;
    }

    private static Type argument(ParameterizedType type) {
        Type argument = type.getActualTypeArguments()[0];
        // A type variable or a wildcard yields null, so parse returns the result unchanged.
        return argument instanceof Class || argument instanceof ParameterizedType ? argument : null;
    }
}
