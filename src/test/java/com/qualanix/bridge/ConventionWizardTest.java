/*
 * Walks the conventions wizard page by page as separate Robolectric activities, each built from
 * the intent the page before it started. It checks that the choices reach the default preferences,
 * C.Prefs and the card file. tap and next stand in for the user, and check that every page
 * finishes itself and starts exactly one successor. The pages run in the order intro, step 1, step
 * 3, step 2, then the card.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The conventions wizard from its intro page (where the app's Pro menu starts it) through its
 * three steps to the convention card, which then shows the options chosen on the way; they are
 * read back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConventionWizardTest
{
	@Before
	public void setUp()
	{
		AppRun.setUp();
	}

	@After
	public void tearDown() throws InterruptedException
	{
		AppRun.tearDown();
	}

	/** A finger tap: the wizard buttons act on their touch listener. */
	static void tap(View v)
	{
		// A down and an up at the same point inside the view, 10 ms apart, make one complete press
		// for the touch listener.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps the button and returns the page it starts, checking the page it left has finished. */
	static Intent next(Activity page, int button, Class<?> expected)
	{
		tap(page.findViewById(button));
		// Checked before the started intent is read: a page that moves on without finishing fails
		// here.
		assertTrue(page.isFinishing());
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		assertNull("one tap starts one page", shadowOf(page).getNextStartedActivity());
		return intent;
	}

	@Test
	public void wizardRunsToTheCardWithTheChosenOptions() throws Exception
	{
		BridgeU12Activity main = AppRun.start();
		Activity pre = Robolectric.buildActivity(ConventionPreActivity.class, new Intent(main, ConventionPreActivity.class)).setup().get();
		Intent i = next(pre, R.id.btnNext, ConventionActivity.class);

		Activity step1 = Robolectric.buildActivity(ConventionActivity.class, i).setup().get();
		step1.findViewById(R.id.radAcol).performClick();				// Advanced Acol: Gerber off, Landy on
		i = next(step1, R.id.btnNext, ConventionActivityStep3.class);

		Activity step3 = Robolectric.buildActivity(ConventionActivityStep3.class, i).setup().get();
		// This page's description names it as step 2, even though its class is
		// ConventionActivityStep3.
		assertTrue(((TextView) step3.findViewById(R.id.txtStepDesc)).getText().toString().contains(" 2 "));
		CheckBox gerber = step3.findViewById(R.id.chkGerber), landy = step3.findViewById(R.id.chkLandy);
		assertFalse(gerber.isChecked());
		assertTrue(landy.isChecked());
		// Each click is saved at once: the preferences change with no Next tap.
		gerber.performClick();
		landy.performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pre);
		assertTrue(prefs.getBoolean("chkGerber", false));
		assertFalse(prefs.getBoolean("chkLandy", true));
		CheckBox strongClub = step3.findViewById(R.id.strong2Club);
		assertTrue(strongClub.isChecked());
		// The strong-club box is kept in C.Prefs.clubsStrong, which the click turns off at once.
		strongClub.performClick();
		assertFalse(C.Prefs.clubsStrong);
		i = next(step3, R.id.btnNext, ConventionActivityStep2.class);

		Activity step2 = Robolectric.buildActivity(ConventionActivityStep2.class, i).setup().get();
		i = next(step2, R.id.btnNext, ConventionCard.class);

		Robolectric.buildActivity(ConventionCard.class, i).setup();
		// Setting up the card activity leaves ConventionFile.html in the deal folder, and the test
		// reads the card's text from that file.
		String card = new String(Files.readAllBytes(new File(C.dealDir, "ConventionFile.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(card.contains("Gerber is selected"));
		assertTrue(card.contains("Landy 2-suited majors overcall over 1NT is not chosen"));
		assertTrue(card.contains("Roman Key-card Blackwood (RKCB) is selected"));

		// The middle page's other ways out: Previous to step 1, Back to the card.
		next(Robolectric.buildActivity(ConventionActivityStep3.class).setup().get(), R.id.btnPrevious, ConventionActivity.class);
		// Back on this page starts the card, while Previous went to step 1.
		Activity back = Robolectric.buildActivity(ConventionActivityStep3.class).setup().get();
		back.onBackPressed();
		assertEquals(ConventionCard.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());

		// A new process (no main activity yet): SplashScreen sets the edition's defaults, and the
		// main activity reads the choice back.
		BridgeU12Activity.mBrij = null;
		// With mBrij cleared, the start takes the cold-start path, and the strong-club choice must
		// survive it.
		AppRun.start();
		assertFalse(C.Prefs.clubsStrong);
	}
}
