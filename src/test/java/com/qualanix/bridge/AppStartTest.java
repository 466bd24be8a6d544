/*
 * Checks the app's first launch under Robolectric. Each test calls AppRun.start to bring up the
 * main activity, then inspects the static views, hands and preferences that start leaves behind.
 * AppRun's setUp and tearDown run around every test.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: SplashScreen hands over to BridgeU12Activity, which deals a new game. A
 * picture of the screen goes to target/screen.png (or the file named by -Dscreen.png=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
	@Before
	public void setUp() {
		AppRun.setUp();
	}

	@After
	public void tearDown() throws InterruptedException {
		AppRun.tearDown();
	}

	@Test
	public void startsFromTheSplashScreenAndShowsTheTable() throws Exception {
		BridgeU12Activity main = AppRun.start();

		assertTrue(BridgeU12Activity.mCardTable.isShown());
		assertTrue(BridgeU12Activity.hintView.isShown());
		for (HandView hand : BridgeU12Activity.hands) {
			assertEquals(13, hand.cardsInHand.size());
			assertTrue(hand.getWidth() > 0 && hand.getHeight() > 0);
		}
		assertEquals(View.VISIBLE, C.pauseView.getVisibility());

		// The path comes from the screen.png system property and defaults to target/screen.png.
		// The only check on the picture is that the file is not empty.
		File png = AppRun.writeScreen(main, new File(System.getProperty("screen.png", "target/screen.png")));
		assertTrue(png.length() > 0);
		System.out.println("screen picture: " + png.getAbsolutePath());
	}

	@Test
	public void aFirstStartSavesAndBidsTheEditionsOwnSystem() {
		BridgeU12Activity main = AppRun.start();

		assertEquals(C.BiddingStyleCodes.BeginnerAcol, C.Prefs.biddingStyle);
		// The default of -1 makes this fail if the key was never written, so it proves that the
		// first start stored the style.
		assertEquals(C.BeginnerAcol, PreferenceManager.getDefaultSharedPreferences(main).getInt("intBiddingStyle", -1));
		assertEquals(12, C.Prefs.oneNTMin);
	}
}
