/*
 * A Quad with godrays.fs that sends uLightXY and uIntensity on each draw and, unlike Quad, writes
 * without blending.
 */
package com.jonas.aquarium;

import android.content.Context;

/**
 * A full-screen pass that blurs its texture radially toward a light point (texture coordinates),
 * weighted by the intensity.
 */
public class GodRays extends Quad {
	/**
	 * Defaults to the centre of the texture.
	 */
	float[] lightXY = {0.5f, 0.5f};
	float intensity = 1.0f;

	public GodRays() {
		super("godrays.fs");
	}

	@Override
	public void openGL_init(Context context) {
		super.openGL_init(context);
		// Undoes the blending Quad switched on, so the result replaces what is in the target
		// instead of adding to it.
		object3D.useBlend(false);
	}

	public void setGodRaysXY(float x, float y) {
		lightXY[0] = x;
		lightXY[1] = y;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	@Override
	void setUniforms() {
		uniform("uLightXY", lightXY);
		uniform("uIntensity", intensity);
	}
}
