/*
 * Base class that fills subclass fields from a JSONObject by reflection. Each non-static,
 * non-final field whose name ends in an underscore is matched to the key without it. fromJson
 * walks from the runtime class up to, but not including, JsonBean, so inherited fields are filled
 * too. getValue chooses a conversion by field type, and newBean recurses for nested beans and bean
 * lists. Absent or JSON-null keys leave a field at its current value.
 */
package com.huawei.gameservice.sdk.net.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON数据对象基类：以 "_" 结尾的字段 x_ 取自JSON的键 x
 */
public class JsonBean {

    /**
     * 用JSON对象填充本对象（含父类）以 "_" 结尾的字段，JSON中没有的键跳过
     *
     * @param json JSON对象
     */
    public void fromJson(JSONObject json) throws IllegalArgumentException, IllegalAccessException,
            InstantiationException, ClassNotFoundException, JSONException {
        // Stops before JsonBean, so only subclass fields are read. If a subclass redeclares a
        // parent's field name, both fields are filled from the same key.
        for (Class<?> clazz = getClass(); clazz != JsonBean.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                String name = field.getName();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !name.endsWith("_")) {
                    continue;
                }
                // For example, a field versionName_ reads the key versionName.
                String key = name.substring(0, name.length() - 1);
                // isNull is true both for a missing key and for an explicit null, so either case
                // keeps the field's existing value.
                if (json.isNull(key)) {
                    continue;
                }
                // Lets private fields be written.
                field.setAccessible(true);
                field.set(this, getValue(field, json, key));
            }
        }
    }

    private static Object getValue(Field field, JSONObject json, String key) throws IllegalAccessException,
            InstantiationException, ClassNotFoundException, JSONException {
        Class<?> type = field.getType();
        // Follows org.json coercion: a numeric string "12" becomes 12, 12.7 is truncated to 12,
        // and a non-numeric value throws JSONException and aborts the fill.
        if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        }
        if (type == long.class || type == Long.class) {
            return json.getLong(key);
        }
        if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        }
        if (type == String.class) {
            // getString coerces non-string values, so a JSON number 5 becomes "5".
            return json.getString(key);
        }
        if (JsonBean.class.isAssignableFrom(type)) {
            return newBean(type, json.getJSONObject(key));
        }
        if (List.class.isAssignableFrom(type)) {
            // 元素类型取自字段的泛型参数
            Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            JSONArray array = json.getJSONArray(key);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(newBean(elementType, array.getJSONObject(i)));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            JSONObject object = json.getJSONObject(key);
            // LinkedHashMap keeps the JSON key order. Values are coerced to strings, so a nested
            // object becomes its JSON text.
            Map<String, String> map = new LinkedHashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String mapKey = keys.next();
                map.put(mapKey, object.getString(mapKey));
            }
            return map;
        }
        // Any other field type, such as double or an array, aborts the whole fill, leaving earlier
        // fields already set.
        throw new IllegalArgumentException("unsupported field type: " + field);
    }

    private static Object newBean(Class<?> type, JSONObject json) throws IllegalAccessException,
            InstantiationException, ClassNotFoundException, JSONException {
        // Needs an accessible no-argument constructor; otherwise newInstance throws and the
        // exception propagates out of fromJson.
        JsonBean bean = (JsonBean) type.newInstance();
        bean.fromJson(json);
        return bean;
    }
}
