/*
 * Runs a 3D aquarium scene whose fish mix and light-ray option come from shared preferences. A
 * LoadObjects3Ds thread calls create on the ten scene objects while drawLoading shows a spinning
 * sprite, and setupObject3Ds then runs openGL_init on the same objects, loads the caustic sequence
 * and builds the fish list. Each frame, drawEveryting sets the projection and calls
 * updateBeforeDraw, which rebuilds the fish list if a preference changed, steps fishController and
 * moves the camera eye from the scroll inertia. It then renders the optional light-ray textures,
 * the dome, the ray overlay and one draw per fish. mProjectionMatrix, the eye in tmpVec3f and
 * fishController.fishes are shared across these steps, and setScreenDimensions must run before
 * drawing because left and right come from it.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.jonas.aquarium.Dome;
import com.jonas.aquarium.Fish;
import com.jonas.aquarium.FishBandedBut;
import com.jonas.aquarium.FishBlueTang;
import com.jonas.aquarium.FishClownFish;
import com.jonas.aquarium.FishController;
import com.jonas.aquarium.FishMantaRay;
import com.jonas.aquarium.FishMoorisIdol;
import com.jonas.aquarium.FishShark;
import com.jonas.aquarium.FishYellowTang;
import com.jonas.aquarium.GodRays;
import com.jonas.aquarium.Quad;
import com.melbelio.OpenGL.ColorShiftRGB;
import com.melbelio.OpenGL.GLES20Utils;
import com.melbelio.OpenGL.MeshFileHandler;
import com.melbelio.OpenGL.Object3DHandler;
import com.melbelio.OpenGL.Object3DToTexture;
import com.melbelio.OpenGL.Rotation3D;
import com.melbelio.OpenGL.Rotation3DMSf;
import com.melbelio.OpenGL.Texture;
import com.melbelio.OpenGL.TextureHandler;
import com.melbelio.OpenGL.Vec3f;
import com.melbelio.aqua.MultiTouch;

import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds all scene state; one instance is driven by the caller's touch, gyro, scroll and draw
 * calls.
 */
class Main {
	private Context context;
	SharedPreferences prefs = null;
	
	Main (Context context) {
        this.context = context;
        // Every preference read (fish counts, light rays, intensity) goes through this default
        // SharedPreferences instance.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);        
	}
	
	private static final float  bottom = -1.0f;
	private static final float  top = 1.0f;
	/**
	 * Far plane used only by the loading and trial-over frustums; the aquarium frustum uses 100000
	 * instead.
	 */
	private static final float  far = 250000.0f;
	/**
	 * Near plane of the aquarium frustum; with top and bottom at ±1 it sets the vertical field of
	 * view.
	 */
	private static final float  near = 1.5f;
	static float EPSILON = 1e-09f;

	private int i;
	int daysPerYear;
	float[] win;
	
	/**
	 * Date helper that splits an epoch time into year, month and day without calendar classes,
	 * working in 1461-day blocks (three 365-day years plus one 366-day year).
	 */
	public class MyDateTime {
	    static final int daysPerCycle = 1461;
        protected double daysSince1970;
        protected long cycles; 
        protected long daysInCycle;
        protected int cnt=0;
        public long dayYear=0;
        public long year=0;
        public int dayofmonth=0;
        public int month=0;
        
        // Splits a millisecond timestamp into year, month and day using 4-year cycles starting at 1970.
        public String mydate(long m) {
            // Local midnight days: the zone's raw offset is added before the integer divisions, so
            // the long quotient is a whole day count even though it is stored in a double.
            daysSince1970 = ((m + TimeZone.getDefault().getRawOffset()) / 1000 / 60 / 60 / 24);
            cycles = (long) (daysSince1970 / daysPerCycle); 
            // Example: 1500 days gives cycles 1 and daysInCycle 39.
            daysInCycle = (long) (daysSince1970 % daysPerCycle);
            dayYear = daysInCycle;
            cnt=0; 
            // Peels whole years off the cycle in the order 365, 365, 366, because the third year
            // of each block starting at 1970 is the leap year. Example: daysInCycle 800 gives
            // 800-365=435 (cnt 1), 435-365=70 (cnt 2), and 70<366 stops, so year 1972 and dayYear
            // 70.
            while(true) {
                if (dayYear >= 365) { cnt++; dayYear = dayYear-365; } else break;
                if (dayYear >= 365) { cnt++; dayYear = dayYear-365; } else break;
                if (dayYear >= 366) { cnt++; dayYear = dayYear-366; } else break;
                break;
            }
            year = cycles * 4 + cnt + 1970;
            dayofmonth = (int) dayYear; 
            // Leap test is year%4 only; it decides whether February takes 29 days in the month
            // walk below.
            boolean extra = (year%4)==0;
            month = 0;
            // Subtracts month lengths in calendar order until the remainder no longer fills the
            // next month, leaving a 0-based month and a 0-based day. Example: dayYear 70 in 1972
            // gives 70-31=39 (month 1), then 39-29=10 (month 2), so March, day index 10.
            while(true) {
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                if (dayofmonth >=(28+(extra?1:0))) { month++; dayofmonth-=(28+(extra?1:0)); } else break;
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                if (dayofmonth >=30) {month++; dayofmonth-=30; } else break;
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                if (dayofmonth >=30) {month++; dayofmonth-=30; } else break;
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                if (dayofmonth >=30) {month++; dayofmonth-=30; } else break;
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                if (dayofmonth >=30) {month++; dayofmonth-=30; } else break;
                if (dayofmonth >=31) {month++; dayofmonth-=31; } else break;
                break;
            }

    	    // Debug string of colon-separated parts; cycles is a long widened to double here, so
    	    // it prints as, for example, "1.0".
    	    return Double.toString(cycles) + ":"+(cycles * 4 + cnt + 1970)+":"+daysInCycle+":"+dayYear+":"+
            dayofmonth+
            ":dd"+daysInCycle+":"+
            month;
		}
		public void calcDays(MyDate date0, MyDate date1) {
		}
	}
	public class MyDate {
	    public int year=0;
        public int month=0;
        public int days=0;
        public int hour=0;
        public int minute=0;
        public int second=0;

	}
	
