/*
 * Builds cache keys from a class's fully qualified name, then "_", then the id's string form, e.g.
 * com.a.User and 42 give "com.a.User_42", the shape CacheClient's prefix matching splits on.
 */
package com.elvetec.cache.tool;

import java.io.Serializable;

public class CacheTool {
	public static String getCachedKey(Class cls, long id) {
		return new StringBuilder(cls.getName()).append("_").append(id).toString();
	}
	
	public static String getCachedKey(Class cls, String id) {
		return new StringBuilder(cls.getName()).append("_").append(id).toString();
	}
	
	public static String getCachedKey(Class cls, Serializable id) {
		return new StringBuilder(cls.getName()).append("_").append(id).toString();
	}
	
	public static String getCachedKey(Class cls, Object id) {
		return new StringBuilder(cls.getName()).append("_").append(id).toString();
	}
}
