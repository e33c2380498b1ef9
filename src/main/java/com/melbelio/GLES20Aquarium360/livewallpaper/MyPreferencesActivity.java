/*
 * Lets the user change wallpaper settings through controls inflated from R.layout.buy. Each
 * control is bound to the default SharedPreferences under a key equal to its view id name. Every
 * block follows the same steps: find the view, skip it if the layout lacks it, show the stored
 * value or the Defs fallback, then attach a listener that commits each change at once. Because
 * values are committed as they change, there is no save step, and leaving the screen keeps
 * whatever was last set.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

public class MyPreferencesActivity extends Activity {

	RadioGroup rgTmp = null;

	/**
	 * Assigned in onCreate and read later by every listener, so it must be set before any control
	 * is bound.
	 */
	SharedPreferences prefs = null;

	RadioButton rbTmp = null;
	
	CheckBox chkBoxTmp = null;
	
	Spinner spinnerTmp = null;
	
	/**
	 * Reused for every lookup. The listeners read only their own parameters, so reassigning this
	 * field does not affect bars already bound.
	 */
	SeekBar seekBarTmp = null;

	View vCubeColor;
	View vSpecColor;
	View vSpec2Color;

	int presetSelect = 0;

	Button buttonTmp = null;
	EditText editTextTmp = null;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Must run before the findViewById calls; without an inflated layout each lookup returns
		// null and every block is skipped.
		setContentView(R.layout.buy);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();
		
		seekBarTmp = findViewById(R.id.sbIntensity);
		// A layout without this id yields null, and the setting then keeps its stored or default
		// value untouched.
		if(seekBarTmp != null) {
			// Progress is set before the listener is attached, so showing the stored value does
			// not write it back. With the fallback of 500, the key stays absent until the user
			// moves the bar.
			seekBarTmp.setProgress(prefs.getInt("sbIntensity", Defs.sbIntensity));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbIntensity", progress);
					prefsEditor.commit();
				}
			});
			
		}
		
		seekBarTmp = findViewById(R.id.sbQYellowTang);
		if(seekBarTmp != null) {
			// With the fallback of 1000, a bar whose maximum is lower shows as full until the user
			// moves it, and that clamped value is not saved.
			seekBarTmp.setProgress(prefs.getInt("sbQYellowTang", Defs.sbQYellowTang));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbQYellowTang", progress);
					prefsEditor.commit();
				}
			});
		}
		
		seekBarTmp = findViewById(R.id.sbQBlueTang);
		if(seekBarTmp != null) {
			seekBarTmp.setProgress(prefs.getInt("sbQBlueTang", Defs.sbQBlueTang));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbQBlueTang", progress);
					prefsEditor.commit();
				}
			});
		}

		seekBarTmp = findViewById(R.id.sbQClownFish);
		if(seekBarTmp != null) {
			seekBarTmp.setProgress(prefs.getInt("sbQClownFish", Defs.sbQClownFish));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbQClownFish", progress);
					prefsEditor.commit();
				}
			});
		}
		
		seekBarTmp = findViewById(R.id.sbQCopperBand);

		if(seekBarTmp != null) {
			seekBarTmp.setProgress(prefs.getInt("sbQCopperBand", Defs.sbQCopperBand));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbQCopperBand", progress);
					prefsEditor.commit();
				}
			});
		}

		seekBarTmp = findViewById(R.id.sbQMoorisIdol);
		if(seekBarTmp != null) {
			seekBarTmp.setProgress(prefs.getInt("sbQMoorisIdol", Defs.sbQMoorisIdol));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbQMoorisIdol", progress);
					prefsEditor.commit();
				}
			});
		}
		
		seekBarTmp = findViewById(R.id.sbQuantity);
		if(seekBarTmp != null) {
			seekBarTmp.setProgress(prefs.getInt("sbQuantity", Defs.sbQuantity));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("sbQuantity", progress);
					prefsEditor.commit();
				}
			});
		}
		
		chkBoxTmp = findViewById(R.id.cbEnableLightRays);
		if(chkBoxTmp != null) {
			// setChecked fires no click event, so restoring the state here does not write it back.
			chkBoxTmp.setChecked(prefs.getBoolean("cbEnableLightRays", Defs.cbEnableLightRays));
			
			// A click listener runs after the CheckBox has toggled itself, so isChecked() already
			// holds the new value to store.
			chkBoxTmp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast holds because this listener is attached only to a CheckBox.
					CheckBox c = (CheckBox) v;
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putBoolean("cbEnableLightRays", c.isChecked());
					prefsEditor.commit();
				}
			});

		}
		
		chkBoxTmp = findViewById(R.id.cbEnableShark);
		if(chkBoxTmp != null) {
			// Shark defaults to on, and like the other boxes its key is written only after the
			// user clicks it.
			chkBoxTmp.setChecked(prefs.getBoolean("cbEnableShark", Defs.cbEnableShark));
			
			chkBoxTmp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putBoolean("cbEnableShark", c.isChecked());
					prefsEditor.commit();
				}
			});

		}
		
		// Manta follows the shark box: it defaults to on from Defs, and each click commits the new
		// state at once.
		chkBoxTmp = findViewById(R.id.cbEnableManta);
		if(chkBoxTmp != null) {
			chkBoxTmp.setChecked(prefs.getBoolean("cbEnableManta", Defs.cbEnableManta));
			
			chkBoxTmp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putBoolean("cbEnableManta", c.isChecked());
					prefsEditor.commit();
				}
			});

		}
		
	}
	
}
