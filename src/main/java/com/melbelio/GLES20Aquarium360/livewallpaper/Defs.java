/*
 * Holds the fallback values for the app's settings, plus its fixed menu strings, as static fields
 * in one class. The settings screen passes these as the default argument of each SharedPreferences
 * lookup, so a value here takes effect only while its key has never been stored. Once the user
 * moves a control, the stored value wins. MainActivity reads the heading text and the store URI
 * from here.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

public class Defs {

	static String defMainMenuText = "Aquarium 360 3D LWP, to set as live wallpaper press Set Wallpaper.";
	
	/**
	 * Parsed into a Uri and opened with ACTION_VIEW by the Google Play button in MainActivity.
	 */
	static String market = "market://details?id=com.melbelio.GLES20Aquarium360.livewallpaper";
	
	/**
	 * Initial progress for each fish seek bar while its preference key of the same name is absent.
	 */
	static int sbQYellowTang = 1000;
	static int sbQBlueTang = 1000;
	static int sbQClownFish = 1000;
	static int sbQCopperBand = 1000;
	static int sbQMoorisIdol = 1000;	
	static int sbQuantity = 8;
	
	static boolean cbEnableShark = true;
	static boolean cbEnableManta = true;
	static String etL0 = "Custom";
	static String etL1 = "Text";
	
	static int sbIntensity = 500;
	static boolean cbEnableLightRays = false;
	
	static boolean cbFWTreeScene = true;
	static boolean cbFWClockScene = true;
	static boolean cbFWHeartScene = true;
	static boolean cbFWTextScene = true;
	static boolean cbFWNYCountDown = true;
	static boolean cbFWCMCountDown = true;
	static boolean cbESTreeScene = true;
	static boolean cbESClockScene = true;
	static boolean cbESHeartScene = true;
	static boolean cbESTextScene = true;
	static boolean cbESNYCountDown = true;
	static boolean cbESCMCountDown = true;
	static boolean cbESFirework = true;
	
	/**
	 * Each colour channel in these three sets lies between 0 and 255, and alpha is 255 in all of
	 * them.
	 */
	static int defCubeColorR = 0;
	static int defCubeColorG = 137;
	static int defCubeColorB = 255;
	static int defCubeColorA = 255;
	
	static int defSpecColorR = 255;
	static int defSpecColorG = 255;
	static int defSpecColorB = 255;
	static int defSpecColorA = 255;
	
	static int defSpec2ColorR = 211;
	static int defSpec2ColorG = 116;
	static int defSpec2ColorB = 77;
	static int defSpec2ColorA = 255;
	
	static int defShine = 600;
	static int defResolution = 700;
	
	static int defCubeTimesSelf = 3;
	static int defCubeTimesSelfMult = 150;
	
	static int defCubeColorIntensity = 1000;
	static int defCubeSpecIntensity = 750;
	static int defLightColorIntensity = 400;
	static int defLightSpecIntensity = 550;
	static int defColorIntensityA = 1000;
	static int defColorIntensityB = 1000;
	static int defLightMix = 200;
	static int defGlowAlpha = 300;
	static int defGlowBlur = 1000;
	static int defGlowDensity = 1000;
	static int defGlowDecay = 500;
	static boolean defGlow2x = true;
	static int defCameraDistanceX = 1000;
	static int defCameraDistanceY = 500;
	static int defCameraDistanceZ = 1000;
	static float defCameraDistanceMin = 6.0f;
	static float defCameraDistanceMax = 40.0f;
	static int defCameraDistanceIntMax = 500;
	static int defSpeed = 250;
	static int defDomeBrightness = 500;
	static int defColorMethod = 0;	
	static int defSharkQuantity = 2;
	
}
