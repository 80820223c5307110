package com.elvetec.cache;

import com.elvetec.cache.entry.CacheDetails;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 缓存接口类
 * 
 */
public interface Cache {
	
	/**
	 * 根据key的头部查找缓存
	 * 
	 * @param key
	 * @return
	 */
	public List<CacheDetails> findCacheByKey(String key);
	
	/**
	 * 根据key的头部删除缓存
	 * 
	 * @param key
	 */
	public void deleteCacheByKey(String key);
	
	/**
	 * 单节点存cache，有则替换，无则添加
	 * 
	 * @param key
	 * @param object
	 */
	public boolean setObject(String key, Object object);
	
	/**
	 * 多节点存cache，有则替换，无则添加 Map key_cache:value_cache；<br/>
	 * 注意：是value，不是collection
	 * 
	 * @param objects
	 */
	public boolean setObjects(Map<String, Object> objects);
	
	/**
	 * 删除cache
	 * 
	 * @param key
	 * @return
	 */
	public boolean deleteObject(String key);
	
	/**
	 * 批量删除cache
	 * 
	 * @param keys
	 * @return
	 */
	public boolean deleteObject(String... keys);
	
	/**
	 * 获取cache
	 * 
	 * @param key
	 * @return
	 */
	public Object getObject(String key);
	
	/**
	 * 获取cache
	 * @param key
	 * @return
	 */
	public <T extends Serializable> T getObject(String key, T classObj);
	
	/**
	 * 获取多个cache
	 * 
	 * @param keys
	 * @return
	 */
	public List<Object> getObjects(String... keys);
	
	/**
	 * 获取多个cache
	 * 
	 * @param keys
	 * @return
	 */
	public <T extends Serializable> List<T> getObjects(T classObj, String... keys);
	
	/**
	 * 清除cache
	 */
	public void clear();
}
