/*
 * Sets up a renderer after its loader thread has joined, creates and sizes the surface once, then
 * writes preferences and draws frames, expecting each frame to pick up the new settings.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jonas.aquarium.Fish;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scene as the renderer drives it, frame by frame, once loading has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	LiveWallpaperRenderer renderer;
	Main main;

	@Before
	public void setUp() throws Exception {
		renderer = new LiveWallpaperRenderer(RuntimeEnvironment.getApplication());
		main = renderer.main;
		main.loadObjects3Ds.join();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
	}

	/**
	 * Counts fish whose species id equals id; the ids match StartAquarium.SPECIES.
	 */
	int count(int id) {
		int n = 0;
		for (Fish fish : main.fishController.fishes) {
			n += fish.id == id ? 1 : 0;
		}
		return n;
	}

	@Test
	public void schoolFollowsTheSettingsAndIsRebuiltOnChange() {
		// Eight fish shared by weights 1000:500:500 over yellow tang, blue tang and clownfish give
		// 4, 2 and 2, with ids 7, 4 and 5; the other species get weight 0 or are off.
		prefs.edit().putInt("sbQuantity", 8).putInt("sbQYellowTang", 1000).putInt("sbQBlueTang", 500)
				.putInt("sbQClownFish", 500).putInt("sbQCopperBand", 0).putInt("sbQMoorisIdol", 0)
				.putBoolean("cbEnableShark", false).putBoolean("cbEnableManta", false).commit();
		renderer.onDrawFrame(null);
		assertEquals(4, count(7));
		assertEquals(2, count(4));
		assertEquals(2, count(5));
		assertEquals(8, main.fishController.fishes.size());
		Fish fish = main.fishController.fishes.get(0);
		float x = fish.position.x;
		float z = fish.position.z;
		renderer.onDrawFrame(null);
		// A second frame must move the first fish by more than 0.1 in x plus z.
		assertTrue(Math.abs(fish.position.x - x) + Math.abs(fish.position.z - z) > 0.1f);

		prefs.edit().putBoolean("cbEnableShark", true).commit();
		renderer.onDrawFrame(null);
		// Enabling the shark adds one fish with id 3 on top of the eight; the manta, id 1, stays
		// absent.
		assertEquals(1, count(3));
		assertEquals(0, count(1));
		assertEquals(9, main.fishController.fishes.size());
	}

	@Test
	public void lightRaysMakeAndReleaseTheirTargets() {
		prefs.edit().putBoolean("cbEnableLightRays", true).commit();
		renderer.onDrawFrame(null);
		// Both light-ray render targets get GL textures when enabled, and go back to 0 once
		// disabled.
		assertNotEquals(0, main.toTextureToGodRays.getTextureID());
		assertNotEquals(0, main.toTextureGodRays.getTextureID());
		prefs.edit().putBoolean("cbEnableLightRays", false).commit();
		renderer.onDrawFrame(null);
		assertEquals(0, main.toTextureToGodRays.getTextureID());
		assertEquals(0, main.toTextureGodRays.getTextureID());
	}

	@Test
	public void intensitySetsMinimumLightAndCausticsAnimate() {
		prefs.edit().putInt("sbIntensity", 0).commit();
		Set<Integer> frames = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			renderer.onDrawFrame(null);
			frames.add(main.texCaustic.getId());
		}
		// Four distinct caustic ids over four draws show the sequence advances every frame.
		assertEquals(4, frames.size());
		// The two ends of the intensity range, 0 and 1000, give minLight 0.5 and 1.0.
		assertEquals(0.5f, main.clownFish.minLight, 0);
		prefs.edit().putInt("sbIntensity", 1000).commit();
		renderer.onDrawFrame(null);
		assertEquals(1.0f, main.shark.minLight, 0);
	}
}
