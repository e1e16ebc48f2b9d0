/*
 * Connects a native game engine to Google Play Games for sign-in, leaderboards and saved-game
 * snapshots. initialize creates one instance, and the sign-in client lives in a static field.
 * connect runs a silent sign-in on the UI thread and falls back to the interactive sign-in screen,
 * whose result returns through the activity-result listener registered in the constructor. A
 * successful sign-in fetches the current player, caches the player's ID and name, and reports true
 * to native code on the GL thread, while sign-out and sign-in failures clear that cache and report
 * false. Leaderboard and snapshot calls look up the last signed-in account each time they run.
 */
package dev.norvanex.app;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.NorvanexEngine;

public class GameCenterManager {

    /**
     * Request codes tag the activities this class starts; onActivityResult reacts only to
     * RC_SIGN_IN.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SAVED_GAMES = 9009;
    private static final int RC_SIGN_IN = 9001;
    /**
     * An empty string means no player has been fetched since the last sign-out, and isConnected
     * reports false while it is empty.
     */
    private static String playerId = "";
    private static String playerName = "";
    private static GameCenterManager gameCenterManager;
    /**
     * Stays null when Play services were unavailable at construction, and connect and disconnect
     * then do nothing.
     */
    private static GoogleSignInClient signInClient;
    /**
     * Holds the account last passed to onConnected, compared by reference so the same object does
     * not trigger a second player lookup; onDisconnected resets it to null.
     */
    private static GoogleSignInAccount signInAccount;

    /**
     * When true, sign-in also requests the Drive app-folder scope that snapshot storage needs.
     */
    private boolean allowSaveGames = false;

