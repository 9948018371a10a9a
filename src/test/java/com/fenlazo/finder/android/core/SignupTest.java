/*
 * Walks sign-up screen by screen under Robolectric, building each activity from the intent the one
 * before it started. welcome(), createAccount() and paywall() chain from the launcher through the
 * landing, welcome and create-account screens to the paywall, and each test carries on from the
 * activity they return. The sign-up code reaches the app either as a simulated incoming SMS or by
 * typing it on the invite-code screen, and next() asserts which screen each step opens. The
 * process-wide memory cache and SMS receiver are reset around every test so a remembered number or
 * a live receiver cannot carry into the next one.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.sms.SmsReceiverListenerImpl;
import com.fenlazo.finder.android.core.util.WMCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.FinderTestRunner;

/** Sign-up from the app's start (jobs 8 to 14), against the stand-in server. */
@RunWith(FinderTestRunner.class)
public class SignupTest {
    /**
     * createAccount types these two values; the first test later signs in with PASSWORD and
     * expects EMAIL on the settings screen, so they must match what sign-up entered.
     */
    private static final String EMAIL = "new@family-mail.com";
    private static final String PASSWORD = "Secr3t";
    /**
     * The current test's Robolectric application, used for broadcasts, granted permissions and the
     * launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process: no number remembered in memory (so the launcher opens the landing screen). */
    @Before
    public void forgetAll() {
        WMCache.getInstance().clearCache();
    }

    /**
     * The SMS receiver and the memory cache live as long as the process; each test's app gets its own.
     * Idling first lets Butter Knife's click debouncer, shared by all, take clicks again.
     */
    @After
    public void dropProcessState() {
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the receiver registered during this test so a later test's SMS broadcast does not
        // reach it.
        SmsReceiverListenerImpl.getInstance().unregisterBackgroundSmsReceiver();
        WMCache.getInstance().clearCache();
    }

    /**
     * Full happy path: new number, code by SMS, add-assets screen, map, then a fresh sign-in with
     * the new password that must show the e-mail entered at sign-up.
     */
    @Test
    public void newNumberSignsUpThroughToTheMap() {
        Session.runUrlLookup();
        Activity paywall = paywall("5555557001");
        receiveCode("5555557001");

        // Granted before the add-assets screen is built on the next line, so that screen is
        // created and resumed with contacts access already in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity lines = Robolectric.buildActivity(AddAssetsActivity.class, next(paywall, AddAssetsActivity.class)).setup().get();
        // The locate button becomes enabled only after the screen has loaded, so the click waits
        // for it.
        Session.await(() -> lines.findViewById(R.id.locate_button).isEnabled());
        lines.findViewById(R.id.locate_button).performClick();
        next(lines, FinderMapActivity.class);

        WMCache.getInstance().clearCache(); // a new launch signs in with the chosen password
        SettingsActivity settings = SettingsActivityTest.settings("5555557001", PASSWORD);
        // Session.await gets a boolean check here and polls until the settings screen shows the
        // e-mail.
        Session.await(() -> EMAIL.equals(SettingsActivityTest.text(settings, R.id.email_text_view)));
    }

