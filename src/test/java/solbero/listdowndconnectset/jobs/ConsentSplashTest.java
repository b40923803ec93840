/*
 * Drives the consent screen, the privacy policy screen and the splash under Robolectric. Ticking
 * the consent checkbox switches the button between a filled and a plain look. A click without the
 * tick only shows a toast. A click with it opens the splash and finishes, and a consent screen
 * built afterwards forwards at once. The splash tests point the JVM's HTTP proxy at a local
 * TestServer that answers the ad-id request. They then advance the main looper's clock to check
 * the five-second hand-over to home, and that nothing opens once the splash is destroyed.
 */
package solbero.listdowndconnectset.jobs;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import solbero.listdowndconnectset.AdPrivacy_Policy_activity;
import solbero.listdowndconnectset.AppDetail;
import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.TestServer;
import solbero.listdowndconnectset.dowloadmanagerplus.UserConsentActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices.SplahActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3 and 4: consent, the privacy policy and the splash. */
@RunWith(RobolectricTestRunner.class)
public class ConsentSplashTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
    }

    @Test
    public void tickedConsentIsSavedOpensTheSplashAndIsSkippedNextTime() {
        UserConsentActivity consent = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        Button button = consent.findViewById(R.id.button);
        CheckBox box = consent.findViewById(R.id.checkBox);

        box.setChecked(true);
        // Comparing constant states checks that the background comes from the same drawable
        // resource, since each getDrawable call returns a separate object.
        assertSame(consent.getDrawable(R.drawable.custom_backgound_button_filled).getConstantState(), button.getBackground().getConstantState());
        assertEquals(consent.getColor(R.color.colorWhite), button.getCurrentTextColor());
        box.setChecked(false);
        assertSame(consent.getDrawable(R.drawable.custom_backgound_button_simple).getConstantState(), button.getBackground().getConstantState());
        assertEquals(consent.getColor(R.color.colorPrimary), button.getCurrentTextColor());

        // The unticked click must take the refusal path: a toast, no started activity and
        // firstTime left at its default.
        button.performClick();
        assertEquals("you have to accept privacy policies first !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(consent).getNextStartedActivity());
        // The default is true, so this passes when the key was never written and fails only if
        // false was stored.
        assertTrue(consent.getSharedPreferences("First", Context.MODE_PRIVATE).getBoolean("firstTime", true));

        box.setChecked(true);
        button.performClick();
        assertEquals(SplahActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());

        // A second screen shares the same preferences, so after the accepted click it should
        // forward to the splash with no click at all.
        UserConsentActivity again = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        assertEquals(SplahActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void linkAndSecondTextOpenThePrivacyPolicy() {
        UserConsentActivity consent = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        consent.findViewById(R.id.link).performClick();
        Intent fromLink = shadowOf(consent).getNextStartedActivity();
        consent.findViewById(R.id.text2).performClick();
        Intent fromText = shadowOf(consent).getNextStartedActivity();
        assertEquals(AdPrivacy_Policy_activity.class.getName(), fromLink.getComponent().getClassName());
        assertEquals(AdPrivacy_Policy_activity.class.getName(), fromText.getComponent().getClassName());

        // Building with the intent from the link keeps whatever extras the consent screen put on
        // it.
        AdPrivacy_Policy_activity policy = Robolectric.buildActivity(AdPrivacy_Policy_activity.class, fromLink).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.privacy_policy_text)).getText().toString());
    }

    @Test
    public void splashTakesTheAdIdsFromTheServiceAndOpensHomeAfterFiveSeconds() throws Exception {
        TestServer server = new TestServer();
        // One element of a "data" array, with short distinct values so each assertion can tell
        // which field ended up in which AppDetail member.
        server.put("/service/ad_response.php", ("{\"data\":[{\"ad_banner\":\"b\",\"ad_inter\":\"i\",\"fb_inter\":\"fi\","
                + "\"fb_banner\":\"fb\",\"fb_native\":\"fn\",\"fb_nativebanner\":\"fnb\"}]}").getBytes("UTF-8"));
        // The service's host is reached through the local server, acting as the HTTP proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Keeps only what follows the last colon of the server's base URL, which is its port.
        System.setProperty("http.proxyPort", server.url("").replaceAll(".*:", ""));
        try {
            SplahActivity splash = Robolectric.buildActivity(SplahActivity.class).setup().get();
            // The answer arrives asynchronously, so the test polls until one field is set before
            // reading the others.
            TestServer.waitFor(() -> "fnb".equals(AppDetail.fb_nativebanner));
            assertEquals("fi", AppDetail.fb_inter);
            assertEquals("b", AppDetail.ad_banner);

            // Four seconds of looper time must start nothing, and one more second, reaching five,
            // must start HomeActivity; together they bracket the delay.
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            // Clearing the proxy in finally stops later tests in the same JVM from sending HTTP
            // through a stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    @Test
    public void splashKeepsTheAdIdsWithoutAnAnswerAndOpensNothingOnceLeft() throws Exception {
        // Preset so the test can show that an unanswered request leaves an earlier value
        // untouched.
        AppDetail.fb_inter = "kept";
        ActivityController<SplahActivity> splash = Robolectric.buildActivity(SplahActivity.class).setup();
        boolean[] requestDone = {false};
        // This task runs only after tasks queued earlier on the serial executor; the test treats
        // it as the point where the splash's request is over.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> requestDone[0] = true);
        TestServer.waitFor(() -> requestDone[0]);
        assertEquals("kept", AppDetail.fb_inter);

        // Destroying the activity before five seconds of looper time means the delayed hand-over
        // must not start anything.
        splash.pause().stop().destroy(); // left before the five seconds
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
