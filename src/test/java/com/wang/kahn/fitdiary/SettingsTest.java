/*
 * Drives PrefSettingActivity's preferences. It covers export to external storage, sharing the
 * backup, import from a zip, the failure cases, the missing write permission and the weight unit
 * setting. openSettings mounts external storage, runs the app's AsyncTasks on the calling thread
 * and grants the write permission. It then opens the screen and keeps the PreferenceFragment
 * placed in android.R.id.content. click() calls a preference's listener directly, and
 * importBackup() hands the fragment a result as a file picker returns it. Records are seeded with
 * the base helpers, so both the stores and their files hold them before export.
 */
package com.wang.kahn.fitdiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;

import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.ui.BodyActivity;
import com.wang.kahn.fitdiary.ui.BodyDatasTrendActivity;
import com.wang.kahn.fitdiary.ui.FitAccountsActivity;
import com.wang.kahn.fitdiary.ui.PrefSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class SettingsTest extends FitDiaryTestBase {
    private PrefSettingActivity mSettings;
    private PreferenceFragment mFragment;

    @Before
    public void openSettings() {
        // Backups are written under getExternalStorageDirectory, which is set to mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's tasks run at once; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mSettings = Robolectric.setupActivity(PrefSettingActivity.class);
        mFragment = (PreferenceFragment) mSettings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(String key) {
        Preference preference = mFragment.findPreference(key);
        // The listener is called directly, so no preference list needs to be laid out.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    private static File backupDir() {
        return new File(Environment.getExternalStorageDirectory(), "FitDiaryBackUp");
    }

    private void importBackup(Uri zip) {
        // Delivered with request code 1 and RESULT_OK, carrying the zip's Uri as the data.
        mFragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(zip));
        idle();
    }

    private static byte[] exercisesFile() throws Exception {
        return Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "Exercises.json").toPath());
    }

    @Test
    public void exportShareAndImportBringTheRecordsBack() throws Exception {
        addBodyData(1, 70f, 20, 1000L);
        addExercise(2, 0, "Deadlift", 20, 1000L, 100f);
        ActivityController<FitAccountsActivity> main =
                Robolectric.buildActivity(FitAccountsActivity.class).setup();
        idle();

        click("pref_backup_to_external_storage");
        File[] backups = backupDir().listFiles();
        assertEquals(1, backups.length);
        File zip = backups[0];
        // The name carries the date down to the minute, FitDiaryData_yyyy_MM_dd_HH_mm.zip, which
        // the failing-export test relies on.
        assertTrue(zip.getName().matches("FitDiaryData_\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.zip"));
        List<String> entries = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            zipFile.stream().forEach(e -> entries.add(e.getName()));
        }
        // Sorted because the zip's entry order is not checked; both entries sit under "files/".
        Collections.sort(entries);
        assertEquals(Arrays.asList("files/Exercises.json", "files/bodyallDatas.json"), entries);

        click("pref_backup_to_other_app");
        // Sharing starts an ACTION_SEND whose stream is a content Uri, and that Uri's path ends in
        // the same zip name.
        Intent send = shadowOf(mSettings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(zip.getName(), new File(stream.getPath()).getName());

        // The data changes, then the backup is imported.
        addBodyData(1, 75f, 20, 2000L);
        addBodyData(0, 180f, 10, 3000L);
        // The import replaces the data rather than merging with it: one body record and one
        // Deadlift record remain.
        importBackup(Uri.fromFile(zip));
        assertEquals("Data imported", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BodyDataAllTab.get(mSettings).getAllBodyDataInTime().size());
        assertEquals(1, ExercisesTab.get(mSettings).getPartExercises(2).get(0).size());
        // The main screen rereads the stores on this resume.
        main.pause().resume();
        idle();
        RecyclerView bodyList = list(page(main.get(), 1));
        assertEquals(1, bodyList.getAdapter().getItemCount());
        // The third text of the row, in view-tree order, is the stored 70 kg value.
        assertEquals("70.0kg", rowTexts(bodyList, 0).get(2));
        assertEquals(1, list(page(main.get(), 0)).getAdapter().getItemCount());
    }

    @Test
    public void anEntryClimbingOutOfTheTargetIsRefusedWhole() throws Exception {
        addExercise(2, 0, "Deadlift", 20, 1000L, 100f);
        byte[] before = exercisesFile();
        backupDir().mkdirs();
        // The good entry comes first and "../x" second. With the data dir as the target,
        // "files/Exercises.json" lands in the files dir and "../x" would land beside the data dir.
        File zip = new File(backupDir(), "FitDiaryData_bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("files/Exercises.json"));
            out.write("[]".getBytes());
            out.putNextEntry(new ZipEntry("../x"));
            out.write("x".getBytes());
        }
        importBackup(Uri.fromFile(zip));
        assertEquals("Import failed", ShadowToast.getTextOfLatestToast());
        // Exercises.json keeps its bytes although the good entry came first, so no entry is
        // written once any entry is refused.
        assertArrayEquals(before, exercisesFile());
        File dataDir = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
        // Nothing named x appears in the data dir's parent.
        assertFalse(new File(dataDir.getParentFile(), "x").exists());
    }

    @Test
    public void importReadsTheBackupADocumentProviderGives() throws Exception {
        addBodyData(1, 70f, 20, 1000L);
        click("pref_backup_to_external_storage");
        File zip = backupDir().listFiles()[0];
        addBodyData(1, 75f, 20, 2000L);
        Uri document = Uri.parse("content://downloads/document/42");
        // The zip is reachable only through the content resolver under a content Uri, not as a
        // file path.
        shadowOf(mSettings.getContentResolver()).registerInputStream(document, new FileInputStream(zip));
        importBackup(document);
        assertEquals("Data imported", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BodyDataAllTab.get(mSettings).getAllBodyDataInTime().size());
    }

    @Test
    public void aBackupThatCannotBeWrittenIsReportedAsFailed() {
        // A folder stands where this minute's (or the next one's) backup would go.
        for (long time : new long[]{System.currentTimeMillis(), System.currentTimeMillis() + 60000}) {
            // mkdirs makes the expected .zip name a folder with a child inside.
            new File(backupDir(), "FitDiaryData_" + DateFormat.format("yyyy_MM_dd_HH_mm", time) + ".zip/x").mkdirs();
        }
        click("pref_backup_to_external_storage");
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionExportOnlyAsksForIt() {
        // Revokes what openSettings granted, for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("pref_backup_to_external_storage");
        // The click only requests the permission, so the backup folder is never created.
        assertFalse(backupDir().exists());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(mSettings).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void weightUnitSettingChangesNewRecordsAndCharts() {
        addBodyData(1, 70f, 20, 1000L);
        ((ListPreference) mFragment.findPreference("pref_weight_unit_setting")).setValue("21");

        BodyActivity body = Robolectric.setupActivity(BodyActivity.class);
        // Entered after the change, so the new record takes the new unit.
        BodyDataTest.enter(body, body.findViewById(R.id.weight_line), "154");
        assertEquals(21, BodyDataAllTab.get(body).getLatestBodyData(1).getUnit());

        Intent intent = new Intent(mSettings, BodyDatasTrendActivity.class)
                .putExtra(BodyDatasTrendActivity.FROM_ACCOUNT_ID, 1);
        BodyDatasTrendActivity trend = Robolectric.buildActivity(BodyDatasTrendActivity.class, intent).setup().get();
        idle();
        // 70 kg is charted as 154.3 lb.
        assertEquals(Arrays.asList(154.3f, 154f), chartValues(trend));
    }
}
