/*
 * Reflection helpers that find a declared method by name, make it accessible and invoke it,
 * returning null instead of throwing when no method matches.
 */
package com.accenture.base.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Method findMethod(Class<?> clazz, String name) {
        // Searches only the methods declared on clazz itself, not inherited ones, and takes the
        // first method whose name matches, whatever its parameters.
        for (Method method : clazz.getDeclaredMethods()) {
            if (name.equals(method.getName())) return method;
        }
        return null;
    }

    public static <T> T invokeMethod(Class<?> clazz, String methodName,
                                     Object that, Object... args) throws IllegalAccessException, InvocationTargetException {
        Method method = findMethod(clazz, methodName);
        makeAccessible(method);
        if (method != null) {
            return (T) method.invoke(that, args);
        } else {
            // A missing method is reported with a new exception, so the log carries a stack trace,
            // and the caller gets null.
            Logger2.logException(new Exception());
            return null;
        }
    }

    public static Method makeAccessible(Method method) {
        if (method == null) {
            return null;
        } else {
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            return method;
        }
    }
}