	/**
	 * Stores one touch sample into an existing slot; index must already be a valid position in
	 * multiTouchDataList. isSet flags the slot as written.
	 */
	public void action_multi(int index, float x, float y, boolean down) {
		multiTouch.multiTouchDataList.get(index).x = x;
		multiTouch.multiTouchDataList.get(index).y = y;
		multiTouch.multiTouchDataList.get(index).down = down;
		multiTouch.multiTouchDataList.get(index).isSet = true;
	}
	
	private int cnt = 0;
	private float[] obj;

	private Vec3f gyro = new Vec3f();
	
	private MeshFileHandler meshfilehandler = new MeshFileHandler();
	
	private float tmpA;
	private float tmpB;

	private MultiTouch multiTouch = new MultiTouch();
	@SuppressWarnings("unused")
	private boolean multiTouchData = false;

	
	/**
	 * Background loader. loadingFinished is volatile because this thread writes it while the
	 * render thread polls it in drawLoading.
	 */
	class LoadObjects3Ds extends Thread {
		public volatile boolean loadingFinished = false;
		public void run() {
			// Cleared first so a rerun of the thread reports not-finished until every create call
			// below has returned.
			loadingFinished = false;
		    Main.this.quad.create(context);			
			Main.this.godrays.create(context);
			Main.this.dome.create(context);
            Main.this.clownFish.create(context);
            Main.this.blueTang.create(context);
            Main.this.moorisIdol.create(context);
            Main.this.yellowTang.create(context);
            Main.this.mantaRay.create(context);
            Main.this.shark.create(context);
            Main.this.bandedbut.create(context);
            
    		System.gc();		
            loadingFinished = true;			
		}
	}
	/**
	 * Single loader instance; a Thread object can be started only once.
	 */
	public LoadObjects3Ds loadObjects3Ds = new LoadObjects3Ds();

	private float[] mProjectionMatrix = new float[16];
	private float ratio;
	private float left;
	private float right;


	private Vec3f CameraEye = new Vec3f();
	private Vec3f CameraCenter = new Vec3f();
	private Vec3f CameraUp = new Vec3f();

	private Object3DHandler object3DHandler = new Object3DHandler();
	private TextureHandler textureHandler = new TextureHandler();
	
	Rotation3D rot3dgyro = new Rotation3D();
	
	Dome dome = new Dome();
    FishClownFish clownFish = new FishClownFish();
    FishBlueTang blueTang = new FishBlueTang();
    FishMoorisIdol moorisIdol = new FishMoorisIdol();
    FishYellowTang yellowTang = new FishYellowTang();
    FishMantaRay mantaRay = new FishMantaRay();
    FishShark shark = new FishShark();
    FishBandedBut bandedbut = new FishBandedBut();
    
	Texture texCaustic = new Texture();
	
	Object3DToTexture toTextureGodRays = new Object3DToTexture();
    Object3DToTexture toTextureToGodRays = new Object3DToTexture();
    /**
     * Starts from the compiled default; updateBeforeDraw overwrites it from preferences every
     * frame.
     */
    boolean enableLightRays = Defs.cbEnableLightRays;
    /**
     * True means the two 256x256 render targets are not allocated; updateBeforeDraw flips it when
     * it allocates or releases them.
     */
    boolean setupRenderToLightRays = true;
    
    GodRays godrays = new GodRays();
    Quad quad = new Quad();
    
    
	private int spriteLoadID = -1;
	private int spriteOverID = -1;
	private int textureLoadID = -1;
	private int textureOverID = -1;
    private Vector<Integer> shaderVector = new Vector<Integer>();
    private int shaderLoadID = -1;
    private int shaderOverID = -1;
    
    ColorShiftRGB colorshiftSnow = new ColorShiftRGB();
    
    ColorShiftRGB colorshift2 = new ColorShiftRGB();
    private ColorShiftRGB colorshift = new ColorShiftRGB();

	FishController fishController = new FishController(); 
	
	public void loadTextures() {
	}
	
	public void loadShaders() {
	
	}
	
	/**
	 * Second setup stage after the loader's create calls: openGL_init for the same ten objects,
	 * then the caustic animation and the first fish list.
	 */
	public void setupObject3Ds() {
		this.godrays.openGL_init(context);
		this.quad.openGL_init(context);
		this.dome.openGL_init(context);
        this.clownFish.openGL_init(context);
        this.blueTang.openGL_init(context);
        this.moorisIdol.openGL_init(context);
        this.yellowTang.openGL_init(context);
        this.mantaRay.openGL_init(context);
        this.shark.openGL_init(context);
        this.bandedbut.openGL_init(context);
        
        // Loads the "Caustic/c" jpg sequence as an animated texture; drawEveryting advances it
        // once per frame via anim().
        texCaustic.LoadSeqAdd(context, "Caustic/c", "jpg", true, true);
        texCaustic.setAnimSpeed(1.0f);
        texCaustic.setEnableAnim(true);
        			
		// quantityChanged starts true, so this first call always fills the fish list.
		createFishes();
		
	}
	
