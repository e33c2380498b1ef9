/*
 * Keeps textures in insertion order, so each added texture is found again by the position add
 * returned.
 */
package com.melbelio.OpenGL;

import java.util.Vector;

public class TextureHandler {
	Vector<Texture> textures = new Vector<Texture>();

	/**
	 * Returns the index that get takes.
	 */
	public int add(Texture texture) {
		textures.add(texture);
		return textures.size() - 1;
	}

	public Texture get(int index) {
		return textures.get(index);
	}
}
