/*
 * Base activity that hosts the native engine. onCreate loads the native library named in the
 * manifest, stores itself as the static context, initializes NorvanexEngine and builds a frame
 * layout holding a hidden edit box followed by an OpenGL ES 2 surface view. Lifecycle callbacks
 * forward pause and resume to the engine and the GL view, switching between continuous and
 * on-demand rendering. The inner ConfigChooser picks an EGL config from native-supplied
 * attributes, relaxing them step by step. Other helpers cover immersive mode, haptic feedback,
 * keep-screen-on and dialogs posted through a handler.
 */
package dev.norvanex.lib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class NorvanexActivity extends Activity implements NorvanexEngine.NorvanexEngineListener {

  private static final String TAG = "NorvanexActivity";
  /**
   * Set in onCreate and returned by getContext; null until a task-root instance has been created.
   */
  private static NorvanexActivity sContext = null;

  private NorvanexGLSurfaceView mGLSurfaceView = null;
  private int[] mGLContextAttrs = null;

  private NorvanexHandler mHandler = null;

  private WebViewHelper mWebViewHelper = null;
  private EditBoxHelper mEditBoxHelper = null;

  protected ResizeLayout mFrameLayout = null;

  public static Context getContext() {
    return sContext;
  }


  private static boolean isAndroidEmulator() {
    String model = Build.MODEL;
    Log.d(TAG, "model=" + model);
    String product = Build.PRODUCT;
    Log.d(TAG, "product=" + product);
    boolean isEmulator = false;
    // Matches product names equal to "sdk" or containing "_sdk" or "sdk_", such as
    // "sdk_gphone_x86"; a null product counts as a real device.
    if (product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"))) {
      isEmulator = true;
    }
    Log.d(TAG, "isEmulator=" + isEmulator);
    return isEmulator;
  }


  private static boolean isDeviceAsleep() {
    PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
    // A missing PowerManager is treated as awake; otherwise non-interactive means asleep.
    if (powerManager == null) return false;
    return !powerManager.isInteractive();
  }


  private static boolean isDeviceLocked() {
    KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
    // Returns the keyguard's restricted input mode, true while the lock screen is shown.
    return keyguardManager.inKeyguardRestrictedInputMode();
  }


  /**
   * ConfigChooser reads the result as red, green, blue, alpha, depth, stencil and samples at
   * indices 0 to 6; being native, it needs the library loaded first.
   */
  private static native int[] getGLContextAttrs();

  public NorvanexGLSurfaceView getGLSurfaceView() {
    return mGLSurfaceView;
  }

  protected void hideVirtualButton() {
    // Does nothing once setEnableVirtualButton(true) has been called; the flag is checked in
    // onCreate and on each onResume.
    if (showVirtualButton)
      return;
    try {
      // The View flag constants are looked up by name through ReflectionHelper and ORed into one
      // sticky immersive, full-screen, hide-navigation mask; only a NullPointerException is
      // caught.
      int vis_hide_nav = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
      int vis_full = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
      int vis_hide_nav2 = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
      int vis_full2 = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");

      int vis_imm_sticky = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
      int vis_lay_stable = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

      int vis = (vis_hide_nav | vis_full | vis_hide_nav2 | vis_full2 | vis_imm_sticky | vis_lay_stable);

      ReflectionHelper.invokeInstanceMethod(getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{int.class}, new Object[]{vis});
    } catch (NullPointerException e) {
      Log.e(TAG, "hideVirtualButton", e);
    }
  }

  /**
   * Generates a light impact haptic feedback; the intensity is ignored.
   */
  public void impactOccurred(int intensity) {
    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
  }

  public void init() {
    // FrameLayout
    ViewGroup.LayoutParams framelayout_params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    mFrameLayout = new ResizeLayout(this);

    mFrameLayout.setLayoutParams(framelayout_params);

    // NorvanexEditBox
    ViewGroup.LayoutParams edittext_layout_params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    NorvanexEditBox editBox = new NorvanexEditBox(this);

    editBox.setLayoutParams(edittext_layout_params);

    editBox.setVisibility(View.GONE);
    editBox.setContentDescription(null);

    // The edit box is added before the GL view, so the later-added GL view is drawn above it in
    // the frame layout.
    mFrameLayout.addView(editBox);

    // NorvanexGLSurfaceView
    mGLSurfaceView = onCreateView();

    // Preserve EGLContext or not
    mGLSurfaceView.setPreserveEGLContextOnPause(true);
    mFrameLayout.addView(mGLSurfaceView);

    // setRenderer comes after onCreateView has installed the config chooser, as GLSurfaceView
    // requires the chooser to be set before the renderer.
    mGLSurfaceView.setRenderer(new NorvanexRenderer());
    mGLSurfaceView.setEditText(editBox);

    setContentView(mFrameLayout);
  }

  /**
   * Generates notification haptic feedback: reject for types 1 and 2, confirm otherwise.
   */
  public void notificationOccurred(int type) {
    int feedback;
    // REJECT and CONFIRM need API 30; older versions get VIRTUAL_KEY for every type. For example,
    // type 2 gives REJECT on 30 and VIRTUAL_KEY on 29.
    if (Build.VERSION.SDK_INT >= 30) {
      feedback = type == 1 || type == 2 ? HapticFeedbackConstants.REJECT :
          HapticFeedbackConstants.CONFIRM;
    } else {
      feedback = HapticFeedbackConstants.VIRTUAL_KEY;
    }
    performHapticFeedback(feedback);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // check for other listeners
    for (PreferenceManager.OnActivityResultListener l : NorvanexEngine.getOnActivityResultListeners()) {
      l.onActivityResult(requestCode, resultCode, data);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle savedInstanceState) {

    Log.i(TAG, "onCreate()");
    super.onCreate(savedInstanceState);

    // An instance that is not the task root finishes at once and skips all setup below.
    if (!isTaskRoot()) {
      finish();
      Log.w(TAG, "[Workaround] Ignore the activity started from icon!");
      return;
    }

    hideVirtualButton();

    // The native library must load before getGLContextAttrs, a native method, is called below.
    onLoadNativeLibraries();

    // Get a reference to this class, used in the native wrappers
    sContext = this;

    mHandler = new NorvanexHandler(this);

    NorvanexEngine.init(this);

    // mGLContextAttrs must be set before init(), because init calls onCreateView, which hands the
    // array to ConfigChooser.
    mGLContextAttrs = getGLContextAttrs();
    init();

    // Both helpers attach to mFrameLayout, so they are created only after init has built it.
    if (mWebViewHelper == null) {
      mWebViewHelper = new WebViewHelper(mFrameLayout);
    }

    if (mEditBoxHelper == null) {
      mEditBoxHelper = new EditBoxHelper(mFrameLayout);
    }

    // Pan the window so the focused input stays visible
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    // Setup effect volumes via keys VOLUME_UP / VOLUME_DOWN
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  public NorvanexGLSurfaceView onCreateView() {
    NorvanexGLSurfaceView glSurfaceView = new NorvanexGLSurfaceView(this);
    // use custom EGL config chooser to setup _rgb/a and depth/stencil
    glSurfaceView.setEGLConfigChooser(new ConfigChooser(mGLContextAttrs));
    return glSurfaceView;
  }

  protected void onDestroy() {
    Log.i(TAG, "onDestroy()");
    super.onDestroy();
  }


  protected void onLoadNativeLibraries() {
    try {
      ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = ai.metaData;
      String libName = bundle.getString("android.app.lib_name");
      System.loadLibrary(libName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  protected void onPause() {
    Log.i(TAG, "onPause()");
    // Rendering switches to on-demand before the surface view pauses; onResume reverses the order,
    // resuming the view before returning to continuous rendering.
    NorvanexEngine.onPause();
    mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    mGLSurfaceView.handleOnPause();
    super.onPause();
  }

  protected void onRestart() {
    Log.i(TAG, "onRestart()");
    super.onRestart();
  }

  protected void onResume() {
    Log.i(TAG, "onResume()");
    super.onResume();
    hideVirtualButton();
    NorvanexEngine.onResume();
    mGLSurfaceView.handleOnResume();
    mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
  }


  protected void onStart() {
    Log.i(TAG, "onStart()");
    super.onStart();

    // The GLSurfaceView is resumed here and paused in onStop, separately from handleOnResume and
    // handleOnPause in onResume and onPause.
    mGLSurfaceView.onResume();
  }

  protected void onStop() {
    Log.i(TAG, "onStop()");
    mGLSurfaceView.waitForPauseToComplete();
    mGLSurfaceView.onPause();
    super.onStop();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    Log.i(TAG, "onWindowFocusChanged() hasFocus=" + hasFocus);
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * Generate tactile feedback for a specific gesture (check HapticFeedbackConstants).
   */
  protected void performHapticFeedback(int feedbackConstants) {
    getWindow().getDecorView().performHapticFeedback(feedbackConstants);
  }


  /**
   * Forwards to NorvanexEngine.runOnGLThread unchanged; callers can use that directly.
   */
  @Deprecated
  public void runOnGLThread(Runnable r) {
    NorvanexEngine.runOnGLThread(r);
  }

  /**
   * Generate feedback when selection change occurs in the user interface.
   */
  public void selectionChanged() {
    int feedback;
    if (Build.VERSION.SDK_INT >= 30) {
      feedback = HapticFeedbackConstants.CLOCK_TICK;
    } else {
      feedback = HapticFeedbackConstants.VIRTUAL_KEY;
    }
    performHapticFeedback(feedback);
  }


  /**
   * Read by hideVirtualButton; the default false means the system bars get hidden.
   */
  private boolean showVirtualButton = false;

  public void setEnableVirtualButton(boolean value) {
    showVirtualButton = value;
  }

  public void setKeepScreenOn(final boolean value) {
    // Posted to the UI thread because View methods must run there, so this may be called from the
    // GL thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mGLSurfaceView.setKeepScreenOn(value);
      }
    });
  }

  @Override
  public void showDialog(final String pTitle, final String pMessage) {
    // The dialog is built by mHandler, not here, so this method only queues a message and returns.
    Message msg = new Message();
    // The message carries a DialogMessage for NorvanexHandler.
    msg.what = NorvanexHandler.HANDLER_SHOW_DIALOG;
    msg.obj = new NorvanexHandler.DialogMessage(pTitle, pMessage);
    mHandler.sendMessage(msg);
  }

  // ===========================================================
  // Inner and Anonymous Classes
  // ===========================================================
  private class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Holds the seven values from getGLContextAttrs, indexed 0 to 6.
     */
    private int[] mValue;
    private final int fallbackBits = 4;
    private final int fallbackDepth = 64;

    public ConfigChooser(int[] attribs) {
      mValue = attribs;
    }

    private EGLConfig tryConfig(EGL10 egl, EGLDisplay display, int[] attribs) {
      // Asks for at most one matching config; null means the call failed or nothing matched.
      EGLConfig[] configs = new EGLConfig[1];
      int[] numConfigs = new int[1];
      if (egl.eglChooseConfig(display, attribs, configs, 1, numConfigs)) {
        if (numConfigs[0] > 0)
          return configs[0];
      }
      return null;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

      int mRedSize = mValue[0];
      int mGreenSize = mValue[1];
      int mBlueSize = mValue[2];
      int mAlphaSize = mValue[3];
      // A depth of 24 or more is lowered to 16 in the second and third attempts, so 24 becomes 16
      // while 8 is kept.
      int mDepthSize = mValue[4];
      int mStencilSize = mValue[5];
      int mSamples = mValue[6];

      EGLConfig config;
      // The do-while(false) lets each successful attempt break out and skip the looser ones.
      // Attempts go from exact, to depth capped at 16, to no multisampling, to any ES 2 config.
      do {
        // cfg 0
        config = tryConfig(egl, display, new int[]{
            EGL10.EGL_RED_SIZE, mRedSize,
            EGL10.EGL_GREEN_SIZE, mGreenSize,
            EGL10.EGL_BLUE_SIZE, mBlueSize,
            EGL10.EGL_ALPHA_SIZE, mAlphaSize,
            EGL10.EGL_DEPTH_SIZE, mDepthSize,
            EGL10.EGL_STENCIL_SIZE, mStencilSize,
            EGL10.EGL_SAMPLE_BUFFERS, mSamples > 0 ? 1 : 0,
            EGL10.EGL_SAMPLES, mSamples,
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE});
        if (config != null) break;

        // cfg 1: fallback depth
        config = tryConfig(egl, display, new int[]{
            EGL10.EGL_RED_SIZE, mRedSize,
            EGL10.EGL_GREEN_SIZE, mGreenSize,
            EGL10.EGL_BLUE_SIZE, mBlueSize,
            EGL10.EGL_ALPHA_SIZE, mAlphaSize,
            EGL10.EGL_DEPTH_SIZE, mDepthSize >= 24 ? 16 : mDepthSize,
            EGL10.EGL_STENCIL_SIZE, mStencilSize,
            EGL10.EGL_SAMPLE_BUFFERS, mSamples > 0 ? 1 : 0,
            EGL10.EGL_SAMPLES, mSamples,
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE});
        if (config != null) break;

        // cfg 2: fallback depth, multi-sampling disabled
        config = tryConfig(egl, display, new int[]{
            EGL10.EGL_RED_SIZE, mRedSize,
            EGL10.EGL_GREEN_SIZE, mGreenSize,
            EGL10.EGL_BLUE_SIZE, mBlueSize,
            EGL10.EGL_ALPHA_SIZE, mAlphaSize,
            EGL10.EGL_DEPTH_SIZE, mDepthSize >= 24 ? 16 : mDepthSize,
            EGL10.EGL_STENCIL_SIZE, mStencilSize,
            EGL10.EGL_SAMPLE_BUFFERS, 0,
            EGL10.EGL_SAMPLES, 0,
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE});
        if (config != null) break;

        // cfg 3: only require an OpenGL ES 2 capable config
        config = tryConfig(egl, display, new int[]{
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE});
        if (config != null) break;

      } while (false);

      // If even the minimal ES 2 request fails, null is returned after logging.
      if (config == null)
        Log.e("device_policy", "Can not select an EGLConfig for rendering.");

      return config;
    }
  }

}