	/**
	 * Multiplies every fish scale below; doubling it doubles every fish size and collision radius.
	 */
	float scaleFactor = 2.0f;
	
	Fish tmpFish = null;
	/**
	 * Fog colour, also used as the clear colour of the main pass, so the background matches the
	 * fog.
	 */
	private static float aqFogColorR = 0.0f;
	private static float aqFogColorG = 0.0f;
	private static float aqFogColorB = 0.0f;
	
	private static float aqFogFar = 2250.0f; 
	/**
	 * Swim volume handed to each fish as width, depth and height; the shark gets 1.5 times these
	 * values (3375).
	 */
	private static float aqWidth = 2250.0f;
	private static float aqHeight = 2250.0f;
	private static float aqDepth = 2250.0f;
	
	/**
	 * Rebuilds fishController.fishes from scratch when getFishQValues reports any change, so every
	 * existing fish state is discarded and replaced. The id set on each Fish selects the renderer
	 * used in updateBeforeDraw and drawEveryting.
	 */
	public void createFishes() {
        getFishQValues();
        if (quantityChanged) {
			quantityChanged = false;
			fishController.fishes.clear();
	        // Each species gets its share of Quantity in proportion to its slider: for example
	        // QCopperBand 2 out of a slider total of 10 with Quantity 30 gives a bound of 6.0 and
	        // 6 fish. A fractional bound such as 6.5 admits i=6 as well, so it rounds up to 7.
	        for (i = 0; i < ((float)QCopperBand/QuantitySB)*Quantity; i++) {
	    		tmpFish = new Fish();
	    		tmpFish.id = 10;
	        	tmpFish.timeMul=4;
	    		tmpFish.speedMul = 0.5f;
	    		tmpFish.speedLow = 0.5f;
	    		tmpFish.speedRange = (2.0+rnd.nextFloat()*0.5);
	    		tmpFish.finMul = 2;
	    		tmpFish.width = aqWidth;
	    		tmpFish.depth = aqDepth;
	    		tmpFish.height = aqHeight;
	    		// Scale range: 160 + r*60, so 160 to 220 with the factor at 2.
	    		tmpFish.scale = 80.0f*scaleFactor+rnd.nextFloat()*120.0f*scaleFactor*0.25;
	    		tmpFish.matrix.setScale((float)tmpFish.scale);
	    		// Collision radius is 80% of the scale.
	    		tmpFish.radiusO = (float)tmpFish.scale*0.8;
	        	fishController.fishes.add(tmpFish);
	        }
	        for (i = 0; i < ((float)QClownFish/QuantitySB)*Quantity; i++) {
	    		tmpFish = new Fish();
	    		tmpFish.id = 5;
	        	tmpFish.timeMul=5;
	    		tmpFish.speedMul = 0.5f;
	    		tmpFish.speedLow = 0.5f;
	    		tmpFish.speedRange = (2.0f+rnd.nextFloat());
	    		tmpFish.finMul = 2;
	    		tmpFish.width = aqWidth;
	    		tmpFish.depth = aqDepth;
	    		tmpFish.height = aqHeight;
	    		tmpFish.scale = 80.0f*scaleFactor+rnd.nextFloat()*120.0f*scaleFactor*0.25;
	    		tmpFish.radiusO = (float)tmpFish.scale*0.8;
	    		tmpFish.matrix.setScale((float)tmpFish.scale);
	        	fishController.fishes.add(tmpFish);
	        }
	        for (i = 0; i < ((float)QBlueTang/QuantitySB)*Quantity; i++) {
	    		tmpFish = new Fish();
	    		tmpFish.id = 4;
	        	tmpFish.timeMul=4;
	    		tmpFish.speedMul = 0.5f;
	    		tmpFish.speedLow = 0.5f;
	    		tmpFish.speedRange = (2.0+rnd.nextFloat()*0.5);
	    		tmpFish.finMul = 1;
	    		tmpFish.width = aqWidth;
	    		tmpFish.depth = aqDepth;
	    		tmpFish.height = aqHeight;
	    		// Blue tang scale shrinks from the maximum: 240 - r*120, so 120 to 240.
	    		tmpFish.scale = 120.0f*scaleFactor-rnd.nextFloat()*120.0f*scaleFactor*0.5;
	    		tmpFish.radiusO = (float)tmpFish.scale*0.8;
	    		tmpFish.matrix.setScale((float)tmpFish.scale);
	        	fishController.fishes.add(tmpFish);
	        }
	        for (i = 0; i < ((float)QMoorisIdol/QuantitySB)*Quantity; i++) {
	    		tmpFish = new Fish();
	    		tmpFish.id = 6;
	        	tmpFish.timeMul=4;
	    		tmpFish.speedMul = 0.5f;
	        	tmpFish.finMul = 2;
	    		tmpFish.speedLow = 0.5f;
	    		tmpFish.speedRange = (3.0+rnd.nextFloat()*0.5);
	    		tmpFish.width = aqWidth;
	    		tmpFish.depth = aqDepth;
	    		tmpFish.height = aqHeight;
	    		// Moorish idol scale 160 - r*60, so 100 to 160. Its radius equals the full scale
	    		// rather than 80%.
	    		tmpFish.scale = 100.0f*scaleFactor*0.8-rnd.nextFloat()*120.0f*scaleFactor*0.25;
	    		tmpFish.radiusO = (float)tmpFish.scale;
	    		tmpFish.matrix.setScale((float)tmpFish.scale);
	        	fishController.fishes.add(tmpFish);
	        }
	        for (i = 0; i < ((float)QYellowTang/QuantitySB)*Quantity; i++) {
	    		tmpFish = new Fish();
	    		tmpFish.id = 7;
	        	tmpFish.timeMul=4;
	    		tmpFish.speedMul = 0.5f;
	    		tmpFish.speedLow = 0.5f;
	    		tmpFish.speedRange = (2.0+rnd.nextFloat()*0.5);
	    		tmpFish.finMul = 1;
	    		tmpFish.width = aqWidth;
	    		tmpFish.depth = aqDepth;
	    		tmpFish.height = aqHeight;
	    		tmpFish.scale = 120.0f*scaleFactor-rnd.nextFloat()*120.0f*scaleFactor*0.5;
	    		tmpFish.radiusO = (float)tmpFish.scale*0.8;
	    		tmpFish.matrix.setScale((float)tmpFish.scale);
	        	fishController.fishes.add(tmpFish);
	        }

	        
	        
	        
	        // Manta and shark are each a single fish added only when their checkbox is on; they
	        // ignore Quantity.
	        if (EnableManta) {
	        	for (i = 0; i < 1; i++) {
	            		tmpFish = new Fish();
	            		tmpFish.id = 1;
	            		tmpFish.timeMul = 5;
	            		tmpFish.speedMul = 0.5f;
	            		tmpFish.speedLow = 1.0f;
	            		tmpFish.speedRange = 0.5f;
	            		tmpFish.width = aqWidth;
	            		tmpFish.depth = aqDepth;
	            		tmpFish.height = aqHeight;
	            		// yoff 1000 is set only for the manta and the shark.
	            		tmpFish.yoff = 1000;
	            		tmpFish.scale = 180.0f*scaleFactor;
	            		tmpFish.radiusO = (float)tmpFish.scale*0.8;
	            		tmpFish.matrix.setScale((float)tmpFish.scale);
	            		fishController.fishes.add(tmpFish);
	            	}
	        }
	        
	    	if (EnableShark) {
	        	for (i = 0; i < 1; i++) {
	        		tmpFish = new Fish();
	        		tmpFish.id = 3;
	        		tmpFish.timeMul=4;
	        		tmpFish.speedMul = 0.5f;
	        		tmpFish.speedLow = 1.75f;
	        		tmpFish.speedRange = 0.5f;
	        		tmpFish.width = aqWidth*1.5;
	        		tmpFish.depth = aqDepth*1.5;
	        		tmpFish.height = aqHeight*1.5;
	        		tmpFish.yoff = 1000;
	        		tmpFish.scale = 160.0f*scaleFactor;
	        		tmpFish.radiusO = (float)tmpFish.scale;
	        		tmpFish.matrix.setScale((float)tmpFish.scale);
	        		fishController.fishes.add(tmpFish);
	        	}
	    	}        	
	        	
	        // setup runs only after the full list is built, so it sees every fish of the new mix.
	        fishController.setup();
	        System.gc();
		}
	}
	
