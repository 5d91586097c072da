package com.dalvofen.ajframe.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers for beans.
 */
public class ClassUtil {

    /**
     * Copies every instance field that father's class declares, and those of its superclasses,
     * into child, whose class extends father's; static and final fields are left alone.
     */
    public static <F, C extends F> void fatherToChild(F father, C child) {
        if (father == null || child == null) {
            return;
        }
        for (Class<?> c = father.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(child)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(child, field.get(father));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
