/*
 * Exercises LiveWallpaperRenderer without a GL thread, reading Main's private fields by reflection
 * to check the loading sprite and the trial-over screen.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melbelio.OpenGL.Object3D;
import com.melbelio.OpenGL.Object3DHandler;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperRendererTest {

	/**
	 * Reads a private field of Main by name; a wrong name throws NoSuchFieldException and fails
	 * the test.
	 */
	static Object field(Main main, String name) throws Exception {
		Field field = Main.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(main);
	}

	/**
	 * The id field holds an index into object3DHandler; a null id fails on unboxing.
	 */
	static Object3D sprite(Main main, String idField) throws Exception {
		return ((Object3DHandler) field(main, "object3DHandler")).get((Integer) field(main, idField));
	}

	@Test
	public void loadingFramesBuildAndTurnTheSprite() throws Exception {
		LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(RuntimeEnvironment.getApplication());
		// Waits for the loader thread so its work is complete before the flag below is reset.
		renderer.main.loadObjects3Ds.join();
		// as while the loader is still running
		renderer.main.loadObjects3Ds.loadingFinished = false;
		renderer.onSurfaceChanged(null, 1080, 1920);
		// Two frames are drawn; the rotation of -4 asserted below depends on that count.
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		Object3D sprite = sprite(renderer.main, "spriteLoadID");
		assertEquals(6, sprite.vertexCount);
		assertEquals(-4.0f, sprite.rotation.z, 0);
		assertNotEquals(0, sprite.mvpMatrix[0], 0);
		assertTrue(renderer.initOnce);
	}

	@Test
	public void trialOverShowsOnlyTheTrialScreen() throws Exception {
		LiveWallpaperRenderer first = new LiveWallpaperRenderer(RuntimeEnvironment.getApplication());
		// The sleep puts the two constructions a few ms apart, so equal trialTime shows it is not
		// read from each construction's clock.
		Thread.sleep(5);
		LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(RuntimeEnvironment.getApplication());
		assertEquals(first.trialTime, renderer.trialTime);
		renderer.main.loadObjects3Ds.join();
		renderer.trialActive = true;
		// Puts the start one second past the trial period, so the trial counts as over.
		renderer.trialTime = System.currentTimeMillis() - renderer.trialPeriod - 1000;
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.onDrawFrame(null);
		assertEquals(5.0f, sprite(renderer.main, "spriteOverID").cameraEye.z, 0);
		// -1 shows the loading sprite was never built once the trial is over.
		assertEquals(-1, field(renderer.main, "spriteLoadID"));
		assertTrue(renderer.initOnce);
	}
}
