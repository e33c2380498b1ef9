/*
 * Checks that the settings screen shows each control from its stored preference, falling back to
 * the Defs default, and writes every change back at once. BARS and BOXES hold view id, preference
 * key and default for each control.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {

	static final Object[][] BARS = {
		{R.id.sbIntensity, "sbIntensity", Defs.sbIntensity},
		{R.id.sbQYellowTang, "sbQYellowTang", Defs.sbQYellowTang},
		{R.id.sbQBlueTang, "sbQBlueTang", Defs.sbQBlueTang},
		{R.id.sbQClownFish, "sbQClownFish", Defs.sbQClownFish},
		{R.id.sbQCopperBand, "sbQCopperBand", Defs.sbQCopperBand},
		{R.id.sbQMoorisIdol, "sbQMoorisIdol", Defs.sbQMoorisIdol},
		{R.id.sbQuantity, "sbQuantity", Defs.sbQuantity}};
	static final Object[][] BOXES = {
		{R.id.cbEnableLightRays, "cbEnableLightRays", Defs.cbEnableLightRays},
		{R.id.cbEnableShark, "cbEnableShark", Defs.cbEnableShark},
		{R.id.cbEnableManta, "cbEnableManta", Defs.cbEnableManta}};

	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void controlsShowDefaultsAndSaveEveryChange() {
		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		for (Object[] bar : BARS) {
			SeekBar seekBar = activity.findViewById((Integer) bar[0]);
			// The int cast picks assertEquals(String, long, long) over the Object overload.
			assertEquals((String) bar[1], (int) (Integer) bar[2], seekBar.getProgress());
			seekBar.setProgress(7);
			// The -1 fallback makes a missing write fail instead of matching some stored value.
			assertEquals((String) bar[1], 7, prefs.getInt((String) bar[1], -1));
		}
		for (Object[] box : BOXES) {
			CheckBox checkBox = activity.findViewById((Integer) box[0]);
			assertEquals((String) box[1], box[2], checkBox.isChecked());
			checkBox.performClick();
			// The fallback is the default itself, so only a stored, flipped value passes.
			assertEquals((String) box[1], !(Boolean) box[2], prefs.getBoolean((String) box[1], (Boolean) box[2]));
		}
	}

	@Test
	public void controlsShowSavedValues() {
		SharedPreferences.Editor editor = prefs.edit();
		for (Object[] bar : BARS) {
			editor.putInt((String) bar[1], 3);
		}
		for (Object[] box : BOXES) {
			// Flipped defaults, so the screen must show stored values rather than Defs.
			editor.putBoolean((String) box[1], !(Boolean) box[2]);
		}
		editor.commit();
		// Built after commit, so the screen reads the stored values when it is created.
		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		for (Object[] bar : BARS) {
			assertEquals((String) bar[1], 3, ((SeekBar) activity.findViewById((Integer) bar[0])).getProgress());
		}
		for (Object[] box : BOXES) {
			assertEquals((String) box[1], !(Boolean) box[2], ((CheckBox) activity.findViewById((Integer) box[0])).isChecked());
		}
	}
}
