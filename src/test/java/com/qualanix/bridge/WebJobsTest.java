/*
 * Exercises the app's web-facing activities under Robolectric against a local HTTP server that
 * WebStandIn starts once per class, with the JVM hosts file sending the test host names to it.
 * Before each test, AppRun.setUp runs and a connected Wi-Fi network is faked. Tests then drive
 * activities through their intents and shadowed results. Where a page's contents matter, fetch
 * reads the same address directly. Background work is awaited through idleUntil, which alternates
 * sleeping with draining the main looper. Deal-loading tests chain the game, the web window and
 * the deal-file reader through openWeb and loadIntoGame, then check the dealt cards with
 * assertHand.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import standin.WebStandIn;

/**
 * The web jobs against the stand-in web server (stubs/web/java/standin, pages in stubs/web/sites). The
 * hosts file stubs/web/hosts points the names the game uses at this machine. Robolectric's WebView
 * fetches and renders nothing, so where the real one would show a page or hand it to the HTMLOUT
 * JavaScript interface, the test fetches the same address from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebJobsTest {
    static {
        // Set in a static initializer so the property is in place before any host name lookup,
        // since the JDK reads it when its resolver is first set up. The relative path resolves
        // against the directory the tests run from.
        System.setProperty("jdk.net.hosts.file", new File("stubs/web/hosts").getAbsolutePath());
    }

    /**
     * Results page used by two tests; the session name that
     * clubResultsPageBecomesASessionThatLoads expects comes from what this page yields.
     */
    static final String CLUB_PAGE = "http://www.bridgeclub.example/results/travellers.html?event=20240110_1&club=hilltop";

    /**
     * Taken afresh in setUp for each test.
     */
    Application app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once for the whole class; the hosts file set above is what makes the example host
        // names reach it.
        WebStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        WebStandIn.stop();
    }

    @Before
    public void setUp() {
        // Each test starts from the state AppRun.setUp gives and is undone by AppRun.tearDown.
        AppRun.setUp();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected and available, so code that checks connectivity before going
        // online carries on.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws InterruptedException {
        AppRun.tearDown();
    }

    /** What the WebView would get for the address it was given. */
    static String fetch(String address) throws Exception {
        // Spaces are escaped by hand because URL does not encode them and the request line would
        // break; other characters pass as given. The body is decoded as UTF-8 whatever the server
        // declares.
        return new String(new URL(address.replace(" ", "%20")).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Polls at most 500 times with 20 ms sleeps, so roughly 10 seconds plus idling time, before
     * failing. The condition is checked first, so one already true returns at once; the sleep lets
     * background threads progress, and idle runs what they posted to the main looper.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it got, because a lambda may only
        // capture effectively final locals; getNextStartedActivity removes what it returns, so the
        // first non-null value must be kept.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newsPageShowsTheStandInPages() throws Exception {
        AppRun.start();
        C.Prefs.mTimesPlayed = 7;
        // a release numbered above the one served (6.6.10 after 6.6.5) is not told it is out of date
        NewsActivity.mCurrentRelease = "6.6.10-begina";
        NewsActivity.ShowInformationPage();
        // Waiting on an empty task on AppRun.worker, then idling the main looper, gives the work
        // that ShowInformationPage queued its chance to finish before the check that nothing
        // started.
        AppRun.worker.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no news page was started for the newer release.
        assertNull(shadowOf(app).getNextStartedActivity());
        NewsActivity.mCurrentRelease = "6.6.4-begina";
        // first the new-release notice (6.6.5 is served, 6.6.4 runs), then the how-to page that is due
        for (String heading : Arrays.asList("A new release of BriJ is out", "How to get bidding hints")) {
            NewsActivity.ShowInformationPage();
            // nextStarted waits, since the page may be started only after background work.
            Intent news = nextStarted();
            NewsActivity page = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
            String shown = shadowOf((WebView) page.findViewById(R.id.web_news)).getLastLoadedUrl();
            // Equality with the "web" extra shows the activity loads the address it was handed;
            // the next check shows that address carries both release names.
            assertEquals(news.getStringExtra("web"), shown);
            assertTrue(shown, shown.contains("latestRelease=6.6.5-begina&myRelease=6.6.4-begina"));
            assertTrue(fetch(shown).contains(heading));
        }
    }

    /** The game opens its web window for a deal, as its menu does. */
    static ShadowActivity.IntentForResult openWeb(BridgeU12Activity game) {
        // Starting it for result from the game makes the shadow record the request, whose intent
        // loadIntoGame later answers.
        game.startActivityForResult(new Intent(game, ScrapeWebBridge.class), BridgeU12Activity.WEB_DEAL_REQUEST);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** The deal file reader's board goes back through the web window to the game. */
    static void loadIntoGame(BridgeU12Activity game, ShadowActivity.IntentForResult webRequest, ScrapeWebBridge web,
            Intent load, PbnReader reader) {
        // Each activity must have finished before its result is passed on, one level at a time:
        // the reader's result to the web window under the load intent, then the web window's
        // result to the game under the original request.
        assertTrue(reader.isFinishing());
        shadowOf(web).receiveResult(load, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        assertTrue(web.isFinishing());
        shadowOf(game).receiveResult(webRequest.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** The seat's cards in the game (13 * suit + rank, clubs 0, spades 3; rank 2 is 0). */
    static void assertHand(int seat, int... cards) {
        // Worked example of the code: the ace of spades is 13 * 3 + 12 = 51, and the two of clubs
        // is 0.
        int[] held = new int[BridgeU12Activity.hands[seat].cardsInHand.size()];
        for (int i = 0; i < held.length; i++) {
            CardView c = BridgeU12Activity.hands[seat].cardsInHand.get(i);
            held[i] = 13 * c.GetSuit() + c.GetDenom();
        }
        // Both sides are sorted so the order of cards in the hand does not matter; comparing
        // strings gives a readable failure message.
        Arrays.sort(held);
        Arrays.sort(cards);
        assertEquals(Arrays.toString(cards), Arrays.toString(held));
    }

    @Test
    public void clubResultsPageBecomesASessionThatLoads() throws Exception {
        BridgeU12Activity game = AppRun.start();
        ShadowActivity.IntentForResult webRequest = openWeb(game);
        ScrapeWebBridge web = Robolectric.buildActivity(ScrapeWebBridge.class, webRequest.intent).setup().get();
        WebView view = web.findViewById(R.id.scrape_page);
        // Runs the page-started and page-finished client callbacks that Robolectric does not fire
        // itself, so the window sees its first page as loaded before an address is typed.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        ((EditText) web.findViewById(R.id.editUrl)).setText(CLUB_PAGE);
        web.findViewById(R.id.btnGoUrl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CLUB_PAGE, shadowOf(view).getLastLoadedUrl());

        // the page's own script, before Find Hands, starts nothing
        ScrapeListener htmlOut = (ScrapeListener) shadowOf(view).getJavascriptInterface("HTMLOUT");
        Dialog before = ShadowDialog.getLatestDialog();
        // If no dialog has been shown, before may be null; assertSame still holds when nothing new
        // is shown.
        htmlOut.processHTML(fetch(CLUB_PAGE));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Find Hands has the WebView hand its page to HTMLOUT; the test plays the WebView's part
        web.findViewById(R.id.btnFindHands).performClick();
        String script = shadowOf(view).getLastLoadedUrl();
        // This is the script Find Hands loads; on a device it would pass the page's innerHTML to
        // processHTML.
        assertTrue(script, script.startsWith("javascript:window.HTMLOUT.processHTML(") && script.contains("innerHTML"));
        htmlOut.processHTML(fetch(CLUB_PAGE));
        // The page is processed off the UI thread; the play button turning visible marks the end
        // of that work.
        idleUntil(() -> ScrapeListener.btnPrgPlay.getVisibility() == View.VISIBLE);
        assertEquals("hilltop 20240110", ScrapeListener.edFile.getText().toString());
        // This text reappears in the session file as the PairNo line checked below.
        ScrapeListener.edPairNo.setText("1 NS");
        ScrapeListener.btnPrgPlay.performClick();

        // The session is written under C.dealDir in the -CLUB folder, named from the file name
        // field plus .pbn.
        String session = new String(Files.readAllBytes(new File(C.dealDir + "/-CLUB/hilltop 20240110.pbn").toPath()), StandardCharsets.UTF_8);
        assertTrue(session, session.contains("[Board \"2\"]\n% PairNo 1 NS\n"));
        assertTrue(session, session.contains("[Deal \"E:AKJT95.Q7.KT862. Q43.JT3.A954.A32 86.6542.J3.T9876 72.AK98.Q7.KQJ54 \"]"));

        // the session's boards are listed, and the user picks board 2
        Intent load = shadowOf(web).getNextStartedActivityForResult().intent;
        PbnReader reader = Robolectric.buildActivity(PbnReader.class, load).setup().get();
        ListView boards = reader.findViewById(R.id.pbnlistview);
        // populateItems makes the ListView create its rows, so that getChildAt works; a count of 2
        // means the session holds two boards.
        shadowOf(boards).populateItems();
        assertEquals(2, boards.getCount());
        boards.getChildAt(1).findViewById(R.id.pbnRowTextView).performClick();
        // Advances the main looper clock so posts delayed up to half a second run before the
        // reader is checked for finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        loadIntoGame(game, webRequest, web, load, reader);

        assertEquals("Board \"2\"", BridgeU12Activity.pbnLastBoard);
        assertEquals(C.HandPosition(C.EAST), BidCtl.mDealer);
        assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
        // East's cards follow the first hand of the Deal tag above: spades AKJT95 give 51, 50, 48,
        // 47, 46, 42; hearts Q7 give 36, 31; diamonds KT862 give 24, 21, 19, 17, 13.
        assertHand(C.EAST, 51, 50, 48, 47, 46, 42, 36, 31, 24, 21, 19, 17, 13);
        assertTrue(BridgeU12Activity.mScoreTable, BridgeU12Activity.mScoreTable.contains("\n! 1  3 4S  E")); // pair 1 NS
    }

    @Test
    public void pbnAndLinFilesDownloadConvertAndLoad() throws Exception {
        BridgeU12Activity game = AppRun.start();
        // Each row holds a download address and the file name the pair-number dialog should
        // propose for it.
        String[][] files = {
                {"http://www.bridgeclub.example/files/hilltop_pairs.pbn", "Hilltop2024.01.10"},
                {"http://www.bridgeclub.example/files/hilltop_teams.lin", "Hilltop Teams Round 1"}};
        for (String[] file : files) {
            ShadowActivity.IntentForResult webRequest = openWeb(game);
            ScrapeWebBridge web = Robolectric.buildActivity(ScrapeWebBridge.class, webRequest.intent).setup().get();
            // a download link touched in the page
            WebView view = web.findViewById(R.id.scrape_page);
            // Calls the download listener directly with an empty user agent and content length 0,
            // as a tapped link would.
            shadowOf(view).getDownloadListener().onDownloadStart(file[0], "", "attachment", "application/octet-stream", 0);
            assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing()); // the UI thread does not wait for the file
            // The file is fetched in the background; the dialog appears only when it has arrived.
            idleUntil(() -> ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
            assertEquals(file[1], ScrapeWebBridge.edFilename.getText().toString());
            ScrapeWebBridge.mGetFilePairNoDlg.findViewById(R.id.btnAcceptPair).performClick();

            Intent load = shadowOf(web).getNextStartedActivityForResult().intent;
            loadIntoGame(game, webRequest, web, load, Robolectric.buildActivity(PbnReader.class, load).setup().get());
            assertEquals(C.HandPosition(C.SOUTH), BidCtl.mDealer);
            // Each file yields the same South hand: spades AKQ2 give 51, 50, 49, 39; hearts KQ3
            // give 37, 36, 27; diamonds A2 give 25, 13; clubs QJ32 give 10, 9, 1, 0.
            assertHand(C.SOUTH, 51, 50, 49, 39, 37, 36, 27, 25, 13, 10, 9, 1, 0);
        }
        String pbn = new String(Files.readAllBytes(new File(C.dealDir + "/-CLUB/Hilltop2024.01.10.pbn").toPath()), StandardCharsets.UTF_8);
        assertTrue(pbn, pbn.contains("\n% PairNo 0")); // the pair number given in the dialog
        // The downloaded .lin file is converted into -INTERNATIONALS/temp.pbn, whose Deal tag
        // matches the South hand checked in the loop.
        String converted = new String(Files.readAllBytes(new File(C.dealDir + "/-INTERNATIONALS/temp.pbn").toPath()), StandardCharsets.UTF_8);
        assertTrue(converted, converted.contains("[Deal \"S:AKQ2.KQ3.A2.QJ32 543.A54.K543.K54 JT9.JT9.QJT9.A76 876.8762.876.T98 \"]"));
    }

    @Test
    public void findHandsOnAPbnPageTakesTheFile() throws Exception {
        AppRun.start();
        // Built without the game's request intent, unlike the window that openWeb opens.
        ScrapeWebBridge web = Robolectric.buildActivity(ScrapeWebBridge.class).setup().get();
        shadowOf((WebView) web.findViewById(R.id.scrape_page)).performSuccessfulPageLoadClientCallbacks();
        ((EditText) web.findViewById(R.id.editUrl)).setText("http://www.bridgeclub.example/files/hilltop_pairs.pbn");
        web.findViewById(R.id.btnGoUrl).performClick();
        // Opening an address of a .pbn file brings up the file dialog without Find Hands; it is
        // dismissed so the next dialog can be told apart.
        idleUntil(() -> ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
        ScrapeWebBridge.mGetFilePairNoDlg.dismiss(); // the page's file, taken as it opened
        web.findViewById(R.id.btnFindHands).performClick();
        idleUntil(() -> ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
        // Find Hands on that page offers the same file again, named from the last part of the
        // address without its extension.
        assertEquals("hilltop_pairs", ScrapeWebBridge.edFilename.getText().toString());
        // on an HTML page opened next, Find Hands reads the page again
        ScrapeWebBridge.mGetFilePairNoDlg.dismiss();
        ((EditText) web.findViewById(R.id.editUrl)).setText(CLUB_PAGE);
        web.findViewById(R.id.btnGoUrl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        web.findViewById(R.id.btnFindHands).performClick();
        // On an HTML page, Find Hands loads the HTMLOUT script again rather than offering the
        // earlier file.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.scrape_page)).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
    }

    @Test
    public void helpPageOpens() throws Exception {
        WebActivity help = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)).setup().get();
        WebView view = help.findViewById(R.id.web_page);
        ShadowWebView shadow = shadowOf(view);
        // The help page is loaded as data with a base URL, so its HTML is read from that recorded
        // call.
        String page = shadow.getLastLoadDataWithBaseURL().data;
        String gettingStarted = "http://www.cardhelp.example/getting_started/default.php";
        assertTrue(page.contains("href=\"" + gettingStarted + "\""));
        // a help-site link stays in the help window, which shows what the site serves
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, gettingStarted));
        assertTrue(fetch(gettingStarted).contains("Getting started with BriJ"));
        // other links go to the browser
        String video = page.replaceFirst("(?s).*href=\"(https://www\\.youtube\\.com/[^\"]*)\".*", "$1");
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, video));
        // True means the client handled the link by starting an ACTION_VIEW activity for it.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(video, browser.getDataString());
    }

    @Test
    public void consentAnswerIsKeptAndSettingsCanAskAgain() throws Exception {
        AppRun.start();
        // getInstance is read again after each answer, so the status seen is the one the
        // activities stored.
        ConsentInformation consent = ConsentInformation.getInstance(app);
        GDPR ask = Robolectric.buildActivity(GDPR.class).setup().get();
        // Item 0 of the consent list is the personalised choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // personalised ads
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertTrue(ask.isFinishing());

        // Settings: the switch shows the answer kept, and changing it asks again
        PrefSettingsActivity settings = Robolectric.buildActivity(PrefSettingsActivity.class).setup().get();
        TwoStatePreference swGDPR = (TwoStatePreference) settings.findPreference("swGDPR");
        assertTrue(String.valueOf(swGDPR.getSummary()).contains("PERSONALIZED"));
        // Flipping the switch either way finishes the settings screen and starts the consent
        // activity again, which nextStarted picks up.
        swGDPR.setChecked(!swGDPR.isChecked());
        assertTrue(settings.isFinishing());
        ask = Robolectric.buildActivity(GDPR.class, nextStarted()).setup().get();
        AlertDialog change = ShadowAlertDialog.getLatestAlertDialog(); // "do you want to change your mind?"
        // Agreeing to change resets the kept answer to UNKNOWN.
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.UNKNOWN, consent.getConsentStatus());

        // After the reset, the consent question is started once more.
        ask = Robolectric.buildActivity(GDPR.class, nextStarted()).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // non-personalised ads
        assertFalse(ask.isFinishing()); // waits for the confirmation
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertTrue(ask.isFinishing());
    }

    @Test
    public void dontChangeNonPersonalisedReturnsToTheTable() throws Exception {
        AppRun.start();
        GDPR ask = Robolectric.buildActivity(GDPR.class).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // non-personalised ads
        // Backing out of the non-personalised choice keeps no answer, and the activity still
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Don't change"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
        assertTrue(ask.isFinishing());
    }
}
