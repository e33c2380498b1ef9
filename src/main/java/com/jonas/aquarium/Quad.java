package com.jonas.aquarium;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * A full-screen textured quad, laid additively over the scene without depth test.
 */
public class Quad extends Model3D {
	float width = 1;
	float height = 1;
	float[] ortho = new float[16];

	public Quad() {
		this("textureNew.fs");
	}

	Quad(String fragmentShader) {
		super("plane.mesh", "textureNew.vs", fragmentShader, null);
		depthTest = false;
	}

	@Override
	public void openGL_init(Context context) {
		super.openGL_init(context);
		object3D.useBlend(true);
		object3D.blendDst = GLES20.GL_ONE;
	}

	public void setTextureID(int id) {
		object3D.setTextureID(0, id, false);
	}

	public void setScreen(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Ignores the scene's projection: the plane (-1..1) is scaled to the screen and seen straight
	 * on through an orthographic one of the screen's size.
	 */
	@Override
	public void calcMatrix(float[] projection) {
		Matrix.orthoM(ortho, 0, -width / 2, width / 2, -height / 2, height / 2, 0.5f, 2.0f);
		object3D.setScale(width / 2, height / 2, 1.0f);
		super.calcMatrix(ortho);
	}
}
