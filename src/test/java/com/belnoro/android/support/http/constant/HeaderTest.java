/*
 * Tests the two readers of a cache header value. cacheMaxAge finds max-age in any comma-separated
 * part and gives 0 when the value is null, has no max-age, or has a max-age that is not a number.
 * cacheOnlyOffline is true when only-offline is present and false for null.
 */
package com.belnoro.android.support.http.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HeaderTest {

	@Test
	public void maxAgeIsReadFromAnyPart() {
		assertEquals(60, Header.cacheMaxAge("max-age=60"));
		// The max-age part may come after other parts; here 300 is read from the second part.
		assertEquals(300, Header.cacheMaxAge("only-offline, max-age=300"));
	}

	@Test
	public void missingOrBadMaxAgeIsZero() {
		assertEquals(0, Header.cacheMaxAge(null));
		assertEquals(0, Header.cacheMaxAge("only-offline"));
		assertEquals(0, Header.cacheMaxAge("max-age=abc"));
	}

	@Test
	public void onlyOfflineNeedsItsOwnPart() {
		assertTrue(Header.cacheOnlyOffline("max-age=60, only-offline"));
		assertFalse(Header.cacheOnlyOffline("max-age=60"));
		assertFalse(Header.cacheOnlyOffline(null));
	}
}
