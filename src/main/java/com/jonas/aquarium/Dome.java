/*
 * A Model3D with the dome shaders whose only uniform of its own is colorA, sent as uColorA on each
 * draw.
 */
package com.jonas.aquarium;

/**
 * The sphere around the scene, seen from inside, with the caustics on it. setColorA is the alpha
 * it outputs: 0 for the light-ray pass, 1 on screen.
 */
public class Dome extends Model3D {
	float colorA = 1.0f;

	public Dome() {
		super("dome.mesh", "dome.vs", "dome.fs", "dome.png");
	}

	@Override
	public void create(android.content.Context context) {
		super.create(context);
		// Has to come after super.create, which makes object3D; equal factors keep the sphere
		// round.
		object3D.setScale(8000.0f, 8000.0f, 8000.0f);
	}

	public void setColorA(float colorA) {
		this.colorA = colorA;
	}

	@Override
	void setUniforms() {
		uniform("uColorA", colorA);
	}
}
