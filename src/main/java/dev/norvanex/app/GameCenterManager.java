package dev.norvanex.app;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import b3.d_2;
import b3.f_2;
import b3.i_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.b_2;

import i2.c_2;
import i2.g_2;
import i2.m_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.NorvanexEngine;

import w1.e_2;

public class GameCenterManager {

    /**
     * Request codes must stay distinct. Only RC_SIGN_IN is acted on in onActivityResult.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SAVED_GAMES = 9009;
    private static final int RC_SIGN_IN = 9001;
    /**
     * Kept empty rather than null; isConnected treats an empty id as not connected.
     */
    private static String playerId = "";
    private static String playerName = "";
    private static GameCenterManager gameCenterManager;
    private static b_2 signInClient;
    private static GoogleSignInAccount signInAccount;

    private boolean allowSaveGames = false;

    private GameCenterManager(boolean allowSaveGames) {
        // Set here as well as in initialize so the result listener registered below can reach this
        // instance.
        gameCenterManager = this;
        this.allowSaveGames = allowSaveGames;
        if (this.checkGooglePlayServices()) {

            signInClient = a_2.a(NorvanexEngine.getActivity(), this.getSignInOptions());

            // Every result is forwarded; filtering by request code happens in onActivityResult.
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
        int code = e_2.m().g(NorvanexActivity.getContext());
        // 0 means Google Play services are available
        return code == 0;
    }

    /**
     * Work runs on the UI thread and does nothing until initialize has created the instance.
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

    public static void disconnect() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (signInClient != null) {
                    signInClient.C().b(NorvanexEngine.getActivity(), new d_2<Void>() {
                        @Override
                        public void a(i_2<Void> task) {
                            task.q();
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
     * Looks up a string resource with the given name and returns its value. If the lookup or
     * getString throws, the name is returned unchanged, so callers may pass either a resource name
     * or a raw id. For example, "lb_best" becomes the value of the lb_best string when it exists,
     * otherwise stays "lb_best".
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

    public static String getPlayerId() {
        return playerId == null ? "" : playerId;
    }

    public static String getPlayerName() {
        return playerName == null ? "" : playerName;
    }

    /**
     * The extra option is added only when saved games were enabled. signInClient is built once in
     * the constructor, so this choice cannot change later.
     */
    private GoogleSignInOptions getSignInOptions() {
        GoogleSignInOptions.a_2 builder =
            new GoogleSignInOptions.a_2(GoogleSignInOptions.z);
        if (this.allowSaveGames) {
            builder.d(g2.b_2.e);
        }
        return builder.a();
    }

    /**
     * Returns null when no account is signed in; load, save and the saved-games UI all stop on
     * null.
     */
    private m_2 getSnapshotClient() {
        GoogleSignInAccount account =  a_2.c(NorvanexActivity.getContext());
        if(account != null) {
            return c_2.c(NorvanexActivity.getContext(), account);
        }
        return null;
    }

    /**
     * Synchronized so racing first calls build a single instance. Later calls ignore their
     * argument, so the first call fixes allowSaveGames for the process.
     */
    public static synchronized void initialize(boolean allowSaveGames) {
        if (gameCenterManager == null) {
            gameCenterManager = new GameCenterManager(allowSaveGames);
        }
    }

    /**
     * True only when services are available, an account is present and passes the options check,
     * and a player id has been loaded. Any exception counts as not connected.
     */
    public static boolean isConnected() {

        boolean result = false;
        if(GameCenterManager.checkGooglePlayServices()) {
            try {
                GoogleSignInOptions signInOptions = GoogleSignInOptions.z;
                GoogleSignInAccount account = a_2.c(NorvanexActivity.getContext());
                if (signInOptions != null && account != null && a_2.e(account, signInOptions.O1())) {
                    result = !GameCenterManager.getPlayerId().isEmpty();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * The reference comparison skips reloading the player when the same account object arrives
     * again; onDisconnected clears signInAccount so the next sign-in reloads it. If loading the
     * player fails, disconnect runs, which ends by reporting false.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {

        if (signInAccount != googleSignInAccount) {
            signInAccount = googleSignInAccount;
            c_2.b(NorvanexEngine.getActivity(),
                    googleSignInAccount).d()
                .g(new f_2<g_2>() {
                    @Override
                    public void a(g_2 player) {
                        playerId = player.u1();
                        playerName = player.getName();

                        if (playerName == null) {
                            playerName = "";
                        }
                        if (playerId == null) {
                            playerId = "";
                        }

                        // Connected is reported only after the player data arrives, not when the
                        // account is obtained, so native code never sees true with an empty player
                        // id.
                        sendConnectionStatusUpdated(true);
                    }
                })
                .e(new b3.e_2() {
                    @Override
                    public void b(Exception e) {
                        disconnect();
                    }
                });
        }
    }

    /**
     * Failures, including an unknown leaderboard, are dropped silently and no UI is shown.
     */
    public static void requestLeaderboard(String leaderboard) {

        final String leaderboardname = leaderboard;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if(checkGooglePlayServices()) {
                    try {
                        String leaderboardId = getLeaderBoardId(leaderboardname);
                        GoogleSignInAccount accc = a_2.c(NorvanexEngine.getActivity());
                        c_2.a(NorvanexEngine.getActivity(), accc).g(leaderboardId)
                        .g(new f_2<Intent>() {
                            @Override
                            public void a(Intent intent) {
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

    public static void requestLeaderboards() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if(!checkGooglePlayServices()) {
                    return;
                }

                final Activity activity = NorvanexEngine.getActivity();
                final GoogleSignInAccount account = a_2.c(activity);
                if(account == null) {
                    return;
                }

                final i2.f_2 leaderboardClient = c_2.a(activity,
                    account);
                if(leaderboardClient == null) {
                    return;
                }

                i_2<Intent> intentTask = leaderboardClient.a();
                intentTask.g(new f_2<Intent>() {
                    @Override
                    public void a(Intent intent) {
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    /**
     * Native code is called on the GL thread, never on the UI thread that runs the sign-in
     * callbacks.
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
        m_2 snapshotsClient = this.getSnapshotClient();
        if(snapshotsClient == null) {
            return;
        }

        i_2<Intent> intentTask =
            snapshotsClient.c("See My Saves",
                true,
                true,
                5);
        intentTask.g(new f_2<Intent>() {
            @Override
            public void a(Intent intent) {
                NorvanexEngine.getActivity().startActivityForResult(intent, RC_SAVED_GAMES);
            }
        });
    }

    private void signIn() {
        try {
            if (checkGooglePlayServices()) {
                Intent intent = signInClient.A();
                if (intent != null) {
                    NorvanexEngine.getActivity().startActivityForResult(intent, RC_SIGN_IN);
                }
            }
        } catch(Exception e) {}
    }

    /**
     * Submission is fire-and-forget with no result reported. It does nothing when no account is
     * signed in, and any exception is dropped.
     */
    public static void submitScoreToLeaderboard(String leaderboardKey, int score) {

        final String leaderboardname = leaderboardKey;
        final int scorefinal = score;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if(checkGooglePlayServices()) {
                    try {
                        String leaderboardId = getLeaderBoardId(leaderboardname);
                        GoogleSignInAccount account = a_2.c(NorvanexEngine.getActivity());

                        if(account != null) {
                            i2.f_2 leaderboardclient =
                                c_2.a(NorvanexEngine.getActivity(), account);
                            if (leaderboardclient != null) {
                                leaderboardclient.b(leaderboardId, scorefinal);
                            }
                        }
                    } catch(Exception e) {}
                }
            }
        };
        NorvanexEngine.getActivity().runOnUiThread(action);
    }

    /**
     * loadGameCallback receives null when no account is signed in or opening fails, and receives
     * the snapshot otherwise.
     */
    public void loadGame(final String filename) {
        m_2 snapshotsClient = this.getSnapshotClient();
        if(snapshotsClient == null) {
            this.loadGameCallback(filename, null);
            return;
        }

        snapshotsClient.f(filename, false)
            .e(new b3.e_2() {
                @Override
                public void b(Exception e) {
                    loadGameCallback(filename, null);
                }
            }).i(new b3.a_2<m_2.a_2<m2.a_2>, byte[]>() {
                @Override
                public byte[] a(i_2<m_2.a_2<m2.a_2>> task) {
                    m2.a_2 snapshot = task.m().a();
                    loadGameCallback(filename, snapshot);
                    return null;
                }
            });
    }

    /**
     * Decodes with the platform default charset while saveAndCommitGame encodes UTF-8. The two
     * match only where the default is UTF-8.
     */
    public void loadGameCallback(String filename, m2.a_2 snapshot) {
        if (snapshot != null) {
            try {
                byte[] data = snapshot.z1().D0();
                if (data != null) {
                    String value = new String(data);
                }
            } catch (IOException e) {}
        }
    }

    /**
     * Only sign-in results are handled; leaderboard and saved-games results are ignored. An API
     * exception while reading the account reports disconnected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            b3.i_2<GoogleSignInAccount> task =
                a_2.d(data);
            try {
                onConnected(task.n(x1.a_2.class));
            } catch (x1.a_2 apiException) {
                this.onDisconnected();
            }
        }
    }

    /**
     * Clears cached state so isConnected turns false and the next onConnected reloads the player.
     */
    public void onDisconnected() {
        playerId = "";
        playerName = "";
        signInAccount = null;
        sendConnectionStatusUpdated(false);
    }

    /**
     * Every path calls saveGameCallback exactly once. It passes false for a missing client, a
     * thrown exception or a failed commit, and true after a successful commit. Content is encoded
     * as UTF-8.
     */
    public void saveAndCommitGame(String filename, m2.a_2 snapshot, String s) {
        m_2 snapshotClient = getSnapshotClient();
        if(snapshotClient == null) {
            saveGameCallback(filename, false);
            return;
        }

        try {
            byte[] data = s.getBytes(StandardCharsets.UTF_8);
            snapshot.z1().g1(data);
            snapshotClient.e(snapshot, new m2.g_2.a_2().a())
                .e(new b3.e_2() {
                    @Override
                    public void b(Exception e) {
                        saveGameCallback(filename, false);
                    }
                }).g(new f_2<m2.e_2>() {
                    @Override
                    public void a(m2.e_2 metadata) {
                        saveGameCallback(filename, true);
                    }
                });
        } catch (Exception e) {
            saveGameCallback(filename, false);
        }
    }

    public void saveGame(final String filename, final String s) {
        m_2 snapshotClient = this.getSnapshotClient();
        if(snapshotClient == null) {
            this.saveGameCallback(filename, false);
            return;
        }

        snapshotClient.h(filename, true, 3)
            .e(new b3.e_2() {
               @Override
               public void b(Exception e) {
                  saveGameCallback(filename, false);
               }
            }).i(new b3.a_2<m_2.a_2<m2.a_2>, byte[]>() {
               @Override
               public byte[] a(i_2<m_2.a_2<m2.a_2>> task) {
                  m2.a_2 snapshot = task.m().a();
                  saveAndCommitGame(filename,snapshot, s);
                  return null;
               }
            });
    }

    public void saveGameCallback(String filename, boolean result) {}

    /**
     * Tries the silent path first and falls back to signIn. The result of signIn comes back
     * through onActivityResult with RC_SIGN_IN.
     */
    public void signInSilently() {
        if (!GameCenterManager.checkGooglePlayServices()) {
            return;
        }

        if(signInClient != null) {
            signInClient.D().b(NorvanexEngine.getActivity(), new d_2<GoogleSignInAccount>() {
                @Override
                public void a(i_2<GoogleSignInAccount> task) {
                    if (task.q()) {
                        onConnected(task.m());
                    } else {
                        signIn();
                    }
                }
            });
        }
    }
}
