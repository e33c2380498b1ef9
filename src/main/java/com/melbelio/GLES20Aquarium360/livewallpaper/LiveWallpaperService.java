/*
 * Connects Android's wallpaper engine to the renderer: the service makes a new AquariumEngine on
 * each request, which builds the renderer, forwards every touch event both as one press or drag
 * and per pointer, and keeps a gyroscope listener registered only while the wallpaper shows.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.melbelio.glwallpaperservice.GLWallpaperService;

/**
 * The wallpaper that Android binds. Its engine runs LiveWallpaperRenderer on the GL thread and
 * hands it touches, drags and, while visible, the gyroscope's readings.
 */
public class LiveWallpaperService extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new AquariumEngine();
	}

	class AquariumEngine extends GLEngine implements SensorEventListener {
		LiveWallpaperRenderer renderer;
		SensorManager sensorManager;
		/**
		 * Position of the previous touch event, the base of each drag distance.
		 */
		float lastX = 0;
		float lastY = 0;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			renderer = new LiveWallpaperRenderer(LiveWallpaperService.this);
			setRenderer(renderer);
			// Without this the engine's onTouchEvent receives no touches.
			setTouchEventsEnabled(true);
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}

		/**
		 * A press goes to setXY, a move to setXYScroll as the distance since the last event, and
		 * every pointer to Main.action_multi.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				renderer.setXY(event.getX(), event.getY());
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Example: previous event at (100, 200), now at (110, 190), gives setXYScroll(10,
				// -10).
				renderer.setXYScroll(event.getX() - lastX, event.getY() - lastY);
			}
			// Updated after every event, the press too, so the first move is measured from where
			// the finger went down.
			lastX = event.getX();
			lastY = event.getY();
			// Every pointer counts as up once the gesture ends or is cancelled.
			boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			for (int i = 0; i < event.getPointerCount(); i++) {
				// Only the pointer leaving with ACTION_POINTER_UP is reported up; i is the pointer
				// index in this event, not a pointer id.
				boolean lifted = action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex();
				renderer.main.action_multi(i, event.getX(i), event.getY(i), down && !lifted);
			}
			super.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// A device without a gyroscope gets null here and only reaches the unregister branch.
			Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (visible && gyroscope != null) {
				// Registered only while visible, so readings stop when the wallpaper is hidden.
				sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
			} else {
				sensorManager.unregisterListener(this);
			}
		}

		@Override
		public void onDestroy() {
			// Unregisters before the engine goes away so no reading reaches it afterwards.
			sensorManager.unregisterListener(this);
			super.onDestroy();
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// For a gyroscope, the three values are the angular speeds around the device's x, y
			// and z axes in radians per second.
			renderer.setGyroXYZ(event.values[0], event.values[1], event.values[2]);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
