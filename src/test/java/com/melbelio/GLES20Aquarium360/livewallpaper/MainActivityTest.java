/*
 * Builds MainActivity under Robolectric and drives its launcher dialog by finding views by their
 * exact text and clicking them. Each click then runs the main looper, so work posted by the
 * handlers is done before the assertions.
 */
package com.melbelio.GLES20Aquarium360.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets a fresh activity and dialog.
	 */
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Depth-first search for the first TextView, buttons included, whose text equals the given
	 * string; returns null when none matches.
	 */
	static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	void click(Dialog dialog, String text) {
		// When no view has that text, find returns null and the click throws NullPointerException,
		// failing the test.
		find(dialog.getWindow().getDecorView(), text).performClick();
		// Runs main-thread work posted by the click before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuShowsTheHeadTextAndFiveButtons() {
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(find(menu, Defs.defMainMenuText));
		for (String text : new String[] {"Set Wallpaper", "Configure", "Google Play", "HideAppIcon", "Cancel"}) {
			// Button extends TextView, so find returns it; the instanceof check tells buttons from
			// plain labels.
			assertTrue(text, find(menu, text) instanceof Button);
		}
	}

	@Test
	public void setWallpaperOpensTheChooserAndFinishes() {
		click(activity.dialog, "Set Wallpaper");
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void configureOpensTheSettings() {
		click(activity.dialog, "Configure");
		assertEquals(MyPreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void googlePlayViewsTheMarketPage() {
		click(activity.dialog, "Google Play");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Defs.market, intent.getDataString());
	}

	@Test
	public void hideAppIconDisablesTheLauncherOnlyOnYes() {
		ComponentName launcher = new ComponentName(activity, MainActivity.class);
		PackageManager pm = activity.getPackageManager();
		click(activity.dialog, "HideAppIcon");
		// Cancel on the confirm dialog must leave the launcher component alone and the activity
		// running.
		click(activity.HideIconDialog, "Cancel!");
		// Tests not-disabled rather than enabled, since an untouched component reports the default
		// state.
		assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
		assertFalse(activity.isFinishing());
		click(activity.dialog, "HideAppIcon");
		// Only the yes answer disables the launcher component and finishes the activity.
		click(activity.HideIconDialog, "Yes hide!");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelAndBackFinish() {
		click(activity.dialog, "Cancel");
		assertTrue(activity.isFinishing());
		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The latest dialog now belongs to other, so back must finish that activity too.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
	}
}
