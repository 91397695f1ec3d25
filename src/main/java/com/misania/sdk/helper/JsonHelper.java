package com.misania.sdk.helper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串属性的 JavaBean 列表与 JSON 数组互转（getXxx/setXxx 对应键 xxx）
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /**
     * JSON 数组转为 beanClass 的对象列表，JSON 格式错误时返回 null
     */
    public static List<?> toJavaBeanList(Class<?> beanClass, String json) {
        List<Object> beans = new ArrayList<Object>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Object bean = beanClass.newInstance();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        Method setter = beanClass.getMethod("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1), String.class);
                        setter.invoke(bean, object.isNull(key) ? null : object.getString(key));
                    } catch (NoSuchMethodException e) {
                        // 对象没有的属性不读
                    }
                }
                beans.add(bean);
            }
        } catch (JSONException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return beans;
    }

    /**
     * 对象列表转为 JSON 数组，每个公有 getXxx() 为键 xxx
     */
    public static String javaBeanList2Json(List<?> beans) {
        JSONArray array = new JSONArray();
        try {
            for (Object bean : beans) {
                JSONObject object = new JSONObject();
                for (Method getter : bean.getClass().getMethods()) {
                    String name = getter.getName();
                    if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
                            && getter.getParameterTypes().length == 0) {
                        Object value = getter.invoke(bean);
                        object.put(Character.toLowerCase(name.charAt(3)) + name.substring(4),
                                value == null ? JSONObject.NULL : value);
                    }
                }
                array.put(object);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }
}
