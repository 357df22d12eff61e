/*
 * Keeps one parsed dictionary for each plist path in a single shared instance. Both lookups parse
 * a path on its first request and return the kept dictionary after that.
 */
package com.vellavel.game.particlesystem;

import java.util.HashMap;

import org.cocos2d.utils.PlistParser;

/**
 * Cache of particle plists from the assets, kept by their path.
 */
public class CCParticleDictionaryCache {

	private static CCParticleDictionaryCache cache_ = new CCParticleDictionaryCache();

	private HashMap<String, HashMap<String, Object>> particleDicts = new HashMap<String, HashMap<String, Object>>();

	public static CCParticleDictionaryCache sharedParticleDictCache() {
		return cache_;
	}

	private CCParticleDictionaryCache() {
	}

	/**
	 * Parses the plist once and keeps it.
	 * @param plist asset path of the particle plist
	 * @return the particle dictionary
	 */
	public HashMap<String, Object> addParticleDict(String plist) {
		// Example: the first call for a path parses the plist and stores it; a second call for the
		// same path returns that same map without parsing again.
		HashMap<String, Object> dict = particleDicts.get(plist);
		if (dict == null) {
			dict = PlistParser.parse(plist);
			particleDicts.put(plist, dict);
		}
		return dict;
	}

	/** Returns the dictionary of the plist, loading it on first use. */
	public HashMap<String, Object> getParticleDict(String name) {
		// Works the same as addParticleDict, so a name not seen before is parsed here.
		return addParticleDict(name);
	}
}
