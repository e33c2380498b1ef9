/*
 * Keeps Object3Ds in insertion order; nothing removes them, so an index from add stays valid.
 */
package com.melbelio.OpenGL;

import java.util.Vector;

public class Object3DHandler {
	Vector<Object3D> objects = new Vector<Object3D>();

	/**
	 * Returns the index that get takes.
	 */
	public int add(Object3D object3D) {
		objects.add(object3D);
		return objects.size() - 1;
	}

	public Object3D get(int index) {
		return objects.get(index);
	}
}
