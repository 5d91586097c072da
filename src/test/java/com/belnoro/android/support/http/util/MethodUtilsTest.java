/*
 * Exercises the reflection lookup in MethodUtils. getParamClass derives parameter classes from the
 * argument values. invoke must match those classes to find's declared parameters, returns null
 * when the asked return type differs, and throws when no method fits.
 */
package com.belnoro.android.support.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class MethodUtilsTest {

	public interface Service {
		String find(Map<String, Object> params, int page);
	}

	private final Service service = new Service() {
		@Override
		public String find(Map<String, Object> params, int page) {
			return params.get("q") + ":" + page;
		}
	};

	@Test
	public void findsMethodByAssignableAndBoxedParameters() throws Exception {
		HashMap<String, Object> params = new HashMap<>();
		params.put("q", "radio");
		Object[] args = {params, 2};
		// The argument classes are HashMap and Integer while find declares Map and int, so the
		// lookup has to accept a subclass and a boxed primitive.
		assertEquals("radio:2", MethodUtils.invoke(service, "find", args, MethodUtils.getParamClass(args), String.class));
	}

	@Test
	public void otherReturnTypeGivesNull() throws Exception {
		Object[] args = {new HashMap<String, Object>(), 1};
		// The method is found, but it returns String, so asking for Integer gives null rather than
		// an exception.
		assertNull(MethodUtils.invoke(service, "find", args, MethodUtils.getParamClass(args), Integer.class));
	}

	@Test(expected = NoSuchMethodException.class)
	public void unknownMethodThrows() throws Exception {
		Object[] args = {"x"};
		// A single String argument fits no find method, so invoke throws NoSuchMethodException.
		MethodUtils.invoke(service, "find", args, MethodUtils.getParamClass(args), String.class);
	}
}
