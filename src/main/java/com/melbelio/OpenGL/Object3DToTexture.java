/*
 * Lets a scene be drawn into a texture: setupRenderToTexture allocates and attaches the storage
 * for one size, bind redirects drawing into it, setToDeafaultFrameBuffer returns to the screen,
 * and getTextureID hands the result to a model or Quad as a texture. release frees all three GL
 * objects; setupRenderToTexture can then run again.
 */
package com.melbelio.OpenGL;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A render target: a framebuffer with a colour texture and a depth renderbuffer.
 */
public class Object3DToTexture {
	/**
	 * One-element arrays because the glGen and glDelete calls take arrays.
	 */
	int[] frameBuffer = new int[1];
	int[] texture = new int[1];
	int[] depthBuffer = new int[1];

	public void setupRenderToTexture(int width, int height) {
		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glGenRenderbuffers(1, depthBuffer, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		// null data only reserves width x height RGBA storage; its contents are undefined until
		// drawn into.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		// Without mipmaps the min filter has to avoid mipmap modes, or the texture is incomplete
		// and samples as black.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// GLES 2.0 requires clamping for textures whose sides are not powers of two.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[0]);
		// A 16-bit depth buffer of the same size lets the depth test work inside this target.
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthBuffer[0]);
		// An incomplete framebuffer is only logged; setup continues and drawing into it fails
		// silently.
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			Log.e("MELBELIO", "Framebuffer incomplete: " + status);
		}
		// Leaves the screen bound so drawing after setup does not land in the texture by accident.
		setToDeafaultFrameBuffer();
	}

	/**
	 * Drawing goes into the texture until setToDeafaultFrameBuffer.
	 */
	public void bind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
	}

	public int getTextureID() {
		return texture[0];
	}

	public void release() {
		GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
		GLES20.glDeleteTextures(1, texture, 0);
		GLES20.glDeleteRenderbuffers(1, depthBuffer, 0);
		// Zeroed so a second release deletes nothing, since GL skips the name 0.
		frameBuffer[0] = 0;
		texture[0] = 0;
		depthBuffer[0] = 0;
	}

	public void setToDeafaultFrameBuffer() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
}
