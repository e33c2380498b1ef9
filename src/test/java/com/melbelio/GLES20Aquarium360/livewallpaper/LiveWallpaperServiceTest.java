/*
 * Each test starts a full engine through StartAquarium with a shadow gyroscope registered first.
 * tearDown destroys the surface and then the engine and checks the GL thread has ended, so a
 * thread stuck in its loop fails every test.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The wallpaper as Android drives it: service, engine, surface, visibility, touches, gyroscope.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
	LiveWallpaperService.AquariumEngine engine;

	@Before
	public void setUp() throws Exception {
		// Added before the engine starts so the engine's sensor lookup finds it.
		shadowOf(sensorManager).addSensor(gyroscope);
		engine = StartAquarium.startEngine();
	}

	@After
	public void tearDown() {
		// onDestroy joins the GL thread, so isAlive below must be false.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		assertFalse(engine.glThread.isAlive());
	}

	@Test
	public void glThreadGoesFromLoadingToTheScene() {
		assertTrue(engine.renderer.main.loadObjects3Ds.loadingFinished);
		assertEquals(12, engine.renderer.main.fishController.fishes.size());
	}

	@Test
	public void dragTurnsTheCameraAndTapGoesToSetXY() throws Exception {
		Main main = engine.renderer.main;
		// 1000 is the camera eye's x before any drag.
		assertEquals(1000.0f, main.tmpVec3f.x, 1e-3);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 740, 960, 0));
		// sx keeps the down position, 540, not the move's 740.
		assertEquals(540.0f, engine.renderer.sx, 0);
		// The camera turns on the GL thread, so the test polls until the eye's z passes -100
		// instead of checking at once.
		StartAquarium.waitFor(() -> main.tmpVec3f.z < -100.0f);
	}

	@Test
	public void gyroscopeReachesMainWhileVisible() {
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {3, 0, 4}).build());
		assertEquals(5.0f, engine.renderer.main.omegaMagnitude, 1e-6);
		engine.onVisibilityChanged(false);
		// Hiding must unregister the engine as the sensor listener.
		assertFalse(shadowOf(sensorManager).hasListener(engine));
	}

	@Test
	public void hiddenDrawsNoMoreFrames() throws Exception {
		engine.onVisibilityChanged(false);
		// The first sleep lets any frame in progress finish; after that the count must stay still
		// for 300 ms.
		Thread.sleep(100);
		long frames = engine.glThread.frames;
		Thread.sleep(300);
		assertEquals(frames, engine.glThread.frames);
	}
}