	/**
	 * Stores the raw rates and also a unit vector: each component is divided by the Euclidean
	 * length, e.g. (3,0,4) gives magnitude 5 and (0.6,0,0.8).
	 */
	public void setGyroXYZ(float x, float y, float z) {
		gyro.x = x;
		gyro.y = y;
		gyro.z = z;
		
	    omegaMagnitude = (float)Math.sqrt(gyro.x*gyro.x + gyro.y*gyro.y + gyro.z*gyro.z);
	    normGyro.x = gyro.x / omegaMagnitude;
	    normGyro.y = gyro.y / omegaMagnitude;
	    normGyro.z = gyro.z / omegaMagnitude;		
	}
	
	float omegaMagnitude = 0.0f;
	Vec3f normGyro = new Vec3f();
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	/**
	 * The aspect ratio becomes the horizontal frustum half-width. For example, 1080x1920 gives
	 * ratio 0.5625 and left -0.5625 against top and bottom of ±1.
	 */
	public void setScreenDimensions(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
	    ratio = (float) screenWidth / screenHeight;
	    left = -ratio;
	    right = ratio;
	}
	
	/**
	 * Camera eye, overwritten every frame by updateBeforeDraw from the scroll rotation; the
	 * initial value is used only if drawing starts without an update.
	 */
	Vec3f tmpVec3f = new Vec3f(0.0f, -1000.0f, 1000.0f);
	Vec3f lightPos = new Vec3f(0.0f, 2000.0f, 0.0f);
	
	Rotation3DMSf rot = new Rotation3DMSf();
	
    float xscroll2 = 0.0f;
    float yscroll2 = 0.0f;
    
	long tmpLong;
	int tmpInt;
	
	public void onDestroy() {
	}
	
	public void onPause() {
	}
	
	public void onResume() {
	}
	
