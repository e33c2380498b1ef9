/*
 * A reusable calculator: callers write position and rotation, call calc and read result, which
 * calc overwrites completely while leaving the inputs as they were.
 */
package com.melbelio.OpenGL;

/**
 * Turns position by rotation (degrees) into result: first about x, then about z, then about y.
 * With position (1000, 0, 0), rotation.z tilts the point up or down and rotation.y then turns it
 * around the vertical axis, which is how Main orbits its camera eye.
 */
public class Rotation3DMSf {
	public Vec3f position = new Vec3f();
	public Vec3f rotation = new Vec3f();
	public Vec3f result = new Vec3f();

	public void calc() {
		double ax = Math.toRadians(rotation.x);
		double ay = Math.toRadians(rotation.y);
		double az = Math.toRadians(rotation.z);
		// Rotation about x in the y-z plane; x does not change.
		double y1 = position.y * Math.cos(ax) - position.z * Math.sin(ax);
		double z1 = position.y * Math.sin(ax) + position.z * Math.cos(ax);
		// Rotation about z in the x-y plane. Example: (1000, 0, 0) with z at 90 gives x2 = 0, y2 =
		// 1000, straight up.
		double x2 = position.x * Math.cos(az) - y1 * Math.sin(az);
		double y2 = position.x * Math.sin(az) + y1 * Math.cos(az);
		// Rotation about y in the x-z plane. Example: (1000, 0, 0) with y at 90 and no tilt gives
		// result (0, 0, -1000).
		result.x = (float) (x2 * Math.cos(ay) + z1 * Math.sin(ay));
		result.y = (float) y2;
		result.z = (float) (-x2 * Math.sin(ay) + z1 * Math.cos(ay));
	}
}
