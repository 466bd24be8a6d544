package com.qualanix.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A strong 2♣ choice made in the wizard is read back by the settings at the next start. */
@RunWith(RobolectricTestRunner.class)
public class StrongClubPrefTest
{
	@Test
	public void strongClubChoiceSurvivesRestart()
	{
		C.initialiseC();
		Activity page = Robolectric.buildActivity(ConventionActivityStep3.class).setup().get();
		BridgeU12Activity.mBrij = page;
		CheckBox strongClub = page.findViewById(R.id.strong2Club);
		assertTrue(strongClub.isChecked());
		strongClub.performClick();						// saved by ChangeBiddingPreferences
		assertFalse(C.Prefs.clubsStrong);

		// Restart: no main activity yet, the edition defaults come back, then the saved settings.
		BridgeU12Activity.mBrij = null;
		C.initialiseC();
		assertTrue(C.Prefs.clubsStrong);
		PrefSettingsActivity.SetCurrentPrefs(page);
		assertFalse(C.Prefs.clubsStrong);
	}
}
