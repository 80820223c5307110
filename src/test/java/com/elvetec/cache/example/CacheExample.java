/*
 * Runs a demonstration against a memcached server. It sets up the shared socket pool from the
 * first argument, or a local default, and stores two values under class-prefixed keys. It reads
 * both values back in one call, then lists and deletes the keys under the class-name prefix and
 * shuts the pool down.
 */
package com.elvetec.cache.example;

import com.elvetec.cache.Cache;
import com.elvetec.cache.entry.CacheDetails;
import com.elvetec.cache.impl.CacheClient;
import com.elvetec.cache.tool.CacheTool;
import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

/**
 * 调用方示例：配置连接池，把 MemCachedClient 交给 CacheClient
 * 
 */
public class CacheExample {
	public static void main(String[] args) {
		SockIOPool pool = SockIOPool.getInstance();
		pool.setServers(new String[] { args.length > 0 ? args[0] : "127.0.0.1:11211" });
		// The pool must be initialized before any MemCachedClient call uses it.
		pool.initialize();
		CacheClient cacheClient = new CacheClient();
		cacheClient.setMemCachedClient(new MemCachedClient());
		Cache cache = cacheClient;
		
		// CacheTool keys begin with this class name and an underscore, so this one prefix finds
		// both keys stored below.
		String prefix = CacheExample.class.getName();
		String first = CacheTool.getCachedKey(CacheExample.class, 1);
		String second = CacheTool.getCachedKey(CacheExample.class, "two");
		System.out.println("setObject " + first + ": " + cache.setObject(first, "first value"));
		System.out.println("setObject " + second + ": " + cache.setObject(second, "second value"));
		System.out.println("getObjects: " + cache.getObjects(first, second));
		for (CacheDetails cacheDetails : cache.findCacheByKey(prefix)) {
			System.out.println("findCacheByKey: " + cacheDetails.getKey());
		}
		cache.deleteCacheByKey(prefix);
		System.out.println("findCacheByKey after deleteCacheByKey: " + cache.findCacheByKey(prefix).size() + " found");
		pool.shutDown();
	}
}
