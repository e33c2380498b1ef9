/*
 * Turns one mesh asset into an Object3D: the two counts, then each float block in order through
 * readFloats, then the indices; the four arrays go straight to the Object3D constructor.
 */
package com.melbelio.OpenGL;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the project's mesh assets. A mesh file is big-endian, as DataOutputStream writes it:
 * int vertexCount, int indexCount, then vertexCount*3 floats of positions, vertexCount*3 floats of
 * normals, vertexCount*2 floats of texture coordinates, and indexCount shorts of triangle indices.
 */
public class MeshFileHandler {

	/**
	 * Returns null, after logging, when the asset is absent or cut short.
	 */
	public Object3D readFromAssetsToObject3D(Context context, String name) {
		try {
			// Buffered because every value is a separate small read.
			DataInputStream in = new DataInputStream(new BufferedInputStream(context.getAssets().open(name)));
			// Example: vertexCount 4 and indexCount 6 give 8 header bytes, 48 + 48 + 32 bytes of
			// floats and 12 of indices, 148 bytes in all.
			int vertexCount = in.readInt();
			int indexCount = in.readInt();
			float[] positions = readFloats(in, vertexCount * 3);
			float[] normals = readFloats(in, vertexCount * 3);
			float[] texCoords = readFloats(in, vertexCount * 2);
			short[] indices = new short[indexCount];
			for (int i = 0; i < indexCount; i++) {
				// Java reads shorts as signed, but the bits stay the same, so draws that read them
				// as unsigned shorts reach indices up to 65535.
				indices[i] = in.readShort();
			}
			in.close();
			return new Object3D(positions, normals, texCoords, indices);
		} catch (IOException e) {
			Log.e("MELBELIO", "Cannot read mesh " + name + ": " + e);
			return null;
		}
	}

	/**
	 * Reads count big-endian floats in order; count 0 gives an empty array.
	 */
	static float[] readFloats(DataInputStream in, int count) throws IOException {
		float[] values = new float[count];
		for (int i = 0; i < count; i++) {
			values[i] = in.readFloat();
		}
		return values;
	}
}