    @Test
    public void inviteCodeIsCheckedResentAndTakenToThePaywall() {
        String phone = "5555557002";
        Activity paywall = paywall(phone);
        // No SMS is sent in this test, so advancing the clock by 60 seconds lets the paywall's
        // wait run out and show its dialog; the positive button leads to the invite-code screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity invite = Robolectric.buildActivity(InviteCodeActivity.class, next(paywall, InviteCodeActivity.class)).setup().get();

        ((EditText) invite.findViewById(R.id.phone_number_edit_text)).setText("123");
        invite.findViewById(R.id.submit_code).performClick();
        assertEquals(invite.getString(R.string.invite_code_error_text),
                ((TextInputLayout) invite.findViewById(R.id.temp_code_edit_text_container)).getError());
        // The code is read before the resend so the assertion below can show that the resend
        // replaced it.
        String sent = FinderTestRunner.server().signupCode(phone);
        // Span 0 is the first clickable span in the resend text.
        clickLink(invite.findViewById(R.id.resend_invite_code), 0);
        Session.await(() -> invite.getString(R.string.invite_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        String code = FinderTestRunner.server().signupCode(phone);
        assertNotEquals(sent, code);

        ((EditText) invite.findViewById(R.id.phone_number_edit_text)).setText(code);
        invite.findViewById(R.id.submit_code).performClick();
        // The first of the two paywall starts is used to build the screen, and the next line takes
        // the second one.
        Activity typed = Robolectric.buildActivity(PaywallActivity.class, next(invite, PaywallActivity.class)).setup().get();
        next(invite, PaywallActivity.class); // the code opens the paywall twice, through the router and directly
        // With a valid code entered, the new paywall moves straight on to the add-assets screen.
        next(typed, AddAssetsActivity.class);
    }

    /**
     * Both numbers are refused, at different points: the first after its code arrives, the second
     * as soon as create-account is submitted.
     */
    @Test
    public void registeredAndPrepaidNumbersAreTurnedAway() {
        Activity paywall = paywall("5555550191");
        receiveCode("5555550191");
        // After the code, the paywall shows a dialog; confirming it sends the user back to the
        // landing screen.
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(paywall, LandingScreenActivity.class);

        // This number never reaches the paywall; submitting create-account opens sign-in instead.
        next(createAccount("5555550100"), SignInActivity.class);
    }

    @Test
    public void corporateLiableLineGetsTheNotice() {
        // For this number, submitting create-account opens the corporate-liable notice instead of
        // the paywall.
        Activity notice = Robolectric.buildActivity(CorporateLiableActivity.class,
                next(createAccount("5555550190"), CorporateLiableActivity.class)).setup().get();
        notice.findViewById(R.id.okay_btn).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void registrationStateAccountFinishesOnTheContractScreen() {
        // This existing account is still in registration state, so signing in opens the contract
        // screen; submitting it returns to sign-in.
        Activity contract = Robolectric.buildActivity(ContractActivity.class,
                next(Session.signIn("5555550130", "Passw0rd3"), ContractActivity.class)).setup().get();
        contract.findViewById(R.id.submit_button).performClick();
        next(contract, SignInActivity.class);
        // A second sign-in goes to the interstitial screen instead of the contract, which shows
        // the contract submission changed the account's state.
        next(Session.signIn("5555550130", "Passw0rd3"), InterstitialActivity.class);
    }

    @Test
    public void privacyAndTermsLinksOpenTheirPages() {
        Activity welcome = welcome();
        TextView links = welcome.findViewById(R.id.privacy_policy_and_terms);
        // The link text holds two clickable spans, privacy policy first and terms second, and each
        // one opens the web view screen.
        clickLink(links, 0);
        assertEquals("http://localhost:18080/privacy", pageOf(next(welcome, WebviewDialog.class)));
        clickLink(links, 1);
        assertEquals("http://localhost:18080/tos.html", pageOf(next(welcome, WebviewDialog.class)));
    }

    /** The phone gets the SMS with its sign-up code; the paywall looks for it when its wait is over. */
    private void receiveCode(String phone) {
        // Asks the server for the code it issued to this phone and builds a message body around
        // it.
        String body = "code " + FinderTestRunner.server().signupCode(phone);
        // A null service-centre address is passed, so the encoded message carries no
        // service-centre part of its own.
        byte[] submit = SmsMessage.getSubmitPdu(null, phone, body, false).encodedMessage;
        byte[] pdu = new byte[submit.length + 1];
        // The copy starts at offset 1, leaving the first byte zero; a received PDU begins with the
        // service-centre address length, so the parser reads an empty address before the message.
        System.arraycopy(submit, 0, pdu, 1, submit.length);
        // Sent with the system's incoming-SMS action and a "pdus" extra, so the app's SMS receiver
        // reads it as a real incoming message.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    private Activity welcome() {
        // Starts from the launcher intent as a real launch would; with the cache cleared in
        // forgetAll, sign-in forwards to the landing screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        Activity landing = Robolectric.buildActivity(LandingScreenActivity.class, next(signIn, LandingScreenActivity.class)).setup().get();
        landing.findViewById(R.id.landing_sign_up).performClick();
        return Robolectric.buildActivity(SignupWelcomeActivity.class, next(landing, SignupWelcomeActivity.class)).setup().get();
    }

    /**
     * Enters the phone number on the welcome screen, then the e-mail address (refused without its @)
     * and a password as short as the app allows on the create-account screen.
     */
    private Activity createAccount(String phone) {
        Activity welcome = welcome();
        ((EditText) welcome.findViewById(R.id.phone_edit_text)).setText(phone);
        welcome.findViewById(R.id.submit_button).performClick();
        Activity create = Robolectric.buildActivity(CreateAccountActivity.class, next(welcome, CreateAccountActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.email_edit_text)).setText("new.example.com");
        ((EditText) create.findViewById(R.id.password_edit_text)).setText(PASSWORD);
        create.findViewById(R.id.submit_button).performClick();
        // The first submit uses an address without an @ and must be refused with the invalid-email
        // error; only then is the real address entered. Every sign-up path goes through this
        // check.
        assertEquals(create.getString(R.string.invalid_email), ((TextInputLayout) create.findViewById(R.id.email_container)).getError());
        ((EditText) create.findViewById(R.id.email_edit_text)).setText(EMAIL);
        create.findViewById(R.id.submit_button).performClick();
        // Returned right after the second submit; callers use next() to see which screen the
        // server's answer led to.
        return create;
    }

    private Activity paywall(String phone) {
        Activity create = createAccount(phone);
        return Robolectric.buildActivity(PaywallActivity.class, next(create, PaywallActivity.class)).setup().get();
    }

    /** Waits for the activity to start the next screen and checks which screen it is. */
    private static Intent next(Activity activity, Class<?> screen) {
        // Session.await gets a supplier here and returns its first non-null result. Each started
        // intent is taken once, so a screen that starts two activities needs two calls.
        Intent next = Session.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void clickLink(View view, int index) {
        // Throws ClassCastException if the text is not Spanned, and ArrayIndexOutOfBoundsException
        // if it holds fewer than index + 1 clickable spans; spans come in getSpans order.
        TextView text = (TextView) view;
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[index].onClick(text);
    }

    /** Opens the web view screen and returns the page it loads. */
    private static String pageOf(Intent intent) {
        // The web view screen puts its content in a dialog, so the WebView is looked for in the
        // latest dialog's window rather than in the activity.
        Robolectric.buildActivity(WebviewDialog.class, intent).setup();
        WebView web = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Polls until the WebView has loaded a URL and returns that URL.
        return Session.await(() -> shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null if the tree
     * holds none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
