/*
 * Owns one mesh in direct native-order buffers plus the GL state to draw it. After construction a
 * caller sets the program, textures, blend and camera; calcMatrix then fills modelMatrix and
 * mvpMatrix, and draw reads them, binding textures, uploading buffer objects once when asked, and
 * pointing attributes at those buffers or at the client arrays. Both paths go through attribute,
 * whose buffer index picks positions, normals or texture coordinates.
 */
package com.melbelio.OpenGL;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A mesh with its shader program, textures and matrices. calcMatrix builds the model matrix
 * (parentMatrix, if set, then rotation in degrees about x, y, z, then scale), the view from the
 * camera eye toward its center, and their product with the projection; draw draws with it. The
 * shaders read aPosition, aNormal, aTexCoord, uMVPMatrix, uMMatrix and sTexture0, sTexture1, ...
 */
public class Object3D {
	public int vertexCount;
	public int indexCount;
	FloatBuffer positions;
	FloatBuffer normals;
	FloatBuffer texCoords;
	ShortBuffer indices;
	/**
	 * null until the first draw with buffers; slots 0 to 3 hold positions, normals, texture
	 * coordinates and indices, and attribute's buffer argument indexes into it.
	 */
	int[] buffers = null;

	int program = 0;
	/**
	 * Four units, 0 to 3; an id of 0 marks a unit as unused.
	 */
	int[] textureIDs = new int[4];
	boolean[] cubeMaps = new boolean[4];

	public Vec3f scale = new Vec3f(1.0f, 1.0f, 1.0f);
	public Vec3f rotation = new Vec3f();
	public Vec3f cameraEye = new Vec3f(0.0f, 0.0f, 1.0f);
	public Vec3f cameraCenter = new Vec3f();
	public Vec3f cameraUp = new Vec3f(0.0f, 1.0f, 0.0f);
	/**
	 * When set, used by reference as the base of the model matrix; FishModel points it at a
	 * FishMatrix array.
	 */
	public float[] parentMatrix = null;
	public float[] modelMatrix = new float[16];
	public float[] viewMatrix = new float[16];
	public float[] mvpMatrix = new float[16];
	/**
	 * Scratch space for view * model, kept so calcMatrix allocates nothing.
	 */
	float[] tmpMatrix = new float[16];

	boolean blend = false;
	public int blendDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * When false, draw uses glDrawArrays over vertexCount and the indices are not read.
	 */
	boolean drawElements = true;
	boolean drawWithBuffers = false;

	public Object3D(float[] positions, float[] normals, float[] texCoords, short[] indices) {
		// Derived from the positions only; normals and texture coordinates are expected to hold as
		// many vertices.
		vertexCount = positions.length / 3;
		indexCount = indices.length;
		this.positions = floatBuffer(positions);
		this.normals = floatBuffer(normals);
		this.texCoords = floatBuffer(texCoords);
		// GL reads client arrays from direct buffers in native byte order; 2 bytes per short.
		this.indices = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Rewound after put so GL reads from the first value.
		this.indices.put(indices).position(0);
	}

	static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void addShaderProgram(int program) {
		this.program = program;
	}

	/**
	 * Binds id to texture unit "unit" as sTexture + unit; cubeMap binds it as a cube map.
	 */
	public void setTextureID(int unit, int id, boolean cubeMap) {
		// unit must be 0 to 3; a larger one throws ArrayIndexOutOfBoundsException.
		textureIDs[unit] = id;
		cubeMaps[unit] = cubeMap;
	}

	public void setScale(float x, float y, float z) {
		scale = new Vec3f(x, y, z);
	}

	public void useBlend(boolean blend) {
		this.blend = blend;
	}

	public void setDrawElements(boolean drawElements) {
		this.drawElements = drawElements;
	}

	/**
	 * With buffers, the mesh is uploaded to buffer objects on the first draw; else it is drawn
	 * from client arrays.
	 */
	public void setDrawWithBuffers(boolean drawWithBuffers) {
		this.drawWithBuffers = drawWithBuffers;
	}

	public void setCameraEye(float x, float y, float z) {
		cameraEye = new Vec3f(x, y, z);
	}

	public void addRotation(float x, float y, float z) {
		rotation.x += x;
		rotation.y += y;
		rotation.z += z;
	}

