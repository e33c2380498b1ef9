/*
 * Holds GL texture names in load order and an index into them: LoadAdd appends one decoded asset,
 * LoadSeqAdd appends numbered assets until one is missing, and anim moves the float frame that
 * getId truncates. Loading needs a current GL context; getId needs at least one frame.
 */
package com.melbelio.OpenGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * One texture or a sequence of frames. getId is the current frame; anim steps through the frames.
 */
public class Texture {
	Vector<Integer> ids = new Vector<Integer>();
	/**
	 * A float so a speed below 1 holds a frame for several anim calls.
	 */
	float frame = 0;
	float animSpeed = 0;
	boolean enableAnim = false;

	/**
	 * Decodes the asset and uploads it as a new frame. linear filters smoothly (else nearest),
	 * repeat tiles the texture (else clamps to its edge). Returns false when the asset is absent.
	 */
	public boolean LoadAdd(Context context, String name, boolean linear, boolean repeat) {
		Bitmap bitmap;
		try {
			InputStream is = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// A missing asset returns false without a log, which LoadSeqAdd uses as its end mark.
			return false;
		}
		// decodeStream returns null when the bytes are not an image format Android can decode.
		if (bitmap == null) {
			Log.e("MELBELIO", "Cannot decode " + name);
			return false;
		}
		int[] id = new int[1];
		GLES20.glGenTextures(1, id, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
		int filter = linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
		int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
		// Uploads with the bitmap's own format and size.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// GL keeps its own copy after the upload, so the bitmap's pixels can be freed.
		bitmap.recycle();
		ids.add(id[0]);
		return true;
	}

	/**
	 * Loads prefix + 0, 1, 2, ... + "." + ext as frames until the next one is absent.
	 */
	public void LoadSeqAdd(Context context, String prefix, String ext, boolean linear, boolean repeat) {
		// Example: fish0.png and fish1.png present and fish2.png absent add two frames; if the
		// first is absent, none are added.
		for (int i = 0; LoadAdd(context, prefix + i + "." + ext, linear, repeat); i++) {
		}
	}

	public int getId() {
		// Truncates, so frame 1.7 shows frame 1; with no frames loaded this throws.
		return ids.get((int) frame);
	}

	public void setAnimSpeed(float animSpeed) {
		this.animSpeed = animSpeed;
	}

	public void setEnableAnim(boolean enableAnim) {
		this.enableAnim = enableAnim;
	}

	/**
	 * Advances the current frame by the speed, wrapping past the last frame to the first.
	 */
	public void anim() {
		if (enableAnim) {
			// Example: 3 frames and speed 0.5 go 2.0, 2.5, then 3.0 % 3 = 0, back to the first
			// frame.
			frame = (frame + animSpeed) % ids.size();
		}
	}
}
