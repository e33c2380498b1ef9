/*
 * Shows a dialog built in code instead of a layout: a heading from Defs and a column of five
 * buttons inside a ScrollView. The dialog's cancel listener finishes the activity, so every path
 * that cancels it, including the back key, closes the whole screen. Set Wallpaper, Configure and
 * Google Play each start another activity and then cancel the dialog, while Cancel only cancels.
 * HideAppIcon instead opens a second confirmation dialog, whose Yes button disables this
 * activity's component through PackageManager.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MainActivity extends Activity {

	Dialog dialog;
	Dialog HideIconDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ScrollView keeps the heading and buttons reachable when they are taller than the
		// screen.
		ScrollView sv = new ScrollView(getApplicationContext());
		
		// Built on this activity rather than the application context because a dialog window needs
		// an activity's window token.
		dialog = new Dialog(this);
		
		LinearLayout llMain = new LinearLayout(
				getApplicationContext());
		llMain.setOrientation(LinearLayout.VERTICAL);	
		final TextView tvHead = new TextView(
				getApplicationContext());
		tvHead.setText(Defs.defMainMenuText);
		tvHead.setTextColor(Color.WHITE);
		tvHead.setTextSize(20f);
		tvHead.setPadding(20,20,20,20);
		llMain.addView(tvHead);
		
		LinearLayout llButtons = new LinearLayout(
				getApplicationContext());
		llButtons.setOrientation(LinearLayout.VERTICAL);
		
		final Button buttonSetWallpaper = new Button (
				getApplicationContext());
		final Button buttonCancel = new Button (
				getApplicationContext());
		
		buttonSetWallpaper.setText ("Set Wallpaper");
		buttonCancel.setText ("Cancel");
		
		buttonSetWallpaper.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the system's live wallpaper chooser; cancelling afterwards finishes this
				// activity as well.
				Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
				dialog.cancel();
			}
		});

		buttonCancel.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		Button buttonConfigureWallpaper = new Button(getApplicationContext());
		buttonConfigureWallpaper.setText("Configure");
		
		buttonConfigureWallpaper.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MyPreferencesActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
		
		Button buttonGooglePlay = new Button(getApplicationContext());
		buttonGooglePlay.setText("Google Play");		
		buttonGooglePlay.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(Defs.market));
				startActivity(intent);
				dialog.cancel();
			}
		});
		
		Button buttonHideIcon = new Button(getApplicationContext());
		buttonHideIcon.setText("HideAppIcon");		
		buttonHideIcon.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new dialog is created on each press, and HideIconDialog always refers to the
				// latest one.
				HideIconDialog = new Dialog(MainActivity.this);
				
				LinearLayout llMain = new LinearLayout(
						getApplicationContext());
				llMain.setOrientation(LinearLayout.VERTICAL);	
				final TextView tvHead = new TextView(
						getApplicationContext());
				tvHead.setText("Are you sure??? If yes, then you might need to wait or press the app icon or restart for it to be hidden! To get it back you have to reinstall this application.");
				tvHead.setTextColor(Color.WHITE);
				tvHead.setTextSize(16f);
				tvHead.setPadding(20,20,20,20);
				llMain.addView(tvHead);							
									
				LinearLayout llButtons = new LinearLayout(
						getApplicationContext());
				llButtons.setOrientation(LinearLayout.VERTICAL);
				
				Button buttonYes = new Button(getApplicationContext());
				buttonYes.setText("Yes hide!");		
				buttonYes.setOnClickListener(new Button.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						PackageManager pm=getApplicationContext().getPackageManager();
						
						// DONT_KILL_APP keeps the app's process running while the component
						// returned by getComponentName(), this activity, is disabled.
						pm.setComponentEnabledSetting(getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						
						HideIconDialog.cancel();
						// Cancelling the main dialog triggers its cancel listener, which finishes
						// the activity.
						dialog.cancel();
					}
				});
				Button buttonNo = new Button(getApplicationContext());
				buttonNo.setText("Cancel!");		
				buttonNo.setOnClickListener(new Button.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closes only the confirmation, leaving the main dialog open.
						HideIconDialog.cancel();
					}
				});
				
				llButtons.addView(buttonYes);		
				llButtons.addView(buttonNo);							
				
				llMain.addView(llButtons);
				
				HideIconDialog.setCancelable(true);
				// requestWindowFeature has to come before setContentView, or Android throws an
				// AndroidRuntimeException.
				HideIconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				HideIconDialog.setContentView (llMain, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));				
				HideIconDialog.show();		
			}
		});
		
		llButtons.addView(buttonSetWallpaper);
		llButtons.addView(buttonConfigureWallpaper);
		llButtons.addView(buttonGooglePlay);
		llButtons.addView(buttonHideIcon);		
		llButtons.addView(buttonCancel);				
		llMain.addView(llButtons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sv.addView(llMain, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Being cancelable lets the back key cancel the dialog, and that cancel reaches the
		// listener set below.
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		dialog.show();
		// Registering after show() still works, because the listener is only invoked when the
		// dialog is later cancelled.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				MainActivity.this.finish();
			}
		});
	}

}
