/*
 * Shared harness for the wallpaper tests and a runnable walkthrough. startEngine drives the engine
 * through create, surface, size and visibility, then polls until initOnce is false and the GL
 * thread has swapped at least two more frames. waitFor is the polling used here and by the service
 * test. The print helpers walk view trees and the fish list to show what the app built.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jonas.aquarium.Fish;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: Android's part done by Robolectric, everything else by the app. It opens the
 * launcher menu and, from its Configure button, the settings screen, then binds the wallpaper, shows it on a 1080x1920 surface, lets its GL thread
 * draw until the scene is up, drags across it and prints what the app computes. Its name keeps it
 * out of the plain test run: mvn -q test -Dtest=StartAquarium
 */
@RunWith(RobolectricTestRunner.class)
public class StartAquarium {

	static LiveWallpaperService.AquariumEngine startEngine() throws Exception {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.AquariumEngine engine = (LiveWallpaperService.AquariumEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		// The renderer test shows initOnce true during loading frames, so waiting for false waits
		// for the scene.
		waitFor(() -> !engine.renderer.initOnce);
		long frames = engine.glThread.frames;
		// More than frames + 1 needs two further swaps, so at least one whole frame ran after the
		// scene came up.
		waitFor(() -> engine.glThread.frames > frames + 1);
		return engine;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks the condition every 10 ms for up to 30 s, then fails with AssertionError; an
		// exception from the condition propagates.
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
		}
	}

	/**
	 * CheckBox is tested before TextView because it is a TextView too.
	 */
	static void print(View view) {
		if (view instanceof CheckBox) {
			System.out.println("  CheckBox: " + ((CheckBox) view).getText() + (((CheckBox) view).isChecked() ? " [x]" : " [ ]"));
		} else if (view instanceof TextView) {
			// Buttons also print here, with their class name.
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof SeekBar) {
			System.out.println("  SeekBar " + view.getResources().getResourceEntryName(view.getId()) + ": "
					+ ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax());
		}
		// The instanceof in the loop condition ends leaves at once and recurses into every
		// ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	/**
	 * Indexed by Fish.id; ids with an empty entry all merge under the empty key.
	 */
	static final String[] SPECIES = {"", "manta ray", "", "shark", "blue tang", "clownfish", "moorish idol",
		"yellow tang", "", "", "copperband"};

	static void printScene(Main main) {
		Map<String, Integer> species = new TreeMap<String, Integer>();
		for (Fish fish : main.fishController.fishes) {
			// TreeMap keeps names sorted; merge adds one per fish.
			species.merge(SPECIES[fish.id], 1, Integer::sum);
		}
		System.out.println("  fish: " + species + ", camera eye: (" + main.tmpVec3f.x + ", "
				+ main.tmpVec3f.y + ", " + main.tmpVec3f.z + "), light-ray target textures: "
				+ main.toTextureToGodRays.getTextureID() + ", " + main.toTextureGodRays.getTextureID());
	}

	@Test
	public void start() throws Exception {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Launcher menu:");
		print(menu.dialog.getWindow().getDecorView());
		// The click only records the intent; the shadow returns it and the settings activity is
		// built from it below.
		MainActivityTest.find(menu.dialog.getWindow().getDecorView(), "Configure").performClick();
		Intent configure = shadowOf(menu).getNextStartedActivity();
		System.out.println("Configure opens " + configure.getComponent().getShortClassName() + ":");
		View settings = Robolectric.buildActivity(MyPreferencesActivity.class, configure).setup().get().getWindow().getDecorView();
		print(settings);
		// Finds the box by its label and toggles it, which stores its preference at once.
		MainActivityTest.find(settings, "Light rays").performClick();
		System.out.println("Light rays switched on in the settings.");

		LiveWallpaperService.AquariumEngine engine = startEngine();
		System.out.println("Wallpaper: the scene is up after " + engine.glThread.frames + " frames of " + engine.glThread.getName()
				+ " (the loading screen until the models were read)");
		printScene(engine.renderer.main);
		// Drag from the centre of the 1080x1920 surface, (540, 960), to (940, 760): a move of
		// (400, -200).
		engine.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 540, 960, 0));
		engine.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 940, 760, 0));
		long frames = engine.glThread.frames;
		// Lets at least 61 more frames run so the camera follows the drag.
		waitFor(() -> engine.glThread.frames > frames + 60);
		System.out.println("After a drag of (400, -200) pixels and " + (engine.glThread.frames - frames) + " frames:");
		printScene(engine.renderer.main);
		// Hide, destroy the surface, then the engine; onDestroy joins the GL thread, so the frame
		// count printed is final.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		System.out.println("Wallpaper hidden and destroyed after " + engine.glThread.frames + " frames.");
	}
}
