/*
 * A mutable three-component float vector whose fields start at zero.
 */
package com.melbelio.OpenGL;

public class Vec3f {
	public float x = 0;
	public float y = 0;
	public float z = 0;

	public Vec3f() {
	}

	public Vec3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
