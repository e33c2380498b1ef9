/*
 * Call create, then openGL_init on a current GL context, then calcMatrix at least once before
 * draw, because draw reads the projection that calcMatrix stored. Subclasses add their shader
 * inputs by overriding setUniforms, which draw runs after binding the program, and send them with
 * uniform. Every model method except create works through object3D.
 */
package com.jonas.aquarium;

import android.content.Context;
import android.opengl.GLES20;

import com.melbelio.OpenGL.GLES20Utils;
import com.melbelio.OpenGL.MeshFileHandler;
import com.melbelio.OpenGL.Object3D;
import com.melbelio.OpenGL.Texture;
import com.melbelio.OpenGL.Vec3f;

/**
 * What the aquarium's models share. create reads the mesh (on the loader thread, no GL);
 * openGL_init makes the shader program and the texture (on the GL thread); draw sets the model's
 * own uniforms (setUniforms) and draws it through its Object3D.
 */
public class Model3D {
	String mesh;
	String vertexShader;
	String fragmentShader;
	String textureName;
	Object3D object3D;
	Texture texture = new Texture();
	/**
	 * 0 until openGL_init, and also when the shaders fail to compile or link.
	 */
	int program = 0;
	/**
	 * The array last given to calcMatrix, kept by reference; draw needs it set.
	 */
	float[] projection;
	/**
	 * Quad turns it off; draw sets the depth test each time because models drawn in turn differ.
	 */
	boolean depthTest = true;

	Model3D(String mesh, String vertexShader, String fragmentShader, String textureName) {
		this.mesh = mesh;
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
		this.textureName = textureName;
	}

	public void create(Context context) {
		object3D = new MeshFileHandler().readFromAssetsToObject3D(context, mesh);
	}

	public void openGL_init(Context context) {
		program = GLES20Utils.LoadShaderProgramFromAssets(context, vertexShader, fragmentShader);
		object3D.addShaderProgram(program);
		// Quad passes null because its texture comes from setTextureID.
		if (textureName != null) {
			texture.LoadAdd(context, textureName, true, false);
			// Texture unit 0 is the model's own texture; setCausticTexID uses unit 1.
			object3D.setTextureID(0, texture.getId(), false);
		}
		object3D.setDrawWithBuffers(true);
	}

	public void setCamera(Vec3f eye, Vec3f center, Vec3f up) {
		object3D.cameraEye = eye;
		object3D.cameraCenter = center;
		object3D.cameraUp = up;
	}

	public void setCausticTexID(int id) {
		object3D.setTextureID(1, id, false);
	}

	public void calcMatrix(float[] projection) {
		this.projection = projection;
		object3D.calcMatrix(projection);
	}

	void setUniforms() {
	}

	/**
	 * values must hold one to three floats; more than three sends only the first three. A name the
	 * program lacks gives location -1, which GL ignores.
	 */
	void uniform(String name, float... values) {
		int location = GLES20.glGetUniformLocation(program, name);
		if (values.length == 1) {
			GLES20.glUniform1f(location, values[0]);
		} else if (values.length == 2) {
			GLES20.glUniform2f(location, values[0], values[1]);
		} else {
			GLES20.glUniform3f(location, values[0], values[1], values[2]);
		}
	}

	public void draw() {
		if (depthTest) {
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		} else {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		// The program must be current before setUniforms, since glUniform calls act on the current
		// program.
		GLES20.glUseProgram(program);
		setUniforms();
		object3D.draw(projection);
	}
}
