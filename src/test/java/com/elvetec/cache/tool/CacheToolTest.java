/*
 * Checks that CacheTool keys are the class's full name, an underscore and the id.
 */
package com.elvetec.cache.tool;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;

import org.junit.Test;

public class CacheToolTest {
	@Test
	public void getCachedKeyJoinsClassNameAndId() {
		assertEquals("java.lang.String_7", CacheTool.getCachedKey(String.class, 7L));
		assertEquals("java.lang.String_a", CacheTool.getCachedKey(String.class, "a"));
		// The casts select other overloads, and each must build the same format.
		assertEquals("java.lang.String_8", CacheTool.getCachedKey(String.class, (Serializable) 8));
		assertEquals("java.lang.String_b", CacheTool.getCachedKey(String.class, (Object) "b"));
	}
}
