/*
 * Robolectric tests that start the main activity through LaunchApp and then drive it as a user
 * would, by tapping views, picking list entries and typing into dialogs, and assert on dialogs,
 * toasts, started intents, files and the Engine stub. They cover the demo limits, the one-time
 * start-up dialogs, exit, preferences, licence validation, state restored after the process dies,
 * files handed over by other apps, storage permission and the move out of the old folder.
 * startAgain builds another activity within the same test, so preferences and files written by
 * earlier launches are still there, which the launch, time and project-count tests rely on.
 */
package com.talridex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talridex.jobs.Ui.alert;
import static com.talridex.jobs.Ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import com.talridex.aemobiledemo.DemoMessageViewer;
import com.talridex.aemobiledemo.R;
import com.talridex.aeshared.AE5MobileActivity;
import com.talridex.aeshared.PrefsActivity;
import com.talridex.stubs.Engine;
import com.talridex.stubs.LaunchApp;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, files opened from other apps, downloads, process death, exit,
 * preferences, storage, crash reports, notices, first-run dialogs, licence checks and the demo edition.
 * Everything runs behind the demo edition's checks (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AppJobsTest {

  // ---- helpers ----

  static void click(AlertDialog d, int which) {
    // getButton needs a dialog that is already shown. The idle afterwards lets work posted by the
    // click run, such as the next dialog opening, before the test looks for it.
    d.getButton(which).performClick();
    Ui.idle(100);
  }

  /** Picks the item with this text in a list dialog. */
  static void pick(AlertDialog d, String item) {
    Ui.pick(d, item, 100);
  }


  /** The launcher's intent, as LaunchApp builds it. */
  static Intent launcher() {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // Naming the activity class explicitly makes the intent resolve to AE5MobileActivity, the same
    // target a launcher tap reaches.
    main.setClassName(RuntimeEnvironment.getApplication(), AE5MobileActivity.class.getName());
    return main;
  }

  /** The host starts the app once more (another launch, or another app hands it an intent). */
  static Activity startAgain(Intent intent) {
    // setup() runs the whole create, start and resume sequence. The 2000 ms idle lets the delayed
    // start-up steps, such as dialogs and licence or trial checks, run before the caller asserts
    // anything.
    Activity a = Robolectric.buildActivity(AE5MobileActivity.class, intent).setup().get();
    Ui.idle(2000);
    return a;
  }

  /** Brings the demo edition's first-run welcome and buy-or-try prompt out of the way with "Try". */
  static void tryDemo(Activity a) {
    Dialog w = dialog(a.getString(R.string.welcome_));
    // dialog returns null when no dialog with that text is open, so tryDemo does nothing on
    // launches where the welcome and prompt were already shown. On the buy-or-try prompt, the
    // negative button is "Try".
    if (w != null) click((AlertDialog) w, AlertDialog.BUTTON_POSITIVE);
    Dialog t = dialog(a.getString(R.string.there_are_some_limitations_in_this_demo_));
    if (t != null) click((AlertDialog) t, AlertDialog.BUTTON_NEGATIVE);
  }

  /** Adds audio tracks as a user does: the "+" under the track list, the track type, the count. */
  static void addAudioTracks(Activity a, int count) throws Exception {
    View root = a.getWindow().getDecorView();
    // The timeline must be drawn first, because the "+" rectangle is only known after drawing. It
    // is read from the display's private field "bounds" through reflection.
    Ui.draw(root);
    android.graphics.RectF plus = org.robolectric.util.ReflectionHelpers.getField(((AE5MobileActivity) a).getTimeLineDisplay(), "bounds");
    View gfx = ((AE5MobileActivity) a).gfxView;
    long t = android.os.SystemClock.uptimeMillis();
    // A down and an up at the centre of the "+" with the same timestamp make a tap, which opens
    // the track-type list.
    gfx.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, plus.centerX(), plus.centerY(), 0));
    gfx.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, plus.centerX(), plus.centerY(), 0));
    Ui.idle(100);
    pick((AlertDialog) ShadowDialog.getLatestDialog(), a.getString(R.string.audio_file));
    enterText(Integer.toString(count));
  }

  /** Types into the newest text dialog (a name, a count) and confirms it. */
  static void enterText(String text) {
    Dialog d = ShadowDialog.getLatestDialog();
    // The first EditText found in the dialog gets the text, so a dialog with several fields only
    // has its first field filled.
    Ui.first(d.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
    View ok = d.findViewById(com.talridex.aeshared.ViewIds.okButton);
    // Custom-layout dialogs have their own okButton, while plain AlertDialogs confirm through the
    // positive button, so both kinds work here.
    if (ok != null) ok.performClick();
    else ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Ui.idle(100);
  }

  /** Load/Save menu (the save button of the top bar), entry item. */
  static void loadSaveMenu(Activity a, int item) {
    a.findViewById(com.talridex.aeshared.ViewIds.saveButton).performClick();
    Ui.idle(100);
    pick(alert(a.getString(R.string.load_save_title)), a.getString(item));
  }

  // ---- the start ----

  @Test
  public void startOpensTheMainScreenWithAnEmptyProject() throws Exception {
    Activity a = LaunchApp.start();
    assertFalse(a.isFinishing());
    assertNotNull(a.findViewById(com.talridex.aeshared.ViewIds.gfxView));
    assertNotNull(Engine.project());
    // allMatch is also true for an empty track list, so this check passes whether the first
    // project has no tracks or only tracks without clips.
    assertTrue("the first project is empty", Engine.tracks().stream().allMatch(t -> Engine.clips(t).isEmpty()));
  }

  // ---- the demo edition ----

  @Test
  public void firstRunShowsTheWelcomeAndTheBuyOrTryPrompt() throws Exception {
    Activity a = LaunchApp.start();
    AlertDialog welcome = alert(a.getString(R.string.thank_you_for_trying_out_audio_evolution_mobile_we_hope_you_will_enjoy_using_it_));
    click(welcome, AlertDialog.BUTTON_POSITIVE);
    AlertDialog buyOrTry = alert(a.getString(R.string.there_are_some_limitations_in_this_demo_));
    assertEquals(a.getString(R.string.buy_now), buyOrTry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    assertEquals(a.getString(R.string.Try), buyOrTry.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    // "Buy now" starts the store listing, and the test checks the URI of the intent that was
    // started.
    click(buyOrTry, AlertDialog.BUTTON_POSITIVE);
    Intent store = shadowOf(a).getNextStartedActivity();
    assertEquals(Uri.parse("market://details?id=com.example.fullversion"), store.getData());
  }

  @Test
  public void exportInTheDemoAnswersWithTheDemoMessage() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    loadSaveMenu(a, R.string.export);
    AlertDialog msg = alert(a.getString(R.string.demo_export_message));
    assertTrue(Ui.text(msg).contains(a.getString(R.string.demo_limitation_)));
    assertEquals(a.getString(R.string.buy_now), msg.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    // The absence of any dialog showing "MP3" is the check that the export dialog never opened.
    assertNull("no export dialog in the demo", dialog("MP3"));
  }

  @Test
  public void theTwentySecondLaunchEndsTheTrialThroughDemoMessageViewer() throws Exception {
    Activity a = LaunchApp.start();
    // LaunchApp.start counts as launch 1 and this loop makes launches 2 to 21, none of which may
    // end the app. The launch at the next step is the 22nd, which must finish the activity.
    for (int i = 2; i <= 21; i++) {
      a = startAgain(launcher());
      assertFalse("launch " + i + " ended early", a.isFinishing());
    }
    a = startAgain(launcher());
    assertTrue(a.isFinishing());
    assertTrialEndedThroughDemoMessageViewer(a);
  }

  @Test
  public void aWeekAfterTheFirstStartTheTrialEnds() throws Exception {
    Activity a = LaunchApp.start();
    // Moving the shadow clock forward 8 days puts the next start more than a week after the first
    // one.
    ShadowSystemClock.advanceBy(Duration.ofDays(8));
    Activity later = startAgain(launcher());
    assertTrue(later.isFinishing());
    assertTrialEndedThroughDemoMessageViewer(later);
  }

  @Test
  public void aNinthProjectEndsTheTrialAtTheNextStart() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    // Eight projects made in the first session still let the next start pass, which shows the
    // limit is checked at start and that eight is allowed. The ninth project, made at the next
    // step, ends the trial only at the start after it.
    for (int i = 1; i <= 8; i++) {
      loadSaveMenu(a, R.string.create_project);
      enterText("Song " + i);
    }
    Activity second = startAgain(launcher());
    assertFalse("eight projects are allowed", second.isFinishing());
    tryDemo(second);
    loadSaveMenu(second, R.string.create_project);
    enterText("Song 9");
    Activity later = startAgain(launcher());
    assertTrue(later.isFinishing());
    assertTrialEndedThroughDemoMessageViewer(later);
  }

  static void assertTrialEndedThroughDemoMessageViewer(Activity a) {
    Intent next = shadowOf(a).getNextStartedActivity();
    assertNotNull("nothing started", next);
    assertEquals(DemoMessageViewer.class.getName(), next.getComponent().getClassName());
    // Clearing the dialog list makes alert look only among the viewer's dialogs, not the ones left
    // over from the main activity.
    ShadowDialog.reset();
    Activity viewer = Robolectric.buildActivity(DemoMessageViewer.class, next).setup().get();
    AlertDialog msg = alert(viewer.getString(R.string.trial_ended));
    // The negative button on the trial-ended message must finish the viewer.
    click(msg, AlertDialog.BUTTON_NEGATIVE);
    assertTrue(viewer.isFinishing());
  }

  @Test
  public void theSessionTimerEndsTheDemoAfterTwentyMinutes() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    // After 19 simulated minutes the app still runs; one more minute reaches 20, which shows the
    // toast and finishes the activity.
    Ui.idle(19 * 60 * 1000);
    assertFalse(a.isFinishing());
    Ui.idle(60 * 1000);
    assertEquals(a.getString(R.string.trial_limited), ShadowToast.getTextOfLatestToast());
    assertTrue(a.isFinishing());
  }

  // ---- first-run and per-version sequence dialogs ----

  @Test
  public void theVersionNotesShowOncePerVersionThenTheSequenceGoesOn() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    AlertDialog notes = alert("What's new in version");
    click(notes, AlertDialog.BUTTON_POSITIVE);
    AlertDialog ui = alert(a.getString(com.talridex.aeshared.StringIds.userInterfaceDialogTitle));
    // This dialog closes through its own okButton view rather than an AlertDialog button, so
    // click() cannot be used on it.
    ui.findViewById(com.talridex.aeshared.ViewIds.okButton).performClick();
    Ui.idle(100);
    assertFalse(ui.isShowing());
    // Clearing the dialog list here makes the null checks below see only dialogs opened by the
    // second launch.
    ShadowDialog.reset();
    Activity again = startAgain(launcher());
    assertFalse(again.isFinishing());
    assertNull("version notes once per version", dialog("What's new in version"));
    assertNull("the demo's welcome once per version", dialog(a.getString(R.string.welcome_)));
    assertNull("the interface choice is remembered", dialog(a.getString(com.talridex.aeshared.StringIds.userInterfaceDialogTitle)));
  }

  // ---- exit ----

  @Test
  public void backAsksTheDemoUserToExitAndExitEndsTheApp() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    Ui.idle(100);
    AlertDialog ask = alert(a.getString(com.talridex.aeshared.StringIds.exitDialogText));
    // The exit question of the demo offers "get full version" as its neutral button. Only the
    // positive answer ends the app.
    assertEquals(a.getString(com.talridex.aeshared.StringIds.getFullVersionButton), ask.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    assertFalse(a.isFinishing());
    click(ask, AlertDialog.BUTTON_POSITIVE);
    assertTrue(a.isFinishing());
  }

  // ---- preferences ----

  @Test
  public void theSettingsButtonOpensThePreferencesWithTheAudioDevices() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    Ui.byDescription(a.getWindow().getDecorView(), "More").performClick();
    Ui.idle(100);
    pick(alert(a.getString(com.talridex.aeshared.StringIds.moreOptions)), a.getString(com.talridex.aeshared.StringIds.preferences));
    org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(PrefsActivity.class.getName(), started.intent.getComponent().getClassName());
    // 1001 is the request code the app passes when it opens the preferences for a result.
    assertEquals(1001, started.requestCode);
    PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, started.intent).setup().get();
    android.preference.ListPreference input = (android.preference.ListPreference) prefs.findPreference("PreferredAudioInput");
    assertTrue(input.getEntries().length > 0);
    assertTrue(((android.preference.ListPreference) prefs.findPreference("PreferredAudioOutput")).getEntries().length > 0);
    // System -> "Clear the log file" empties the log that the app writes
    File log = new File(((AE5MobileActivity) a).getLogDir(false), "AELog.txt");
    assertTrue("the start writes the log", log.length() > 0);
    tapPreference(prefs.getListView(), "System");
    // The "System" entry opens its screen as a dialog, so the clear-log item is found in the list
    // view of the newest dialog.
    tapPreference(Ui.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class), "ClearLogFile");
    assertEquals("Cleared!", ShadowToast.getTextOfLatestToast());
    assertEquals(0, log.length());
  }

  /** Taps the preference with this key in a preference list. */
  static void tapPreference(android.widget.ListView list, String key) {
    int i = 0;
    while (!key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) i++;
    // A fresh row view is built for the click, as a real tap would pass one.
    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    Ui.idle(100);
  }

  // ---- licence and validation ----

  @Test
  public void aCopyOfTheFullVersionBySmartSwitchIsRefusedWithTheValidationMessage() throws Exception {
    Activity a = LaunchApp.start();
    android.content.pm.PackageInfo full = new android.content.pm.PackageInfo();
    full.packageName = "com.talridex.aemobile";
    full.applicationInfo = new android.content.pm.ApplicationInfo();
    full.applicationInfo.packageName = full.packageName;
    shadowOf(a.getPackageManager()).installPackage(full);
    // Recording another installer as the source of the full version's package is what the next
    // start's validation rejects: the app finishes and starts MessageViewer with the validation
    // error.
    a.getPackageManager().setInstallerPackageName("com.talridex.aemobile", "com.sec.android.easyMover");
    Activity again = startAgain(launcher());
    assertTrue(again.isFinishing());
    Intent msg = shadowOf(again).getNextStartedActivity();
    assertEquals(com.talridex.aeshared.MessageViewer.class.getName(), msg.getComponent().getClassName());
    ShadowDialog.reset();
    Activity viewer = Robolectric.buildActivity(com.talridex.aeshared.MessageViewer.class, msg).setup().get();
    alert(viewer.getString(com.talridex.aeshared.StringIds.validation_error));
  }

  // ---- process death ----

  @Test
  public void theWorkSurvivesTheProcessBeingKilled() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    loadSaveMenu(a, R.string.create_project);
    enterText("Song");
    addAudioTracks(a, 2);
    assertEquals(2, Engine.tracks().size());
    Bundle state = new Bundle();
    ((AE5MobileActivity) a).onSaveInstanceState(state); // the host saves the state before it kills the process
    String temp = state.getString("TempProject");
    assertNotNull("no temp project saved", temp);
    assertTrue(new File(temp).length() > 0);
    assertTrue("the tracks' effects are kept", ProjectJobsTest.read(new File(temp)).contains("<Grid"));
    // setup(state) passes the saved bundle into creation, as after process death. The two tracks
    // must then come back from the temporary project.
    Activity restored = Robolectric.buildActivity(AE5MobileActivity.class, launcher()).setup(state).get();
    Ui.idle(2000);
    assertFalse(restored.isFinishing());
    assertEquals("the tracks come back from TempProject.prj", 2, Engine.tracks().size());
  }

  // ---- files handed over by other apps ----

  static File wav(File dir, String name) throws Exception {
    // Writes one second of mono 44100 Hz audio whose samples are all zero.
    return Ui.wav(new File(dir, name), 44100, 1, new short[44100]);
  }

  static int clipCount() {
    int n = 0;
    // Adds up the clips of all tracks, so the import test does not depend on which track gets the
    // clip.
    for (Engine.N t : Engine.tracks()) n += Engine.clips(t).size();
    return n;
  }

  @Test
  public void anAudioFileOpenedFromAnotherAppLandsOnATrack() throws Exception {
    Activity a = LaunchApp.start();
    tryDemo(a);
    loadSaveMenu(a, R.string.create_project);
    enterText("Song");
    File song = wav(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC), "take.wav");
    Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/wav");
    // This checks that the manifest's intent filter accepts the audio intent before the intent is
    // handed over directly.
    assertFalse("the manifest takes audio files", a.getPackageManager().queryIntentActivities(view, 0).isEmpty());
    ((AE5MobileActivity) a).onNewIntent(view); // the host hands it to the running (singleTask) activity
    Ui.waitFor("the imported clip", () -> clipCount() == 1, 8);
  }

  @Test
  public void aProjectFileOpenedInTheDemoAsksToBuyOrTry() throws Exception {
    Activity a = LaunchApp.start();
    File prj = new File(a.getExternalFilesDir(null), "Song.prj");
    // A minimal project whose tempo, 93, differs from a new project's, so the tempo afterwards
    // shows whether the file was loaded.
    java.nio.file.Files.write(prj.toPath(), "<Project Version=\"1\" Name=\"Song.prj\" Tempo=\"93.0\" SignatureHigh=\"3\" SignatureLow=\"4\"/>".getBytes());
    ShadowDialog.reset();
    // Opening the file through an ACTION_VIEW intent at start-up triggers the demo's load
    // limitation question.
    startAgain(new Intent(Intent.ACTION_VIEW, Uri.fromFile(prj)));
    AlertDialog ask = alert(a.getString(R.string.demo_load_save_limitation));
    assertEquals(a.getString(R.string.buy_now), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    click(ask, AlertDialog.BUTTON_NEGATIVE); // "No, thanks": the demo tries to load it anyway
    assertEquals(93.0, Engine.tempo(), 0.001);
  }

  /** Another app's files, shared through its content provider. */
  public static class OtherAppFiles extends android.content.ContentProvider {
    /**
     * Set by the test before the provider is used; every query and open call serves this one file,
     * whatever the URI.
     */
    static File file;

    @Override public boolean onCreate() { return true; }

    @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      // A single row with the display name and size, which is what a reader of OpenableColumns
      // asks for.
      android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
      c.addRow(new Object[] {file.getName(), file.length()});
      return c;
    }

    @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public String getType(Uri uri) { return "application/octet-stream"; }
    @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void aSharedSoundFontIsCopiedIntoTheSoundFonts() throws Exception {
    Activity a = LaunchApp.start();
    OtherAppFiles.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Piano.sf2");
    java.nio.file.Files.write(OtherAppFiles.file.toPath(), "RIFF sfbk".getBytes());
    // The authority registered here must match the host of the URI on the next line, or the app's
    // resolver cannot reach this provider.
    Robolectric.setupContentProvider(OtherAppFiles.class, "com.example.files");
    Uri uri = Uri.parse("content://com.example.files/Piano.sf2");
    Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream");
    // The URI travels only in the intent's ClipData, with an empty label and no EXTRA_STREAM.
    send.setClipData(android.content.ClipData.newRawUri("", uri));
    startAgain(send);
    assertEquals(a.getString(R.string.importedMessage), ShadowToast.getTextOfLatestToast());
    List<File> found = new java.util.ArrayList<>();
    // The search covers the parent of the app's external files folder, so the copy is found in
    // whatever subfolder the app put it; there must be exactly one copy, in SoundFonts, with the
    // same length.
    java.nio.file.Files.walk(a.getExternalFilesDir(null).getParentFile().toPath()).filter(f -> f.endsWith("Piano.sf2")).forEach(f -> found.add(f.toFile()));
    assertEquals(1, found.size());
    assertEquals("SoundFonts", found.get(0).getParentFile().getName());
    assertEquals(OtherAppFiles.file.length(), found.get(0).length());
  }

  // ---- storage permission and folder migration ----

  @Test
  public void withoutStoragePermissionTheAppOnlyExplainsAndLeadsToTheSettings() throws Exception {
    Activity a = LaunchApp.start();
    String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.RECORD_AUDIO};
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
    ShadowDialog.reset();
    // Built without the usual idle so the permission request made during creation can be answered
    // right away.
    Activity again = Robolectric.buildActivity(AE5MobileActivity.class, launcher()).setup().get();
    org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(again).getLastRequestedPermission();
    assertNotNull(req);
    int[] denied = new int[req.requestedPermissions.length];
    // Every requested permission is answered as denied, whatever the app asked for.
    java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
    again.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
    Ui.idle(100);
    AlertDialog why = alert(a.getString(com.talridex.aeshared.StringIds.L4));
    // The explanation cannot be cancelled, and the main view is never created.
    assertFalse("only OK leads out", shadowOf(why).isCancelable());
    assertNull("no main screen without the permissions", ((AE5MobileActivity) again).gfxView);
  }

  @Test
  public void projectsInTheOldDocumentsFolderMoveToTheAppsFolder() throws Exception {
    Activity a = LaunchApp.start();
    File old = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS), "AudioEvolution");
    File oldProject = new File(old, "Projects/Old");
    oldProject.mkdirs();
    java.nio.file.Files.write(new File(oldProject, "Old.prj").toPath(), "<Project Version=\"1\" Name=\"Old.prj\"/>".getBytes());
    // The app sees legacy external storage, so the old public Documents folder can be read for the
    // move.
    org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
    ShadowDialog.reset();
    Activity again = startAgain(launcher());
    AlertDialog ask = alert(a.getString(com.talridex.aeshared.StringIds.moveFolderQuestion));
    click(ask, AlertDialog.BUTTON_POSITIVE);
    File moved = new File(a.getExternalFilesDir(null), "AudioEvolution/Projects/Old/Old.prj");
    // The move runs in the background, so the test polls for the moved file, then checks for the
    // move log left next to the old folder.
    Ui.waitFor("the project moved to " + moved, moved::exists, 8);
    assertTrue(new File(old.getParentFile(), "FileMoveLog.txt").exists());
  }
}
