/*
 * A Model3D on plane.mesh with textureNew.vs and no texture of its own: setTextureID supplies one,
 * and calcMatrix swaps in a fixed orthographic projection so the scene camera does not move it.
 */
package com.jonas.aquarium;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * A full-screen textured quad, laid additively over the scene without depth test.
 */
public class Quad extends Model3D {
	float[] ortho = new float[16];

	public Quad() {
		// textureNew.fs is the plain textured pass; GodRays passes its own shader.
		this("textureNew.fs");
	}

	Quad(String fragmentShader) {
		super("plane.mesh", "textureNew.vs", fragmentShader, null);
		depthTest = false;
		// The box spans -1..1 in x and y and depths 0.5 to 2; Object3D's default eye at (0, 0, 1)
		// toward the origin puts points near z = 0 at depth 1, inside it.
		Matrix.orthoM(ortho, 0, -1.0f, 1.0f, -1.0f, 1.0f, 0.5f, 2.0f);
	}

	@Override
	public void openGL_init(Context context) {
		super.openGL_init(context);
		object3D.useBlend(true);
		// With Object3D's source factor SRC_ALPHA this gives colour = source * alpha +
		// destination, so the quad adds light to the scene.
		object3D.blendDst = GLES20.GL_ONE;
	}

	public void setTextureID(int id) {
		object3D.setTextureID(0, id, false);
	}

	/**
	 * The plane fills whatever viewport it is drawn in, so the size is not needed.
	 */
	public void setScreen(int width, int height) {
	}

	/**
	 * Ignores the scene's projection: the plane (-1..1) is seen straight on through an
	 * orthographic projection of the same extent, filling the viewport.
	 */
	@Override
	public void calcMatrix(float[] projection) {
		// Stored as projection too, so draw uses ortho as well.
		super.calcMatrix(ortho);
	}
}
