/*
 * Checks the OpenGL helpers under Robolectric: rotation math, animated texture sequences, mesh
 * loading from assets, shader program loading and render-to-texture targets.
 */
package com.melbelio.OpenGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenGLTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rotationTurnsAroundTheVerticalAndTilts() {
		Rotation3DMSf rot = new Rotation3DMSf();
		rot.position.x = 1000.0f;
		rot.rotation.y = 90.0f;
		// (1000, 0, 0) turned 90 degrees about y lands on (0, 0, -1000).
		rot.calc();
		assertEquals(0.0f, rot.result.x, 1e-3);
		assertEquals(-1000.0f, rot.result.z, 1e-3);
		// Adding a 30-degree tilt gives y = 1000·sin 30 = 500 and z = -1000·cos 30 ≈ -866.025.
		rot.rotation.z = 30.0f;
		rot.calc();
		assertEquals(500.0f, rot.result.y, 1e-3);
		assertEquals(-866.025f, rot.result.z, 1e-3);
	}

	@Test
	public void textureSequenceStepsThroughItsFramesAndWraps() {
		Texture texture = new Texture();
		texture.LoadSeqAdd(context, "Caustic/c", "jpg", true, true);
		List<Integer> ids = new ArrayList<Integer>();
		// This anim runs before animation is enabled, and its id starts the list.
		texture.anim();
		ids.add(texture.getId());
		texture.setAnimSpeed(1.0f);
		texture.setEnableAnim(true);
		for (int i = 0; i < 5; i++) {
			texture.anim();
			ids.add(texture.getId());
		}
		// At speed 1 each anim advances one frame; a four-frame cycle makes ids 0 and 4, and 1 and
		// 5, equal, with four distinct ids.
		assertEquals(ids.get(0), ids.get(4));
		assertEquals(ids.get(1), ids.get(5));
		assertEquals(4, new java.util.HashSet<Integer>(ids).size());
	}

	@Test
	public void meshReadsBackWithItsCounts() {
		Object3D plane = new MeshFileHandler().readFromAssetsToObject3D(context, "plane.mesh");
		assertEquals(6, plane.vertexCount);
		assertEquals(6, plane.indexCount);
		Object3D fish = new MeshFileHandler().readFromAssetsToObject3D(context, "shark.mesh");
		// 13·17 vertices form a 12·16 grid of cells, each two triangles with 6 indices.
		assertEquals(13 * 17, fish.vertexCount);
		assertEquals(12 * 16 * 6, fish.indexCount);
		// A missing asset gives null rather than an exception.
		assertNull(new MeshFileHandler().readFromAssetsToObject3D(context, "none.mesh"));
	}

	@Test
	public void shaderProgramNeedsBothSources() {
		assertNotEquals(0, GLES20Utils.LoadShaderProgramFromAssets(context, "textureNew.vs", "textureNew.fs"));
		// A missing vertex source gives program 0.
		assertEquals(0, GLES20Utils.LoadShaderProgramFromAssets(context, "none.vs", "textureNew.fs"));
	}

	@Test
	public void renderTargetIsMadeAndReleased() {
		Object3DToTexture target = new Object3DToTexture();
		target.setupRenderToTexture(256, 256);
		assertNotEquals(0, target.getTextureID());
		target.release();
		// release resets the texture id to 0.
		assertEquals(0, target.getTextureID());
	}
}
