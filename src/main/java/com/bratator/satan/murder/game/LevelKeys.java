/*
 * Builds per-level preference keys; for example, scene 1, level 2 and end_isKillOk give
 * s1_l2_end_isKillOk.
 */
package com.bratator.satan.murder.game;

/**
 * Preference keys for one level's data: each scene and level has its own copy of a name.
 */
public final class LevelKeys {
	public static String getKey(int sceneIndex, int levelIndex, String name) {
		return "s" + sceneIndex + "_l" + levelIndex + "_" + name;
	}
}
