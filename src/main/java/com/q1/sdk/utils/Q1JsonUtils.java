/*
 * Converts between objects and JSON through Gson. One method retypes a loosely typed list by
 * writing it to a JSON string and parsing it back. The other serializes any object without letting
 * an exception escape.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;

import java.util.List;

/**
 *  Json转化工具类
 */

public class Q1JsonUtils {
    public static List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> jsonStringConvertToList(List<?> arrayList) {
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> list = null;
        if (arrayList != null) {
            // The round trip turns generic elements, such as maps from an earlier parse, into
            // SubItemsBean objects. Null input returns null.
            String jsonString = GsonUtils.toJson(arrayList);
            if(!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                list = gson.fromJson(jsonString, new TypeToken<List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean>>() {
                }.getType());
            }
        }
        return list;
    }

    public static String toJson(Object object) {
        String jsonObject = "";
        try {
            jsonObject = GsonUtils.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string when serialization throws.
        return jsonObject;
    }
}
