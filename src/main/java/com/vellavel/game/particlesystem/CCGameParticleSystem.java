/*
 * Builds a particle system straight from a parsed particle dictionary, handing the dictionary
 * unchanged to the engine's constructor.
 */
package com.vellavel.game.particlesystem;

import java.util.HashMap;

import org.cocos2d.particlesystem.CCParticleSystem;

/**
 * The game's particle system, built from a dictionary of CCParticleDictionaryCache.
 */
public class CCGameParticleSystem extends CCParticleSystem {

	public CCGameParticleSystem(HashMap<String, Object> dictionary) {
		super(dictionary);
	}
}
