/*
 * Bridges wallpaper engine callbacks to a dedicated render thread. GLEngine forwards surface,
 * size, visibility and destroy events to GLThread, whose synchronized setters change flags and
 * call notifyAll. The thread's loop reads those flags under the same monitor, then calls the
 * Renderer outside the lock. setRenderer must run before any of these callbacks, because each of
 * them dereferences glThread. Teardown is a handshake: surfaceDestroyed blocks until the loop has
 * released the EGL window surface, and onDestroy waits for the thread to end.
 */
package com.melbelio.glwallpaperservice;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engine renders with OpenGL ES 2.0 on a thread of its own, set up with
 * EGL14 on the engine's surface. A subclass's engine extends GLEngine and calls setRenderer. The
 * renderer gets null for the GL10 and EGLConfig arguments.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		/**
		 * Null until setRenderer runs; every lifecycle override below uses it.
		 */
		public GLThread glThread;

		/**
		 * Starts the GL thread; it draws once the surface exists and the engine is visible.
		 */
		public void setRenderer(Renderer renderer) {
			glThread = new GLThread(renderer, getSurfaceHolder());
			glThread.start();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			glThread.surfaceCreated();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glThread.onWindowResize(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// The GL thread is told first, so this call returns only after the thread has dropped
			// its EGL surface, before the superclass finishes teardown.
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			glThread.setVisible(visible);
		}

		@Override
		public void onDestroy() {
			// Blocks until the loop has ended and the context and display are released.
			glThread.requestExitAndWait();
			super.onDestroy();
		}
	}

	/**
	 * Makes an ES 2.0 context once, a window surface on the holder whenever there is one, calls
	 * onSurfaceCreated once, onSurfaceChanged on each new size, and onDrawFrame and a buffer swap
	 * continuously while the surface exists and the engine is visible; else it waits.
	 */
	public static class GLThread extends Thread {
		final Renderer renderer;
		final SurfaceHolder holder;
		/**
		 * These fields are shared with the engine's thread and are read and written only while
		 * holding this object's monitor.
		 */
		boolean hasSurface = false;
		boolean visible = false;
		boolean sizeChanged = false;
		boolean exit = false;
		int width = 0;
		int height = 0;
		/**
		 * volatile so other threads can poll the count of swapped frames without locking; only the
		 * GL thread writes it.
		 */
		public volatile long frames = 0;

		EGLDisplay display;
		EGLConfig config;
		EGLContext context;
		/**
		 * EGL_NO_SURFACE means no window surface exists; both the loop and surfaceDestroyed test
		 * against it.
		 */
		EGLSurface surface = EGL14.EGL_NO_SURFACE;

		GLThread(Renderer renderer, SurfaceHolder holder) {
			super("GLThread");
			this.renderer = renderer;
			this.holder = holder;
		}

		@Override
		public void run() {
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			// Major and minor version go into slots 0 and 1 of the same array.
			EGL14.eglInitialize(display, version, 0, version, 1);
			EGLConfig[] configs = new EGLConfig[1];
			int[] numConfigs = new int[1];
			// Asks for at most one config with 5-6-5 colour, a 16-bit depth buffer and ES 2.0
			// support, and takes the first.
			EGL14.eglChooseConfig(display, new int[] {EGL14.EGL_RED_SIZE, 5, EGL14.EGL_GREEN_SIZE, 6,
					EGL14.EGL_BLUE_SIZE, 5, EGL14.EGL_DEPTH_SIZE, 16,
					EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, numConfigs, 0);
			config = configs[0];
			// Made once for the thread's lifetime and reused for every window surface, so state
			// kept in the context outlives a destroyed surface.
			context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
					new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
			// onSurfaceCreated runs once per thread, not once per window surface.
			boolean created = false;
			try {
				while (true) {
					boolean changed;
					boolean newSurface;
					int w;
					int h;
					synchronized (this) {
						// Release the surface on exit or when the holder lost it; notifyAll wakes
						// surfaceDestroyed, which waits for surface to become EGL_NO_SURFACE.
						if ((exit || !hasSurface) && surface != EGL14.EGL_NO_SURFACE) {
							EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
							EGL14.eglDestroySurface(display, surface);
							surface = EGL14.EGL_NO_SURFACE;
							notifyAll();
						}
						// Exit is tested only after the release above, so leaving the loop never
						// keeps a window surface.
						if (exit) {
							break;
						}
						// Hidden or without a surface: sleep until a setter calls notifyAll, then
						// recheck everything from the top.
						if (!hasSurface || !visible) {
							wait();
							continue;
						}
						// Shared values are copied under the lock so the renderer calls below run
						// without holding it.
						changed = sizeChanged;
						sizeChanged = false;
						w = width;
						h = height;
						// A surface is created lazily, on the first visible pass after
						// surfaceCreated.
						newSurface = surface == EGL14.EGL_NO_SURFACE;
						if (newSurface) {
							surface = EGL14.eglCreateWindowSurface(display, config, holder, new int[] {EGL14.EGL_NONE}, 0);
							EGL14.eglMakeCurrent(display, surface, surface, context);
						}
					}
					if (newSurface) {
						if (!created) {
							created = true;
							renderer.onSurfaceCreated(null, null);
						}
						// A fresh surface always gets a size call, even when sizeChanged was not
						// set, e.g. a surface that came back with its old size.
						changed = true;
					}
					if (changed) {
						renderer.onSurfaceChanged(null, w, h);
					}
					// While visible and with a surface the loop never waits, so frames follow one
					// another as fast as the swap allows.
					renderer.onDrawFrame(null);
					EGL14.eglSwapBuffers(display, surface);
					frames++;
				}
			} catch (InterruptedException e) {
				// An interrupted wait ends the loop; the finally block still destroys the context
				// and terminates the display.
				Log.d("MELBELIO", "GLThread interrupted");
			} finally {
				EGL14.eglDestroyContext(display, context);
				EGL14.eglTerminate(display);
			}
		}

		synchronized void surfaceCreated() {
			hasSurface = true;
			notifyAll();
		}

		/**
		 * Returns once the thread has let go of the window surface.
		 */
		synchronized void surfaceDestroyed() {
			hasSurface = false;
			notifyAll();
			// Waits in 100 ms steps; the isAlive test stops the wait when the thread has already
			// ended and can never clear surface.
			while (surface != EGL14.EGL_NO_SURFACE && isAlive()) {
				try {
					wait(100);
				} catch (InterruptedException e) {
					// An interrupt gives up waiting and returns without the release being
					// confirmed.
					return;
				}
			}
		}

		synchronized void onWindowResize(int width, int height) {
			this.width = width;
			this.height = height;
			sizeChanged = true;
			notifyAll();
		}

		synchronized void setVisible(boolean visible) {
			this.visible = visible;
			notifyAll();
		}

		/**
		 * join runs outside the monitor because the GL thread needs that monitor to see exit and
		 * leave its loop.
		 */
		void requestExitAndWait() {
			synchronized (this) {
				exit = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		}
	}
}
