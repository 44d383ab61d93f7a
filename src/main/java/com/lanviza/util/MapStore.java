package com.lanviza.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapStore {

	public static MapStore instance;

	/**
	 * Creates the shared instance lazily, with a null check on each side of the lock.
	 */
	public static MapStore getInstance() {
		if (instance == null) {
			synchronized (MapStore.class) {
				if (instance == null) {
					instance = new MapStore();
				}
			}
		}
		return instance;
	}

	public final Map items;
	public int sequence = 0;

	public MapStore() {
		// put runs on any thread, so every access to the map is locked.
		items = Collections.synchronizedMap(new HashMap());
	}
	
	public void remove(Integer id) {
		items.remove(id);
	}
	
	public int size() {
		return items.size();
	}

	@SuppressWarnings("unchecked")
	public int put(Map map) {
		int key;
		synchronized (this) {
			// Each put gets a distinct key counting up from 0.
			key = sequence++;
		}
		items.put(key, map);
		return key;
	}

	@SuppressWarnings("unchecked")
	public Map get(Integer key) {
		Map map = (Map) items.get(key);
		return map;
	}
}