    private GameCenterManager(boolean allowSaveGames) {
        // The constructor publishes the instance itself, so the listener and the static entry
        // points can reach it without waiting for initialize.
        gameCenterManager = this;
        this.allowSaveGames = allowSaveGames;
        // If Play services are missing, no client is built and no listener is registered, which
        // leaves every sign-in path inert.
        if (this.checkGooglePlayServices()) {

            signInClient = GoogleSignIn.getClient(NorvanexEngine.getActivity(), this.getSignInOptions());

            // Forwards every activity result to the instance, which filters by request code, and
            // always returns false.
            NorvanexEngine.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(gameCenterManager != null) {
                        gameCenterManager.onActivityResult(requestCode, resultCode, data);
                    }
                    return false;
                }
            });
        }
    }

    public static boolean checkGooglePlayServices() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(NorvanexActivity.getContext());
        // 0 means Google Play services are available
        return code == 0;
    }

    /**
     * Posts a silent sign-in to the UI thread, and does nothing if initialize has not run.
     */
    public static void connect() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (gameCenterManager != null) {
                    gameCenterManager.signInSilently();
                }
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    public static native void connectionStatusUpdated(Boolean status);

    /**
     * Signs out on the UI thread and then clears the cached player and reports false whether or
     * not the sign-out succeeded.
     */
    public static void disconnect() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (signInClient != null) {
                    signInClient.signOut().addOnCompleteListener(NorvanexEngine.getActivity(), new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                            // Report the disconnection whatever the sign-out result is.
                            gameCenterManager.onDisconnected();
                        }
                    });
                }
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    /**
     * Treats the given name as a string-resource name and returns that resource's value. If no
     * resource matches, getIdentifier yields 0, getString throws, and the exception is swallowed.
     * For example, a name with a matching string resource returns that resource's text, while an
     * unknown name comes back unchanged and is used as the ID itself.
     */
    private static String getLeaderBoardId(String leaderboardname) {
        try {
            String packageName = NorvanexActivity.getContext().getPackageName();
            int id = NorvanexActivity.getContext().getResources().getIdentifier(leaderboardname, "string", packageName);
            leaderboardname = NorvanexActivity.getContext().getResources().getString(id);
        } catch (Exception e) {
        }
        return leaderboardname;
    }

    /**
     * Both getters never return null and give "" when no player is known.
     */
    public static String getPlayerId() {
        return playerId == null ? "" : playerId;
    }

    public static String getPlayerName() {
        return playerName == null ? "" : playerName;
    }

    /**
     * Starts from the default games sign-in options and adds the app-folder scope only when saves
     * are allowed.
     */
    private GoogleSignInOptions getSignInOptions() {
        GoogleSignInOptions.Builder builder =
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        if (this.allowSaveGames) {
            builder.requestScopes(Drive.SCOPE_APPFOLDER);
        }
        return builder.build();
    }

    /**
     * Returns null when no account is signed in, and every snapshot caller treats that null as a
     * failed load or save.
     */
    private SnapshotsClient getSnapshotClient() {
        GoogleSignInAccount account =  GoogleSignIn.getLastSignedInAccount(NorvanexActivity.getContext());
        if(account != null) {
            return Games.getSnapshotsClient(NorvanexActivity.getContext(), account);
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls are ignored even
     * if they pass a different allowSaveGames.
     */
    public static synchronized void initialize(boolean allowSaveGames) {
        if (gameCenterManager == null) {
            gameCenterManager = new GameCenterManager(allowSaveGames);
        }
    }

    /**
     * Returns true only if Play services are present, the last account holds the default games
     * scopes and a non-empty player ID has been cached; any exception yields false.
     */
    public static boolean isConnected() {

        boolean result = false;
        if(GameCenterManager.checkGooglePlayServices()) {
            try {
                GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(NorvanexActivity.getContext());
                // The scope check uses the default games options, so the optional app-folder scope
                // is not required here.
                if (signInOptions != null && account != null && GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
                    result = !GameCenterManager.getPlayerId().isEmpty();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Fetches the current player for a newly seen account and reports the connection only after
     * that fetch succeeds.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {

        // A repeated call with the same account object skips the lookup, so no second status
        // update is sent.
        if (signInAccount != googleSignInAccount) {
            signInAccount = googleSignInAccount;
            Games.getPlayersClient(NorvanexEngine.getActivity(),
                    googleSignInAccount).getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        playerId = player.getPlayerId();
                        playerName = player.getName();

                        // Null name or ID from the player are normalized to "" so the getters and
                        // isConnected never see null.
                        if (playerName == null) {
                            playerName = "";
                        }
                        if (playerId == null) {
                            playerId = "";
                        }

                        sendConnectionStatusUpdated(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed player lookup signs out, and that sign-out ends by reporting
                        // false to native code.
                        disconnect();
                    }
                });
        }
    }

    /**
     * Resolves the name through getLeaderBoardId and shows that leaderboard. Failures, including a
     * missing account, are swallowed and show nothing.
     */
    public static void requestLeaderboard(String leaderboard) {

        Runnable action = new Runnable() {
            @Override
            public void run() {
                if(checkGooglePlayServices()) {
                    try {
                        String leaderboardId = getLeaderBoardId(leaderboard);
                        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(NorvanexEngine.getActivity());
                        Games.getLeaderboardsClient(NorvanexEngine.getActivity(), account).getLeaderboardIntent(leaderboardId)
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                NorvanexEngine.getActivity().startActivityForResult(intent,
                                        RC_LEADERBOARD_UI);
                            }
                        });
                    }catch(Exception  e){}
                }
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    /**
     * Shows the list of all leaderboards, and returns quietly when services or a signed-in account
     * are missing.
     */
    public static void requestLeaderboards() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if(!checkGooglePlayServices()) {
                    return;
                }

                final Activity activity = NorvanexEngine.getActivity();
                final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                if(account == null) {
                    return;
                }

                final LeaderboardsClient leaderboardClient = Games.getLeaderboardsClient(activity,
                    account);
                if(leaderboardClient == null) {
                    return;
                }

                Task<Intent> intentTask = leaderboardClient.getAllLeaderboardsIntent();
                intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    /**
     * Posts the native callback to the engine's GL thread instead of calling it from the UI
     * thread, where the sign-in callbacks run.
     */
    private static void sendConnectionStatusUpdated(final Boolean connected) {
        NorvanexEngine.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                connectionStatusUpdated(connected);
            }
        });
    }

    private void showSavedGamesUI() {
        SnapshotsClient snapshotsClient = this.getSnapshotClient();
        if(snapshotsClient == null) {
            return;
        }

        // The snapshot picker is titled "See My Saves", allows both adding and deleting saves, and
        // lists at most 5 snapshots.
        Task<Intent> intentTask =
            snapshotsClient.getSelectSnapshotIntent("See My Saves",
                true,
                true,
                5);
        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                NorvanexEngine.getActivity().startActivityForResult(intent, RC_SAVED_GAMES);
            }
        });
    }

    /**
     * Launches the interactive sign-in screen, and the outcome arrives in onActivityResult under
     * RC_SIGN_IN. It is reached only from signInSilently after signInClient was checked non-null.
     */
    private void signIn() {
        try {
            if (checkGooglePlayServices()) {
                Intent intent = signInClient.getSignInIntent();
                if (intent != null) {
                    NorvanexEngine.getActivity().startActivityForResult(intent, RC_SIGN_IN);
                }
            }
        } catch(Exception e) {}
    }

    /**
     * Submits the score on the UI thread without reporting any result, and any failure is
     * swallowed.
     */
    public static void submitScoreToLeaderboard(String leaderboardKey, int score) {

        Runnable action = new Runnable() {
            @Override
            public void run() {
                if(checkGooglePlayServices()) {
                    try {
                        String leaderboardId = getLeaderBoardId(leaderboardKey);
                        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(NorvanexEngine.getActivity());

                        if(account != null) {
                            LeaderboardsClient leaderboardclient =
                                Games.getLeaderboardsClient(NorvanexEngine.getActivity(), account);
                            if (leaderboardclient != null) {
                                leaderboardclient.submitScore(leaderboardId, score);
                            }
                        }
                    } catch(Exception e) {}
                }
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    /**
     * Opens an existing snapshot without creating it and hands the result, or null on failure, to
     * loadGameCallback.
     */
    public void loadGame(final String filename) {
        SnapshotsClient snapshotsClient = this.getSnapshotClient();
        if(snapshotsClient == null) {
            this.loadGameCallback(filename, null);
            return;
        }

        snapshotsClient.open(filename, false)
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    loadGameCallback(filename, null);
                }
            }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                @Override
                public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    Snapshot snapshot = task.getResult().getData();
                    loadGameCallback(filename, snapshot);
                    return null;
                }
            });
    }

    /**
     * Reads the whole snapshot and decodes it with the platform default charset. A null snapshot
     * or a read error ends without any result.
     */
    public void loadGameCallback(String filename, Snapshot snapshot) {
        if (snapshot != null) {
            try {
                byte[] data = snapshot.getSnapshotContents().readFully();
                if (data != null) {
                    String value = new String(data);
                }
            } catch (IOException e) {}
        }
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed or was cancelled, which clears
     * state and reports false.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                onConnected(task.getResult(ApiException.class));
            } catch (ApiException apiException) {
                this.onDisconnected();
            }
        }
    }

    /**
     * Clearing signInAccount lets the next onConnected fetch the player again, even for the same
     * account object.
     */
    public void onDisconnected() {
        playerId = "";
        playerName = "";
        signInAccount = null;
        sendConnectionStatusUpdated(false);
    }

    /**
     * Encodes the text as UTF-8, writes it into the open snapshot and commits it with an empty
     * metadata change. A null snapshot throws in the try block and reports false.
     */
    public void saveAndCommitGame(String filename, Snapshot snapshot, String s) {
        SnapshotsClient snapshotClient = getSnapshotClient();
        if(snapshotClient == null) {
            saveGameCallback(filename, false);
            return;
        }

        try {
            byte[] data = s.getBytes(StandardCharsets.UTF_8);
            snapshot.getSnapshotContents().writeBytes(data);
            snapshotClient.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        saveGameCallback(filename, false);
                    }
                }).addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
                    @Override
                    public void onSuccess(SnapshotMetadata metadata) {
                        saveGameCallback(filename, true);
                    }
                });
        } catch (Exception e) {
            saveGameCallback(filename, false);
        }
    }

    /**
     * Opens the named snapshot, creating it if absent, and passes the open snapshot to
     * saveAndCommitGame. An open failure reports false through the failure listener.
     */
    public void saveGame(final String filename, final String s) {
        SnapshotsClient snapshotClient = this.getSnapshotClient();
        if(snapshotClient == null) {
            this.saveGameCallback(filename, false);
            return;
        }

        snapshotClient.open(filename, true, 3)
            .addOnFailureListener(new OnFailureListener() {
               @Override
               public void onFailure(Exception e) {
                  saveGameCallback(filename, false);
               }
            }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
               @Override
               public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                  Snapshot snapshot = task.getResult().getData();
                  saveAndCommitGame(filename,snapshot, s);
                  return null;
               }
            });
    }

    /**
     * Called with true only from the commit success listener, and with false on every other save
     * path.
     */
    public void saveGameCallback(String filename, boolean result) {}

    /**
     * Tries sign-in without UI first and falls back to the interactive screen on any failure. The
     * listener is tied to the engine activity.
     */
    public void signInSilently() {
        if (!GameCenterManager.checkGooglePlayServices()) {
            return;
        }

        if(signInClient != null) {
            signInClient.silentSignIn().addOnCompleteListener(NorvanexEngine.getActivity(), new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        onConnected(task.getResult());
                    } else {
                        signIn();
                    }
                }
            });
        }
    }
}