	/**
	 * Per-frame simulation and matrix update; drawEveryting calls it before any GL drawing so
	 * every renderer has the current camera and projection.
	 */
	public void updateBeforeDraw() {
		createFishes();
		
    	// Light rays can be toggled while running. The two targets are allocated once when enabled
    	// and released once when disabled, with setupRenderToLightRays preventing repeated
    	// allocation or release.
    	enableLightRays = prefs.getBoolean("cbEnableLightRays", Defs.cbEnableLightRays);
    	if (enableLightRays) { 
    		if (setupRenderToLightRays) {
    			toTextureToGodRays.setupRenderToTexture(256, 256);
    			toTextureGodRays.setupRenderToTexture(256, 256);
    			setupRenderToLightRays = false;
    		}
    	} else {
    		if (setupRenderToLightRays == false) {
    			
    			
    			toTextureToGodRays.release();
    			toTextureGodRays.release();
    			setupRenderToLightRays = true;
    		}	
    	}
		
   		// The fish controller steps run in this order: avoidance, boundary, position, then matrix,
   		// so matrices reflect the positions just computed.
   		fishController.collisionAvoid();
   		fishController.fishBoundary();  

   		fishController.updatePosition();
  		fishController.updateMatrix();
  		  		
  		// Scroll inertia: xscroll2 is added (negated) every frame and then decays by 0.97. One
  		// impulse of 1 moves xscroll by about 1/(1-0.97) ≈ 33 in total.
  		xscroll += -xscroll2;
  		yscroll += -yscroll2;
  		
  		// The eye is the point 1000 units along x, rotated about y by xscroll and about z by
  		// yscroll; it looks at CameraCenter.
  		rot.position.x = 1000.0f;
  		rot.rotation.y = xscroll;
  		rot.rotation.z = yscroll;
  		rot.calc();
  		tmpVec3f.x = rot.result.x;
  		tmpVec3f.y = rot.result.y;
  		tmpVec3f.z = rot.result.z;
  			
  		
	    xscroll2 *= 0.97f;
	    yscroll2 *= 0.97f;
	    // yscroll also decays, so vertical tilt drifts back toward zero while horizontal rotation
	    // keeps its accumulated angle.
	    yscroll *= 0.97f;
	    
	    if (enableLightRays) {
	    	quad.setScreen(screenWidth, screenHeight);
	    	quad.calcMatrix(mProjectionMatrix);
	    	
	    	// The god-rays pass renders into the 256x256 target, so it is given that size rather
	    	// than the screen size.
	    	godrays.setScreen(256, 256);
	    	godrays.calcMatrix(mProjectionMatrix);
	    }
  		
  		dome.setCamera(tmpVec3f, CameraCenter, CameraUp);
  		dome.calcMatrix(mProjectionMatrix);
  		dome.setCausticTexID(this.texCaustic.getId());
    	
    	// Minimum light from the intensity slider: value/2000 + 0.5, so 0 gives 0.5 and 1000 gives
    	// 1.0.
    	tmpFloat = prefs.getInt("sbIntensity", Defs.sbIntensity)/2000.0f+0.5f;
  		
  	    // One renderer object serves every fish of a species, chosen by id (5 clownFish, 4
  	    // blueTang, 6 moorisIdol, 7 yellowTang, 1 mantaRay, 3 shark, 10 bandedbut). Only the last
  	    // fish's matrix remains set here, which is why drawEveryting sets each fish matrix again
  	    // just before its draw.
  	    for (i = 0; i < fishController.fishes.size(); i++) {
  	    	tmpFish = fishController.fishes.get(i);
  	    	if (tmpFish.id == 5) { 
  	    		clownFish.setMatrix(tmpFish.matrix);
  	  		    clownFish.setCamera(tmpVec3f, CameraCenter, CameraUp);
  	  		    clownFish.setLightPos(lightPos.x, lightPos.y, lightPos.z);
  	  		    clownFish.setMinLight(tmpFloat);
  	  		    clownFish.calcMatrix(mProjectionMatrix);
  	    	} else
  	    	if (tmpFish.id == 4) { 
  	    		blueTang.setMatrix(tmpFish.matrix);
  	    		blueTang.setCamera(tmpVec3f, CameraCenter, CameraUp);
  	    		blueTang.setLightPos(lightPos.x, lightPos.y, lightPos.z);
  	    		blueTang.setMinLight(tmpFloat);
  	    		blueTang.calcMatrix(mProjectionMatrix);
  	    	} else
  	    	if (tmpFish.id == 6) { 
  	    		moorisIdol.setMatrix(tmpFish.matrix);
  	    		moorisIdol.setCamera(tmpVec3f, CameraCenter, CameraUp);
  	    		moorisIdol.setLightPos(lightPos.x, lightPos.y, lightPos.z);
  	    		moorisIdol.setMinLight(tmpFloat);
  	    		moorisIdol.calcMatrix(mProjectionMatrix);
  	    	} else
    	  	if (tmpFish.id == 7) { 
    	  		yellowTang.setMatrix(tmpFish.matrix);
    	  		yellowTang.setCamera(tmpVec3f, CameraCenter, CameraUp);
    	  		yellowTang.setLightPos(lightPos.x, lightPos.y, lightPos.z);
    	  		yellowTang.setMinLight(tmpFloat);
    	  		yellowTang.calcMatrix(mProjectionMatrix);
  	    	} else
  	  	  	if (tmpFish.id == 1) { 
  	  	  		mantaRay.setMatrix(tmpFish.matrix);
  	  	  		mantaRay.setCamera(tmpVec3f, CameraCenter, CameraUp);
  	  	  		mantaRay.setLightPos(lightPos.x, lightPos.y, lightPos.z);
  	  	  		mantaRay.setMinLight(tmpFloat);
  	  	  		mantaRay.calcMatrix(mProjectionMatrix);
  	    	} else
  	  	  	if (tmpFish.id == 3) { 
  	  	  		shark.setMatrix(tmpFish.matrix);
  	  	  		shark.setCamera(tmpVec3f, CameraCenter, CameraUp);
  	  	  		shark.setLightPos(lightPos.x, lightPos.y, lightPos.z);
  	  	  		shark.setMinLight(tmpFloat);
  	  	  		shark.calcMatrix(mProjectionMatrix);
  	    	} else
  	  	  	if (tmpFish.id == 10) { 
  	  	  		bandedbut.setMatrix(tmpFish.matrix);
  	  	  		bandedbut.setCamera(tmpVec3f, CameraCenter, CameraUp);
  	  	  		bandedbut.setLightPos(lightPos.x, lightPos.y, lightPos.z);
  	  	  		bandedbut.setMinLight(tmpFloat);
  	  	  		bandedbut.calcMatrix(mProjectionMatrix);
  	    	} 
  	    }
	}
	
	
	/**
	 * Turns a drag into scroll impulse scaled by screen size: a drag across the full width changes
	 * xscroll2 by 5. The signs are opposite for x and y.
	 */
	public void setXYScroll(float x, float y) {
	    xscroll2 -= (x/screenWidth)*5.0f;
	    yscroll2 += (y/screenHeight)*5.0f;
	}
	
