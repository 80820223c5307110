/*
 * Carries one cache key, as returned by prefix searches over the cache.
 */
package com.elvetec.cache.entry;

public class CacheDetails {
	private String key;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
}
