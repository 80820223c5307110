/*
 * Implements the Cache interface over a memcached client kept in a static field, so every instance
 * shares whichever client setMemCachedClient injected last, and that setter must run before any
 * other call. Single and batch get, set and delete calls forward to the client and turn any
 * exception into null or false. Prefix lookup and prefix deletion go through each server in the
 * SockIOPool singleton. For each server they read slab numbers from the item stats, dump each
 * slab's keys, and match the part of a key before its first "_" against the given prefix.
 */
package com.elvetec.cache.impl;

import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;
import com.elvetec.cache.Cache;
import com.elvetec.cache.entry.CacheDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheClient implements Cache {
	private static MemCachedClient memCachedClient;
	
	public void setMemCachedClient(MemCachedClient memCachedClient){
		CacheClient.memCachedClient = memCachedClient;
	}
	
	@Override
	public void clear() {
		memCachedClient.flushAll();
	}

	@Override
	public Object getObject(String key) {
		try {
			return memCachedClient.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Serializable> T getObject(String key, T classObj) {
		try {
			return (T) memCachedClient.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<Object> getObjects(String... keys) {
		// A null keys array returns null rather than an empty list.
		List<Object> objs = null;
		try {
			if (keys != null) {
				objs = new ArrayList<Object>();
				for (int i = 0; i < keys.length; i++) {
					String key = keys[i];
					Object obj = null;
					// Keys with no cached value are skipped, so positions in the result do not
					// line up with positions in keys.
					if ((obj = memCachedClient.get(key)) != null) {
						objs.add(obj);
					}
				}
				return objs;
			} else {
				return objs;
			}
		} catch (Exception e) {
			// Any exception drops the values already gathered and returns null.
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Serializable> List<T> getObjects(T classObj, String... keys) {
		List<T> objs = null;
		try {
			if (keys != null) {
				objs = new ArrayList<T>();
				for (int i = 0; i < keys.length; i++) {
					String key = keys[i];
					Object obj = null;
					if ((obj = memCachedClient.get(key)) != null) {
						// The cast is unchecked under erasure, so a value of the wrong type fails
						// only later, where the caller uses it as T.
						objs.add((T)obj);
					}
				}
				return objs;
			} else {
				return objs;
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean setObject(String key, Object object) {
		try {
			return memCachedClient.set(key, object);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean setObjects(Map<String, Object> objects) {
		try {
			if (objects != null) {
				for (Map.Entry<String, Object> entry : objects.entrySet()) {
					// The result of each set is ignored, so true only means the loop finished
					// without an exception, not that every value was stored.
					memCachedClient.set(entry.getKey(), entry.getValue());
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteObject(String key) {
		try {
			return memCachedClient.delete(key);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteObject(String... keys) {
		try {
			if (keys != null) {
				for (int i = 0; i < keys.length; i++) {
					String key = keys[i];
					// Per-key delete results are ignored in the same way, so true does not confirm
					// that any key existed.
					memCachedClient.delete(key);
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public List<CacheDetails> findCacheByKey(String key) {
		List<CacheDetails> cacheDetailses = new ArrayList<CacheDetails>();
		SockIOPool pool = SockIOPool.getInstance();
		for (String server : pool.getServers()) {
			Map<String, String> statsItems = memCachedClient.statsItems().get(server);
			if (statsItems != null) {
				List<Integer> items = new ArrayList<Integer>();
				for (Iterator<String> iterator = statsItems.keySet().iterator(); iterator.hasNext();) {
					String keyItem = iterator.next();
					// Item stat names are split on their first and last colon to get the slab
					// number, e.g. "items:5:number" yields 5.
					if (keyItem != null && keyItem.endsWith("number")) {
						String item = keyItem.substring(keyItem.indexOf(":") + 1, keyItem.lastIndexOf(":"));
						items.add(Integer.parseInt(item));
					}
				}
				for (int i = 0; i < items.size(); i ++) {
					// Each slab found on this server is dumped for its key names, which are then
					// matched against the prefix.
					Map<String, String> map = memCachedClient.statsCacheDump(items.get(i), 0).get(server);
					if (map != null) {
						for (Map.Entry<String, String> entry : map.entrySet()) {
							String k = entry.getKey();
							// keys without a "_" separator have no prefix to match
							int separator = k.indexOf("_");
							// Only the text before the first "_" must equal key, e.g.
							// "com.a.User_42" matches "com.a.User".
							if (separator >= 0 && k.substring(0, separator).equals(key)) {
								CacheDetails cacheDetails = new CacheDetails();
								cacheDetails.setKey(k);
								cacheDetailses.add(cacheDetails);
							}
						}
					}
				}
			}
		}
		return cacheDetailses;
	}

	@Override
	public void deleteCacheByKey(String key) {
		SockIOPool pool = SockIOPool.getInstance();
		for (String server : pool.getServers()) {
			Map<String, String> statsItems = memCachedClient.statsItems().get(server);
			if (statsItems != null) {
				List<Integer> items = new ArrayList<Integer>();
				for (Iterator<String> iterator = statsItems.keySet().iterator(); iterator.hasNext();) {
					String keyItem = iterator.next();
					if (keyItem != null && keyItem.endsWith("number")) {
						String item = keyItem.substring(keyItem.indexOf(":") + 1, keyItem.lastIndexOf(":"));
						items.add(Integer.parseInt(item));
					}
				}
				for (int i = 0; i < items.size(); i ++) {
					Map<String, String> map = memCachedClient.statsCacheDump(items.get(i), 0).get(server);
					if (map != null) {
						for (Map.Entry<String, String> entry : map.entrySet()) {
							String k = entry.getKey();
							// keys without a "_" separator have no prefix to match
							int separator = k.indexOf("_");
							if (separator >= 0 && k.substring(0, separator).equals(key)) {
								// Each matching key is deleted on its own, and a failed delete is
								// not reported.
								deleteObject(k);
							}
						}
					}
				}
			}
		}
	}
}
