/*
 * Exercises CacheClient through the Cache interface against a live memcached server on the local
 * default port. A single client is built once before all tests and then shared, so each test uses
 * its own key names. The prefix tests add System.nanoTime so that keys left over from earlier runs
 * do not show up in their results. The tests cover single and batch stores and reads, deletes,
 * listing and deleting by prefix, and a full flush.
 */
package com.elvetec.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvetec.cache.Cache;
import com.elvetec.cache.entry.CacheDetails;
import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 在 127.0.0.1:11211 的 memcached 上测试 CacheClient
 * 
 */
public class CacheClientTest {
	/**
	 * Set once in joinPool and shared by every test.
	 */
	private static Cache cache;
	
	@BeforeClass
	public static void joinPool() {
		SockIOPool pool = SockIOPool.getInstance();
		pool.setServers(new String[] { "127.0.0.1:11211" });
		pool.initialize();
		CacheClient cacheClient = new CacheClient();
		cacheClient.setMemCachedClient(new MemCachedClient());
		cache = cacheClient;
	}
	
	@Test
	public void setObjectThenGetObject() {
		ArrayList<String> object = new ArrayList<String>(Arrays.asList("a", "b"));
		assertTrue(cache.setObject("one_1", object));
		assertEquals(object, cache.getObject("one_1"));
		assertEquals(object, cache.getObject("one_1", new ArrayList<String>()));
		assertNull(cache.getObject("one_absent"));
	}
	
	@Test
	public void setObjectsThenGetObjectsSkippingAbsentKeys() {
		Map<String, Object> objects = new HashMap<String, Object>();
		objects.put("many_1", 1);
		objects.put("many_2", 2);
		assertTrue(cache.setObjects(objects));
		// Absent keys are dropped rather than returned as null, so three requested keys yield a
		// two-element list in the order requested.
		assertEquals(Arrays.asList(1, 2), cache.getObjects("many_1", "many_absent", "many_2"));
		assertEquals(Arrays.asList(1, 2), cache.getObjects(0, "many_1", "many_absent", "many_2"));
		// Null input is rejected: setObjects reports false, and both getObjects forms return null
		// rather than an empty list.
		assertFalse(cache.setObjects(null));
		assertNull(cache.getObjects((String[]) null));
		assertNull(cache.getObjects(0, (String[]) null));
	}
	
	@Test
	public void deleteObjectOneOrSeveral() {
		cache.setObject("gone_1", "one");
		assertTrue(cache.deleteObject("gone_1"));
		// Deleting a key that is already gone reports false.
		assertFalse(cache.deleteObject("gone_1"));
		cache.setObject("gone_2", "two");
		cache.setObject("gone_3", "three");
		assertTrue(cache.deleteObject("gone_2", "gone_3"));
		// Both keys are gone, so the batch read yields an empty list rather than null.
		assertEquals(0, cache.getObjects("gone_2", "gone_3").size());
		assertFalse(cache.deleteObject((String[]) null));
	}
	
	@Test
	public void findCacheByKeyListsOnlyKeysUnderThePrefix() {
		String prefix = "find" + System.nanoTime();
		cache.setObject(prefix + "_1", "one");
		cache.setObject(prefix + "_2", "two");
		// A key matches only when the prefix is followed by an underscore, so prefix + "x_3" and
		// the bare prefix must not be listed.
		cache.setObject(prefix + "x_3", "another prefix");
		cache.setObject(prefix, "no separator");
		Set<String> found = new HashSet<String>();
		for (CacheDetails cacheDetails : cache.findCacheByKey(prefix)) {
			found.add(cacheDetails.getKey());
		}
		assertEquals(new HashSet<String>(Arrays.asList(prefix + "_1", prefix + "_2")), found);
	}
	
	@Test
	public void deleteCacheByKeyLeavesOtherPrefixes() {
		String prefix = "delete" + System.nanoTime();
		cache.setObject(prefix + "_1", "one");
		cache.setObject(prefix + "x_2", "another prefix");
		cache.deleteCacheByKey(prefix);
		assertNull(cache.getObject(prefix + "_1"));
		// Deleting by prefix must leave the key under the longer prefix untouched.
		assertEquals("another prefix", cache.getObject(prefix + "x_2"));
	}
	
	@Test
	public void clearFlushesEverything() {
		cache.setObject("clear_1", "one");
		cache.clear();
		assertNull(cache.getObject("clear_1"));
	}
}