	private float mainpower = 0.0f;
	private float alphapower = 0.0f;
	/**
	 * Number of draw calls a scene stays selected before fading out.
	 */
	private float scenechangeset = 1800.0f;
	private float scenechangetimer = scenechangeset;
	private float sceneselect = 0.0f;
	private int daysperyear = 365;
	private int[] daysmonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	String str = null;
	
    /**
     * Advances only fade and scene timers; no GL call happens here. mainpower rises 0.01 per call
     * and reaches 1 after 100 calls.
     */
    public void draw(int renderID) {
    	
		mainpower += 0.01;
		if (mainpower>=1.0) mainpower=1.0f;
		// After the countdown ends, alphapower fades by 0.01 per call. Once it hits 0, the timer
		// resets to 1800 and sceneselect steps on, wrapping from 7 back to 0, so it cycles through
		// 0 to 6.
		if (scenechangetimer<0) {  
			alphapower -= 0.01f;
			if (alphapower < 0.0f) {
				alphapower = 0.0f;
				scenechangetimer = scenechangeset;
				sceneselect += 1;
			}
			if (sceneselect>6) sceneselect = 0;
		} else {
			scenechangetimer -= 1.0f;
			alphapower += 0.01;
			if (alphapower >= 1.0f) alphapower = 1.0f;
		}
		
	}
	
