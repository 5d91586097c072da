package com.belnoro.android.support.http.util;

import java.lang.reflect.Method;

/**
 * Calls a service method by name through reflection.
 */
public class MethodUtils {
	private MethodUtils() {}

	/**
	 * The runtime classes of the parameters; null for a null parameter.
	 */
	public static Class[] getParamClass(Object... params) {
		if (params == null) {
			return new Class[0];
		}
		Class[] classes = new Class[params.length];
		for (int i = 0; i < params.length; i++) {
			classes[i] = params[i] == null ? null : params[i].getClass();
		}
		return classes;
	}

	/**
	 * Invokes the public method of that name whose parameters accept the given classes (a null
	 * class accepts any non-primitive parameter) and returns its result when it is a returnType,
	 * else null.
	 */
	public static <T> T invoke(Object target, String methodName, Object[] params, Class[] paramClass, Class<T> returnType) throws Exception {
		if (target == null) {
			return null;
		}
		Method method = findMethod(target.getClass(), methodName, paramClass);
		if (method == null) {
			throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
		}
		Object result = method.invoke(target, params == null ? new Object[0] : params);
		return returnType.isInstance(result) ? returnType.cast(result) : null;
	}

	private static Method findMethod(Class<?> clazz, String name, Class[] paramClass) {
		int count = paramClass == null ? 0 : paramClass.length;
		for (Method method : clazz.getMethods()) {
			if (!method.getName().equals(name) || method.getParameterTypes().length != count) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			boolean match = true;
			for (int i = 0; i < count && match; i++) {
				match = accepts(types[i], paramClass[i]);
			}
			if (match) {
				return method;
			}
		}
		return null;
	}

	private static boolean accepts(Class<?> type, Class<?> given) {
		if (given == null) {
			return !type.isPrimitive();
		}
		if (type.isPrimitive()) {
			return box(type) == given;
		}
		return type.isAssignableFrom(given);
	}

	private static Class<?> box(Class<?> primitive) {
		if (primitive == int.class) return Integer.class;
		if (primitive == long.class) return Long.class;
		if (primitive == boolean.class) return Boolean.class;
		if (primitive == double.class) return Double.class;
		if (primitive == float.class) return Float.class;
		if (primitive == short.class) return Short.class;
		if (primitive == byte.class) return Byte.class;
		if (primitive == char.class) return Character.class;
		return primitive;
	}
}
