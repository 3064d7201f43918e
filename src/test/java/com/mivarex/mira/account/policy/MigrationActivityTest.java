package com.mivarex.mira.account.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.login.LoginActivity;
import com.videogo.widget.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.LocalInfo;
import unnamed.UserSession;

/** Region migration: a login answered 89979 opens the migration pages; agreeing moves the account and logs in. */
@RunWith(RobolectricTestRunner.class)
public class MigrationActivityTest {
    private static final String ACCOUNT = "moving.user@example.com";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
    }

    @After
    public void tearDown() {
        // Clearing the session keeps a login made by one test from carrying into the next.
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void aLoginToMoveOpensMigrationWhichMovesTheAccountAndLogsIn() throws Exception {
        // Marks the account as needing a move, so the login below is answered with the migration
        // case rather than a session.
        cloud.requireMigration(ACCOUNT);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        // The login opens the migration screen carrying the account, and no session exists yet;
        // the count stays 0 until the move is agreed.
        Intent open = awaitStart(MigrationActivity.class);
        assertEquals(ACCOUNT, open.getStringExtra(MigrationActivity.accountKey));
        assertEquals(0, cloud.sessionCount(ACCOUNT));

        // Robolectric only records the start, so the migration screen is built here from the
        // captured intent.
        MigrationActivity migration = Robolectric.buildActivity(MigrationActivity.class, open).setup().get();
        CustomViewPager pager = migration.findViewById(R.id.view_pager);
        page(migration, AgreementFragment.class).getView().findViewById(R.id.agree_btn).performClick();
        // The pager reaches the statement page only after the first agreement is processed. Up to
        // 200 rounds of idle give it time before the assertion below checks it.
        for (int i = 0; i < 200 && pager.getCurrentItem() != 1; i++) {
            idle();
        }
        assertEquals(1, pager.getCurrentItem());
        page(migration, StatementFragment.class).getView().findViewById(R.id.agree_btn).performClick();

        // Success is seen as the main tab starting, the migration screen finishing, the pending
        // move cleared and exactly one session opened.
        awaitStart(com.mivarex.mira.main.MainTabActivity.class);
        assertTrue(migration.isFinishing());
        assertFalse(cloud.migrationPending(ACCOUNT));
        assertEquals(1, cloud.sessionCount(ACCOUNT));
    }

    @Test
    public void aMoveTheCloudDidNotAskForFailsAndTheStatementStays() throws Exception {
        // The screen is opened directly with account and password extras, skipping the login, so
        // the cloud has no move pending for this account.
        Intent open = new Intent(app, MigrationActivity.class)
                .putExtra(MigrationActivity.accountKey, ACCOUNT).putExtra(MigrationActivity.passwordKey, "Secret123");
        MigrationActivity migration = Robolectric.buildActivity(MigrationActivity.class, open).setup().get();
        page(migration, StatementFragment.class).getView().findViewById(R.id.agree_btn).performClick();

        String failed = app.getString(R.string.tran_failed);
        // Waits until the latest toast is the transfer-failed text; then the screen must still be
        // open and no session opened.
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(migration.isFinishing());
        assertEquals(0, cloud.sessionCount(ACCOUNT));
    }

    @Test
    public void eachAgreementLinkOpensItsOwnPage() throws Exception {
        Intent open = new Intent(app, MigrationActivity.class)
                .putExtra(MigrationActivity.accountKey, ACCOUNT).putExtra(MigrationActivity.passwordKey, "Secret123");
        MigrationActivity migration = Robolectric.buildActivity(MigrationActivity.class, open).setup().get();
        TextView message = page(migration, AgreementFragment.class).getView().findViewById(R.id.agreement_message_tv);

        // The expected link is the string resource's URL with its {H5Server} placeholder replaced
        // by the app's server address; the web page receives it in the "url" extra.
        assertEquals(app.getString(R.string.service_url).replace("{H5Server}", LocalInfo.getServerAddress()),
                tapLink(message, app.getString(R.string.about_page_service_item)).getStringExtra("url"));
        assertEquals(app.getString(R.string.privacy_url).replace("{H5Server}", LocalInfo.getServerAddress()),
                tapLink(message, app.getString(R.string.about_page_privacy_statement)).getStringExtra("url"));
    }

    /** Taps the link over the words in the message; the page it opened. */
    private Intent tapLink(TextView message, String words) throws InterruptedException {
        Spanned text = (Spanned) message.getText();
        // Takes the first occurrence of the words and the clickable span covering its first
        // character; with no span there, the [0] index throws and fails the test.
        int at = text.toString().indexOf(words);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
        return awaitStart(com.mivarex.mira.discovery.CommonWebActivity.class);
    }

    /**
     * Returns the first fragment of the given class held by the screen's fragment manager; with
     * none, it fails the test and names the class.
     */
    private static Fragment page(MigrationActivity migration, Class<? extends Fragment> kind) {
        for (Fragment f : migration.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static void idle() throws InterruptedException {
        // Runs main-looper tasks due within the next second of looper time, then sleeps so
        // background threads have real time to deliver replies.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(25);
    }

    /**
     * Pops one started intent per round for up to 200 rounds and discards starts of other screens.
     * It returns the first match by class name; otherwise it fails and reports the latest toast,
     * so a refused login is visible in the message.
     */
    private Intent awaitStart(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + " toast=" + ShadowToast.getTextOfLatestToast());
    }
}
