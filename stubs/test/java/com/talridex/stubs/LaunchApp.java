// Stand-in for the launcher and the installer: starts the manifest's launcher Activity under Robolectric.
package com.talridex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user starts it from the launcher, under Robolectric (the host): it does the
 * installer's part (the native library files in the app's native library folder, as empty files:
 * the engine itself is stood in for by ShadowCoreJNI), finds the manifest's MAIN/LAUNCHER Activity
 * through the package manager, runs it, answers its permission request as a user who agrees, lets
 * the main looper run, prints the view tree and writes target/screenshot.png
 * (override: -Dlaunch.screenshot=FILE; screen: -Dlaunch.qualifiers=..., landscape by default).
 * It also starts {@link DownloadServer}, the stand-in for the download servers.
 * Not matched by surefire's default includes, so plain `mvn test` skips it; run with
 *   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  /** The libraries that AE5MobileActivity.loadNativeLibraries loads (libaeogg.so is its check). */
  static final String[] LIBRARIES = {
    "aeogg", "aeportsmf", "aevorbis", "aeusb", "aeesdutils", "aesndfile", "aesoundtouch", "aemp3",
    "aempg123", "bass", "bassmidi", "bassflac", "basswv", "aesoxr", "aeoboe", "aestretch",
    "aejucelibrary", "tb_cdsp", "tb_juceext", "tb_cdsp_old", "tb_juceext_old", "Core"
  };

  /** The start: install, launch the launcher Activity, grant its permission request, run the looper. */
  public static Activity start() throws Exception {
    RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w891dp-h411dp-land"));
    Application app = RuntimeEnvironment.getApplication();
    install(app);
    DownloadServer.start(); // the stand-in for the download servers, once per JVM
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // the device's storage has free space (the host reports none for paths it was not told of)
    org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
    String name = ri.activityInfo.name;
    System.out.println("[launch] package=" + app.getPackageName() + " launcher=" + name
        + " targetSdk=" + app.getApplicationInfo().targetSdkVersion + " sdk=" + android.os.Build.VERSION.SDK_INT);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    main.setClassName(app, name);
    Activity activity = Robolectric.buildActivity(cls, main).setup().get();
    ShadowLooper.idleMainLooper();
    ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
    if (req != null) {
      // the user taps "Allow" on the system's permission dialog
      System.out.println("[launch] permissions granted: " + Arrays.toString(req.requestedPermissions));
      shadowOf(app).grantPermissions(req.requestedPermissions);
      int[] granted = new int[req.requestedPermissions.length];
      Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
      activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }
    // the main looper runs for a while: the app posts parts of its start with a delay
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    return activity;
  }

  /** The installer's part: the native library folder with the app's libraries in it. */
  static void install(Application app) throws Exception {
    ApplicationInfo ai = app.getApplicationInfo();
    if (ai.nativeLibraryDir == null) ai.nativeLibraryDir = new File(ai.dataDir, "lib").getPath();
    ApplicationInfo pmInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0);
    pmInfo.nativeLibraryDir = ai.nativeLibraryDir;
    File dir = new File(ai.nativeLibraryDir);
    dir.mkdirs();
    for (String lib : LIBRARIES) new File(dir, "lib" + lib + ".so").createNewFile();
  }

  @Test
  public void launch() throws Exception {
    Activity activity = start();
    View root = activity.getWindow().getDecorView();
    dump(root, "");
    int w = root.getWidth(), h = root.getHeight();
    System.out.println("[launch] decor view " + w + "x" + h + (activity.isFinishing() ? " (finishing)" : ""));
    android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("[launch] dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }
    System.out.println("[launch] engine log:\n" + Engine.log);
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File(System.getProperty("launch.screenshot", "target/screenshot.png"));
    out.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("[launch] screenshot " + out.getAbsolutePath());
  }

  static void dump(View v, String indent) {
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println("[launch] " + indent + v.getClass().getSimpleName() + text + " " + v.getWidth() + "x" + v.getHeight()
        + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
