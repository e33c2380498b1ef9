/*
 * Drives the wallpaper's drawing for GLWallpaperService and hands all scene work to a Main
 * instance. The constructor stores the time of first start in a private file, reads it back and
 * starts main.loadObjects3Ds. Each frame then shows a trial-over screen, a loading screen until
 * loadObjects3Ds reports loadingFinished, or the full scene. Shaders, textures and object setup
 * run once, on the first frame after loading finishes, so they happen in the rendering callback
 * rather than in the constructor. Touch, scroll and gyro input are forwarded to Main, and the
 * latest touch is also kept here for onDrawFrame.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import com.melbelio.OpenGL.MeshFileHandler;
import com.melbelio.OpenGL.Vec3f;
import com.melbelio.glwallpaperservice.GLWallpaperService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWallpaperRenderer implements GLWallpaperService.Renderer {
	float tmp;
	boolean showlog = false;
	MeshFileHandler meshfilehandler = new MeshFileHandler();

	long updateTimer = 0;
	
	GL10 gl=null;
	
	long trialTime = 0;
	long time = 0;
	/**
	 * 1000*60*60*24 = 86,400,000 ms, so the trial ends one day after the time stored in trial.txt.
	 */
	long trialPeriod = 1000*60*60*24; //daily
	boolean trialActive = false; //Set if dialog of trial over should show.

	GL10 old_gl = null;
	
	Context context;
	
	SharedPreferences prefs;
	
	int screenWidth = 0;
	int screenHeight = 0;
	float tmpFloat = 0;
	String tmpString = "";
	boolean isTouched = false;
	
	float posX = 0;
	float posY = 0;	
	float posXDiff = 0;
	float posYDiff = 0; 
	
	float sensorX = 0;
	float sensorY = 0;
	float sensorZ = 0;
	
	Vec3f gyro = new Vec3f(); 
	
	int thumbcnt = 0;
	
	boolean initOnceTrialOver = true;
	boolean initOnceLoading = true;	
	boolean initOnce = true;
	
	Integer tmpInt = 0;
	
	Main main = null;
	
	float xscroll = 0;
	float yscroll = 0;
	
	public void setGyroXYZ(float x, float y, float z) {
		main.setGyroXYZ(x, y, z);
	}
	
	public LiveWallpaperRenderer(Context context) {
	
		this.context = context;	
		main = new Main(context);
		
		Log.d("MELBELIO", "Start Renderer");
		
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		time = System.currentTimeMillis();
		
		File f = context.getFileStreamPath("trial.txt");
		
		// Remember the time of the first start
		if(!f.exists()) {
		
			// The file is written only when it is missing, so the stored value stays the
			// first-start time across restarts. If this write fails, the read below fails too and
			// trialTime stays 0, which the time checks treat as already past the trial period.
			try {
				FileOutputStream fos = context.openFileOutput("trial.txt", Context.MODE_PRIVATE);

				DataOutputStream out = new DataOutputStream(fos);
 
				try {
					out.writeLong(time);
					
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			
		}
		
		try {
			FileInputStream fis = context.openFileInput("trial.txt");
			
			DataInputStream in = new DataInputStream(fis);
			 
			try {
				trialTime = in.readLong();
				in.close();
			
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	 

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// trialActive is still false at this point, so this test always passes and loading starts
		// on every construction.
		if(System.currentTimeMillis() <= trialTime + trialPeriod || !trialActive) {
			main.loadObjects3Ds.start();//Start one time only
		}
				
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("MELBELIO", "Surface Created");
		if(old_gl != gl) {
			old_gl = gl;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d("MELBELIO", "SurfaceChanged");
		this.gl=gl;
		screenWidth = width;
		screenHeight = height;		
		main.setScreenDimensions(screenWidth , screenHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		if(System.currentTimeMillis() > trialTime + trialPeriod && trialActive) {
			//Draw Trial Over text only.
			main.drawTrialOver();
		} else {
			
			if(!main.loadObjects3Ds.loadingFinished) {
				main.drawLoading();
			} else {
				// initOnce is never set back to true in this class, so these three calls run once
				// per renderer, even if onSurfaceChanged later reports a new surface.
				if(initOnce) {
					initOnce = false;
					main.loadShaders();
					main.loadTextures();
					main.setupObject3Ds();
				}
				
				main.drawEveryting();
				
				//Touch Example
				if(touch && sy < 500) {
					thumbcnt ++;
					
					touch = false;
				}
								
			}
		}
		
	}

	public void setXYScroll(float x, float y) {
		main.setXYScroll(x,y);//Do what ever you want with the scroll.
	}
	
	float sx = 0;
	float sy = 0;
	
	/**
	 * Set by setXY and cleared in onDrawFrame only after a counted tap; it is not checked while
	 * the loading or trial-over screen is drawn.
	 */
	boolean touch = false;
	public void setXY(float x, float y) {
		main.setXY(x,y); //Do what ever you want with the touch of the screen.
		sx = x;
		sy = y;
		
		touch = true;

	}

}
