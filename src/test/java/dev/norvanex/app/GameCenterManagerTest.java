/*
 * Tests GameCenterManager's sign-in, sign-out, player details, leaderboard screens and score
 * submission against GoogleSignIn and LeaderboardsClient, whose static account and score state the
 * tests set and read. Each test starts from a fresh AppActivity and an empty call record, and
 * signing out afterwards keeps one test's account from carrying into the next.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameCenterManagerTest {

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        EngineCalls.clear();
    }

    @After
    public void signOut() {
        GoogleSignIn.getClient(activity, null).signOut();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches are posted to the main looper, so it is idled first; null means nothing was started
     * for a result.
     */
    private ShadowActivity.IntentForResult startedForResult() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void connectSignsInThroughTheSignInScreen() throws Exception {
        GameCenterManager.connect();
        ShadowActivity.IntentForResult signIn = startedForResult();
        // With no signed-in account, connect opens the sign-in screen with request code 9001 and
        // stays unconnected until a result arrives.
        assertEquals(9001, signIn.requestCode);
        assertFalse(GameCenterManager.isConnected());

        GoogleSignIn.signInAccount("p-42", "Ann");
        // Delivering RESULT_OK once the account exists completes the sign-in, reports true and
        // fills in the player id and name.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        EngineCalls.await("connectionStatusUpdated");
        assertEquals(Arrays.asList("connectionStatusUpdated[true]"), EngineCalls.received());
        assertEquals("p-42", GameCenterManager.getPlayerId());
        assertEquals("Ann", GameCenterManager.getPlayerName());
        assertTrue(GameCenterManager.isConnected());

        // Cleared so the wait below finds the new status and not the earlier true.
        EngineCalls.clear();
        GameCenterManager.disconnect();
        EngineCalls.await("connectionStatusUpdated");
        assertEquals(Arrays.asList("connectionStatusUpdated[false]"), EngineCalls.received());
        assertFalse(GameCenterManager.isConnected());
        assertEquals("", GameCenterManager.getPlayerId());
        // After disconnect the id and name read as empty strings, not null.
        assertEquals("", GameCenterManager.getPlayerName());
    }

    @Test
    public void silentSignInConnectsASignedInAccount() throws Exception {
        GoogleSignIn.signInAccount("p-7", "Bo");
        GameCenterManager.connect();
        EngineCalls.await("connectionStatusUpdated");
        assertEquals(Arrays.asList("connectionStatusUpdated[true]"), EngineCalls.received());
        assertEquals("p-7", GameCenterManager.getPlayerId());
        // An account that is already signed in connects silently, so no sign-in screen is
        // launched.
        assertNull(startedForResult());
        GameCenterManager.disconnect();
        EngineCalls.await("connectionStatusUpdated");
    }

    @Test
    public void aCancelledSignInReportsNotConnected() throws Exception {
        GameCenterManager.connect();
        ShadowActivity.IntentForResult signIn = startedForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        EngineCalls.await("connectionStatusUpdated");
        // A cancelled sign-in still reports a status, false.
        assertEquals(Arrays.asList("connectionStatusUpdated[false]"), EngineCalls.received());
        assertFalse(GameCenterManager.isConnected());
    }

    @Test
    public void leaderboardScreensUseTheResourceIdOrTheName() {
        GameCenterManager.requestLeaderboards();
        GameCenterManager.requestLeaderboard("app_name");
        // Without an account, neither leaderboard request opens anything.
        assertNull(startedForResult());

        GoogleSignIn.signInAccount("p-3", "Di");
        GameCenterManager.requestLeaderboard("app_name");
        ShadowActivity.IntentForResult screen = startedForResult();
        assertEquals(9004, screen.requestCode);
        // app_name is looked up as a string resource and its value is sent, while any other name
        // is sent unchanged.
        assertEquals("Norvanex", screen.intent.getStringExtra("leaderboardId"));

        GameCenterManager.requestLeaderboard("CgkIbest");
        assertEquals("CgkIbest", startedForResult().intent.getStringExtra("leaderboardId"));

        GameCenterManager.requestLeaderboards();
        screen = startedForResult();
        assertEquals(9004, screen.requestCode);
        // The all-leaderboards screen uses the same request code 9004 but carries no
        // leaderboardId.
        assertNull(screen.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void scoresAreSubmittedOnlyWithAnAccount() {
        GameCenterManager.submitScoreToLeaderboard("CgkIweekly", 50);
        shadowOf(Looper.getMainLooper()).idle();
        // Without an account, the score is not submitted at all.
        assertNull(LeaderboardsClient.scores.get("CgkIweekly"));

        GoogleSignIn.signInAccount("p-9", "Cy");
        GameCenterManager.submitScoreToLeaderboard("CgkIweekly", 120);
        GameCenterManager.submitScoreToLeaderboard("app_name", 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(120L), LeaderboardsClient.scores.get("CgkIweekly"));
        // Each score is recorded under its resolved id: 120 under CgkIweekly, and 7 under the
        // value of the app_name string.
        assertEquals(Collections.singletonList(7L), LeaderboardsClient.scores.get("Norvanex"));
    }
}