	public void calcMatrix(float[] projection) {
		// Reset first so a null parentMatrix starts from identity instead of the last frame's
		// matrix.
		Matrix.setIdentityM(modelMatrix, 0);
		if (parentMatrix != null) {
			System.arraycopy(parentMatrix, 0, modelMatrix, 0, 16);
		}
		// rotateM and scaleM multiply on the right, so a vertex is scaled first, then turned about
		// z, y and x, then moved by parentMatrix. For a fish, with no rotation and scale 1, the
		// model matrix is the FishMatrix.
		Matrix.rotateM(modelMatrix, 0, rotation.x, 1.0f, 0.0f, 0.0f);
		Matrix.rotateM(modelMatrix, 0, rotation.y, 0.0f, 1.0f, 0.0f);
		Matrix.rotateM(modelMatrix, 0, rotation.z, 0.0f, 0.0f, 1.0f);
		Matrix.scaleM(modelMatrix, 0, scale.x, scale.y, scale.z);
		Matrix.setLookAtM(viewMatrix, 0, cameraEye.x, cameraEye.y, cameraEye.z,
				cameraCenter.x, cameraCenter.y, cameraCenter.z, cameraUp.x, cameraUp.y, cameraUp.z);
		// mvp = projection * view * model, the order the shaders' uMVPMatrix expects a vertex to
		// go through.
		Matrix.multiplyMM(tmpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projection, 0, tmpMatrix, 0);
	}

	/**
	 * Draws with the matrices of the last calcMatrix. Uniforms that a caller set on the program
	 * before stay.
	 */
	public void draw(float[] projection) {
		GLES20.glUseProgram(program);
		// transpose false because android.opengl.Matrix arrays are already column-major.
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMMatrix"), 1, false, modelMatrix, 0);
		for (int unit = 0; unit < textureIDs.length; unit++) {
			// Unused units keep whatever binding GL had, and their sampler is left alone.
			if (textureIDs[unit] != 0) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
				GLES20.glBindTexture(cubeMaps[unit] ? GLES20.GL_TEXTURE_CUBE_MAP : GLES20.GL_TEXTURE_2D, textureIDs[unit]);
				// The sampler for unit n is named "sTexture" + n, for example sTexture1 for the
				// caustics.
				GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture" + unit), unit);
			}
		}
		if (blend) {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, blendDst);
		} else {
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		// Uploaded once; later changes to the buffers or a later switch of drawWithBuffers do not
		// reach the GPU copy.
		if (drawWithBuffers && buffers == null) {
			buffers = new int[4];
			GLES20.glGenBuffers(4, buffers, 0);
			upload(GLES20.GL_ARRAY_BUFFER, buffers[0], positions, 4);
			upload(GLES20.GL_ARRAY_BUFFER, buffers[1], normals, 4);
			upload(GLES20.GL_ARRAY_BUFFER, buffers[2], texCoords, 4);
			// Indices are 2 bytes each, floats 4.
			upload(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[3], indices, 2);
		}
		// Buffer slots 0, 1 and 2 line up with upload above.
		int position = attribute("aPosition", 3, positions, 0);
		int normal = attribute("aNormal", 3, normals, 1);
		int texCoord = attribute("aTexCoord", 2, texCoords, 2);
		if (!drawElements) {
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		} else if (drawWithBuffers) {
			// With an element buffer bound, the last argument is a byte offset into it, here 0.
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[3]);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		} else {
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indices);
		}
		// Only attributes that were enabled are disabled, so the next object's draw starts without
		// stray arrays.
		for (int location : new int[] {position, normal, texCoord}) {
			if (location >= 0) {
				GLES20.glDisableVertexAttribArray(location);
			}
		}
		// Unbound so later client-array pointers and other GL code do not read from these buffers.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	static void upload(int target, int buffer, Buffer data, int bytesPerValue) {
		GLES20.glBindBuffer(target, buffer);
		// Size in bytes is capacity times bytes per value, for example 4 vertices * 3 floats * 4
		// bytes = 48 for positions.
		GLES20.glBufferData(target, data.capacity() * bytesPerValue, data, GLES20.GL_STATIC_DRAW);
	}

	/**
	 * Points the shader's attribute at the data; returns its location, -1 when the shader has none.
	 */
	int attribute(String name, int size, FloatBuffer data, int buffer) {
		int location = GLES20.glGetAttribLocation(program, name);
		if (location < 0) {
			return location;
		}
		GLES20.glEnableVertexAttribArray(location);
		if (drawWithBuffers) {
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[buffer]);
			GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, 0);
		} else {
			// Binding 0 makes GL read the pointer below as client memory instead of an offset.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, data);
		}
		return location;
	}
}
