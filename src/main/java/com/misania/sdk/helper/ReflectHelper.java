package com.misania.sdk.helper;

public final class ReflectHelper {

    private ReflectHelper() {
    }

    /**
     * 调用对象的 get+属性名 方法取值，取不到或为 null 时返回 ""
     */
    public static Object GetBeanAttrValue(Object bean, String attrName) {
        try {
            String getter = "get" + Character.toUpperCase(attrName.charAt(0)) + attrName.substring(1);
            Object value = bean.getClass().getMethod(getter).invoke(bean);
            return value == null ? "" : value;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