	/**
	 * Full frame: the camera looks from the orbiting eye at the origin with +y up. After
	 * updateBeforeDraw, up to two offscreen passes run, then the visible pass.
	 */
	public void drawEveryting() {
	    CameraEye.x = 0.0f;
	    CameraEye.y = 0.0f;
	    CameraEye.z = 0.0f;

	    CameraCenter.x = 0.0f;
	    CameraCenter.y = 0.0f;
	    CameraCenter.z = 0.0f;

	    CameraUp.x = 0.0f;
	    CameraUp.y = 1.0f;
	    CameraUp.z = 0.0f;  

	    // The frustum is rebuilt every frame from the current left and right, so a size change
	    // takes effect on the next frame.
	    Matrix.setIdentityM(mProjectionMatrix, 0);

	    if (screenWidth < screenHeight) {
	    	Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, 100000f);
	    } else {
	    	Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, 100000f);
	    }
		
	    updateBeforeDraw();
	    
		// First offscreen pass: the dome is drawn into toTextureToGodRays with alpha 0 and depth
		// writes off; this image is the source for the ray effect.
		if (enableLightRays) {
			GLES20.glViewport(0, 0, 256, 256);
			this.toTextureToGodRays.bind();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GLES20.glDepthMask(false);
			dome.setColorA(0.0f);
			dome.draw();
		}
		// Restores full dome alpha for the visible pass, whether or not the offscreen pass ran.
		dome.setColorA(1.0f);
		if (enableLightRays) {
			GLES20.glDepthMask(false);
			//render light rays into the god-rays texture
			GLES20.glViewport(0, 0, 256, 256);
			// Second pass reads the first target and writes the ray image into toTextureGodRays,
			// with the ray origin at (0.5, 0.95) and intensity 0.25. Depth writes are re-enabled
			// afterward.
			this.toTextureGodRays.bind();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			godrays.setIntensity(0.25f);
			godrays.setGodRaysXY(0.5f,0.95f);
			godrays.setTextureID(this.toTextureToGodRays.getTextureID());
			godrays.draw();
			GLES20.glDepthMask(true);
		}
			
		// Returns to the default framebuffer and full-screen viewport; this runs even when rays
		// are off, so the main pass never renders into a texture.
		this.toTextureGodRays.setToDeafaultFrameBuffer();
	    GLES20.glViewport(0, 0, screenWidth, screenHeight);
	    GLES20.glClearColor(aqFogColorR, aqFogColorG, aqFogColorB, 1.0f);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	    
		// Advances the caustic animation once per frame; the same texture id is then given to the
		// dome and to every fish.
		texCaustic.anim();
		
  		dome.draw();
  		
  		// The ray image is drawn as a screen quad after the dome and before the fish.
  		if (enableLightRays) {
  			quad.setTextureID(this.toTextureGodRays.getTextureID());
  			quad.draw();
  		}
  		  		
	    // Same id-to-renderer mapping as updateBeforeDraw. Per fish it sets the caustic texture,
	    // that fish's own matrix and its fin and time values, then draws; ids outside the mapping
	    // are skipped.
	    for (i = 0; i < fishController.fishes.size(); i++) {
	    	tmpFish = fishController.fishes.get(i);
	    	if (tmpFish.id == 5) { 
	    		clownFish.setCausticTexID(this.texCaustic.getId());
	    		clownFish.setMatrix(tmpFish.matrix);
	    	    clownFish.setFenTime((float)tmpFish.finTime);
	    	    clownFish.setFenStrength((float)tmpFish.finStrength);
	    	    clownFish.setTime((float)tmpFish.time);
	    	    clownFish.draw();
	    	} else
	    	if (tmpFish.id == 4) { 
	    		blueTang.setCausticTexID(this.texCaustic.getId());
	    		blueTang.setMatrix(tmpFish.matrix);
	    		blueTang.setFenTime((float)tmpFish.finTime);
	    		blueTang.setFenStrength((float)tmpFish.finStrength);
	    		blueTang.setTime((float)tmpFish.time);
	    		blueTang.draw();
	    	} else
	    	if (tmpFish.id == 6) { 
	    		moorisIdol.setCausticTexID(this.texCaustic.getId());
	    		moorisIdol.setMatrix(tmpFish.matrix);
	    		moorisIdol.setFenTime((float)tmpFish.finTime);
	    		moorisIdol.setFenStrength((float)tmpFish.finStrength);
	    		moorisIdol.setTime((float)tmpFish.time);
	    		moorisIdol.draw();
	    	} else
	  	  	if (tmpFish.id == 7) { 
	  	  		yellowTang.setCausticTexID(this.texCaustic.getId());
	  	  		yellowTang.setMatrix(tmpFish.matrix);
	  	  		yellowTang.setFenTime((float)tmpFish.finTime);
	  	  		yellowTang.setFenStrength((float)tmpFish.finStrength);
	  	  		yellowTang.setTime((float)tmpFish.time);
	  	  		yellowTang.draw();
	  	  	} else
	  	  	if (tmpFish.id == 1) { 
	  	  	  	mantaRay.setCausticTexID(this.texCaustic.getId());
	  	  		mantaRay.setMatrix(tmpFish.matrix);
	  	  		mantaRay.setFenTime((float)tmpFish.finTime);
	  	  		mantaRay.setFenStrength((float)tmpFish.finStrength);
	  	  		mantaRay.setTime((float)tmpFish.time);
	  	  		mantaRay.draw();
	  	  	} else
		  	if (tmpFish.id == 3) { 
		  		shark.setCausticTexID(this.texCaustic.getId());
		  	  	shark.setMatrix(tmpFish.matrix);
		  	  	shark.setFenTime((float)tmpFish.finTime);
		  	  	shark.setFenStrength((float)tmpFish.finStrength);
		  	  	shark.setTime((float)tmpFish.time);
		  	  	shark.draw();
		  	} else
		  	if (tmpFish.id == 10) { 
		  		bandedbut.setCausticTexID(this.texCaustic.getId());
		  	  	bandedbut.setMatrix(tmpFish.matrix);
		  	  	bandedbut.setFenTime((float)tmpFish.finTime);
		  	  	bandedbut.setFenStrength((float)tmpFish.finStrength);
		  	  	bandedbut.setTime((float)tmpFish.time);
		  	  	bandedbut.draw();
		  	} 
	    }	 
	}
	
	/**
	 * Shows the loading sprite until the loader thread sets loadingFinished, then draws nothing.
	 */
	public void drawLoading() {

		if (loadObjects3Ds.loadingFinished == false) {
			// Lazy one-time setup of the plane mesh, the loading.png texture and its shader; the
			// shader id is also kept in shaderVector.
			if (initLoading) {
				initLoading = false;
				
				spriteLoadID = object3DHandler.add(meshfilehandler.readFromAssetsToObject3D(context, "plane.mesh"));
				 
				textureLoadID = textureHandler.add(new Texture());	
				textureHandler.get(textureLoadID).LoadAdd(context, "loading.png", true, false);
				
				shaderLoadID = GLES20Utils.LoadShaderProgramFromAssets(context, "textureNew.vs", "textureNew.fs");
	            shaderVector.add(shaderLoadID);
	            
	            object3DHandler.get(spriteLoadID).addShaderProgram(shaderLoadID);
	            object3DHandler.get(spriteLoadID).setTextureID(0, textureHandler.get(textureLoadID).getId(), false);
	            object3DHandler.get(spriteLoadID).setScale(3.0f, 3.0f, 1.0f);
	            object3DHandler.get(spriteLoadID).useBlend(true);
	            object3DHandler.get(spriteLoadID).setDrawElements(false);
	            object3DHandler.get(spriteLoadID).setDrawWithBuffers(true);
			}

			Matrix.setIdentityM(mProjectionMatrix, 0);
			Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, 1.0f, far);
			
		    GLES20.glViewport(0, 0, screenWidth, screenHeight);
		    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		    
	        object3DHandler.get(spriteLoadID).setCameraEye(0.0f, 0.0f, 3.0f);
	        // addRotation accumulates on every call, so the sprite keeps spinning by -2 about z
	        // each frame.
	        object3DHandler.get(spriteLoadID).addRotation(0.0f,0.0f,-2.0f);
			object3DHandler.get(spriteLoadID).calcMatrix(mProjectionMatrix);
					
			object3DHandler.get(spriteLoadID).draw(mProjectionMatrix);
		} 
	}
	
	/**
	 * Draws a fixed full-screen image using trial.jpg; the sprite, texture and shader are created
	 * on the first call only.
	 */
	public void drawTrialOver() {
		if (initOnceTrialOver) { 
			initOnceTrialOver = false;
			
			spriteOverID = object3DHandler.add(meshfilehandler.readFromAssetsToObject3D(context, "plane.mesh"));
			 
			textureOverID = textureHandler.add(new Texture());	
			textureHandler.get(textureOverID).LoadAdd(context, "trial.jpg", true, false);

			shaderOverID = GLES20Utils.LoadShaderProgramFromAssets(context, "textureNew.vs", "textureNew.fs");
            shaderVector.add(shaderOverID);
            
            object3DHandler.get(spriteOverID).addShaderProgram(shaderOverID);
            object3DHandler.get(spriteOverID).setTextureID(0, textureHandler.get(textureOverID).getId(), false);
            object3DHandler.get(spriteOverID).useBlend(true);
            object3DHandler.get(spriteOverID).setCameraEye(0.0f, 0.0f, 5.0f);
            object3DHandler.get(spriteOverID).setScale(5.0f, 5.0f, 5.0f);            
            object3DHandler.get(spriteOverID).setDrawWithBuffers(true);
            object3DHandler.get(spriteOverID).setDrawElements(false);
		} 
		
		// Same frustum as the loading screen, with near 1 and the far constant, so the sprite
		// placed at eye distance 5 and scale 5 fills the view.
		Matrix.setIdentityM(mProjectionMatrix, 0);
		Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, 1.0f, far);
		
	    GLES20.glViewport(0, 0, screenWidth, screenHeight);
	    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	    
		object3DHandler.get(spriteOverID).calcMatrix(mProjectionMatrix);
				
		object3DHandler.get(spriteOverID).draw(mProjectionMatrix);

	}
	
    Random rnd = new Random();
    
    
    Time today = new Time(Time.getCurrentTimezone());
    Time tmpTime = new Time(Time.getCurrentTimezone());
    Time tmpTime1 = new Time(Time.getCurrentTimezone());
	float finangle;
	float frame = 0;
	float idx = 0;
	float deg1, deg2, deg3, d;
	private float tmpFloat;


	
	private boolean initLoading = true;
	private boolean initOnceTrialOver = true;
	
	float xscroll = 0;
	float yscroll = 0;
	float touchX = 0;
	float touchY = 0;


	int thumbcnt=0;
	
	
	
    public void setXY(float x, float y) {
    	touchX = x;
    	touchY = y;
    }
    
    MyDateTime mydatetime = new MyDateTime();
	
	/**
	 * The previous values start at -1, which no slider result is assumed to match, so the first
	 * getFishQValues call marks the list as changed.
	 */
	int OldQBlueTang = -1;
	int OldQYellowTang = -1;
	int OldQClownFish = -1;
	int OldQCopperBand = -1;
	int OldQMoorisIdol = -1;
	int OldQuantity = -1;
	boolean OldEnableShark = true;
	boolean OldEnableManta = true;

	int QBlueTang = 0;
	int QYellowTang = 0;
	int QClownFish = 0;
	int QCopperBand = 0;
	int QMoorisIdol = 0;
	int Quantity = 0;
	/**
	 * Sum of the five species sliders; createFishes divides each slider by it to get that species'
	 * share of Quantity.
	 */
	int QuantitySB = 0;
	boolean EnableShark = true;
	boolean EnableManta = true;
	/**
	 * Set by getFishQValues on any difference and cleared only by createFishes after a rebuild.
	 */
	boolean quantityChanged = true;


    /**
     * Reads all fish preferences and compares each with its stored previous value. Any difference
     * updates that previous value and raises quantityChanged; it never lowers the flag, so changes
     * seen in several calls still cause only one rebuild.
     */
    public void getFishQValues() {
		Quantity = prefs.getInt("sbQuantity", Defs.sbQuantity);
		
		EnableShark = prefs.getBoolean("cbEnableShark", Defs.cbEnableShark);
		EnableManta = prefs.getBoolean("cbEnableManta", Defs.cbEnableManta);
		
    	QBlueTang = prefs.getInt("sbQBlueTang", Defs.sbQBlueTang);
    	QYellowTang = prefs.getInt("sbQYellowTang", Defs.sbQYellowTang);
    	QClownFish = prefs.getInt("sbQClownFish", Defs.sbQClownFish);
    	QCopperBand = prefs.getInt("sbQCopperBand", Defs.sbQCopperBand);
    	QMoorisIdol = prefs.getInt("sbQMoorisIdol", Defs.sbQMoorisIdol);
    	
    	// The total is recomputed on every call, so changing one slider alters every species'
    	// share, not just its own.
    	QuantitySB = QBlueTang+QYellowTang+QClownFish+QCopperBand+QMoorisIdol;

		if (OldEnableShark != EnableShark) {
			OldEnableShark = EnableShark;
			quantityChanged = true;
		}
		if (OldEnableManta != EnableManta) {
			OldEnableManta = EnableManta;
			quantityChanged = true;
		}
			
		if (OldQuantity != Quantity) {
			OldQuantity = Quantity;
			quantityChanged = true;
		}

		
		
    	if ( OldQBlueTang != QBlueTang) {
    		OldQBlueTang = QBlueTang;
    		quantityChanged = true;
    	}
    	if (OldQYellowTang != QYellowTang) {
    		OldQYellowTang  = QYellowTang;
    		quantityChanged = true;
    	}
    	if (OldQClownFish != QClownFish) {
    		OldQClownFish = QClownFish;
    		quantityChanged = true;
    	}
    	if (OldQCopperBand != QCopperBand) {
    		OldQCopperBand = QCopperBand;
    		quantityChanged = true;
    	}
    	if (OldQMoorisIdol != QMoorisIdol) {
    		OldQMoorisIdol = QMoorisIdol;
    		quantityChanged = true;
    	}
    }


}
