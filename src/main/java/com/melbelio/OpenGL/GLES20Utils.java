/*
 * Turns two shader asset names into a linked GL program: readAsset loads each source as UTF-8
 * text, loadShader compiles it, and LoadShaderProgramFromAssets links the pair. Every failure
 * becomes a null source or a 0 handle passed along, so callers only need to check for 0. All GL
 * calls need a current context.
 */
package com.melbelio.OpenGL;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GLES20Utils {

	/**
	 * Reads both shader sources from the assets, compiles and links them. Returns the program, or
	 * 0 when a source is missing or a compile or link fails (logged with its info log).
	 */
	public static int LoadShaderProgramFromAssets(Context context, String vertexShader, String fragmentShader) {
		// A missing asset gives a null source, which loadShader turns into 0.
		int vs = loadShader(GLES20.GL_VERTEX_SHADER, readAsset(context, vertexShader));
		int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, readAsset(context, fragmentShader));
		// Both shaders are loaded before this check, so errors in both get logged in one run.
		if (vs == 0 || fs == 0) {
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vs);
		GLES20.glAttachShader(program, fs);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("MELBELIO", "Link " + vertexShader + " " + fragmentShader + ": " + GLES20.glGetProgramInfoLog(program));
			// A failed link deletes the program so no half-made handle is returned.
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	/**
	 * Returns 0 for a null source or a failed compile, after deleting the failed shader.
	 */
	static int loadShader(int type, String source) {
		if (source == null) {
			return 0;
		}
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("MELBELIO", "Compile: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	static String readAsset(Context context, String name) {
		try {
			InputStream is = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = is.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			is.close();
			// Decodes as UTF-8 even if the bytes are plain ASCII.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("MELBELIO", "Cannot read " + name);
			return null;
		}
	}
}
