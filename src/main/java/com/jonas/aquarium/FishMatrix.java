/*
 * Builds the matrix from a heading alone: a side axis from up and heading, an up axis from heading
 * and side, each scaled, with the position as the translation.
 */
package com.jonas.aquarium;

import com.melbelio.OpenGL.Vec3f;

/**
 * A fish's model matrix (column-major, as android.opengl.Matrix takes it): the mesh's +z turned
 * along the heading, its +y kept up, scaled by scale and moved to the position.
 */
public class FishMatrix {
	public float[] m = new float[16];
	public float scale = 1.0f;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void set(Vec3f position, Vec3f heading) {
		// side = up x heading, up = heading x side
		float sx = heading.z;
		float sz = -heading.x;
		float length = (float) Math.sqrt(sx * sx + sz * sz);
		// A heading straight up or down gives a zero side, so the side falls back to (1, 0, 0).
		if (length < 1e-6f) {
			sx = length = 1.0f;
		}
		sx /= length;
		sz /= length;
		// Each row here is one column: side axis, up axis (heading x side), heading axis, then the
		// position, which scale does not touch.
		float[] values = {
			sx * scale, 0.0f, sz * scale, 0.0f,
			heading.y * sz * scale, (heading.z * sx - heading.x * sz) * scale, -heading.y * sx * scale, 0.0f,
			heading.x * scale, heading.y * scale, heading.z * scale, 0.0f,
			position.x, position.y, position.z, 1.0f};
		System.arraycopy(values, 0, m, 0, 16);
	}
}
