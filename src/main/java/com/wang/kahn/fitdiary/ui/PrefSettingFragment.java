/*
 * Builds the settings screen and wires three preferences to back up, share and restore the diary
 * data through one DataBackUp instance. Backup and share both run DataExportTask's background zip
 * write under a progress dialog. The share variant differs only after the write: it sends the zip
 * through the FileProvider instead of saying where it was saved. Import opens a chooser, and
 * onActivityResult hands the picked Uri, as a string, to DataImportTask, which restores it and
 * then reloads the cached exercise and body data. Each action first checks the write permission
 * and, when it is missing, only requests it.
 */
package com.wang.kahn.fitdiary.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.util.DataBackUp;
import com.wang.kahn.fitdiary.util.RequestPermission;

import java.io.File;
import java.util.Date;

public class PrefSettingFragment extends PreferenceFragment{
    /**
     * Request code that onActivityResult matches to recognise the file picked for import.
     */
    private static final int REQUEST_IMPORT_DATA = 1;
    /**
     * The manifest's FileProvider, through which other apps are handed the backups.
     */
    private static final String FILE_PROVIDER = "com.wang.kahn.fitdiary.fileprovider";
    /**
     * Content root of the host activity, handed to DataBackUp together with the activity.
     */
    View view;
    /**
     * Created once in onCreate and shared by the export, share and import tasks.
     */
    DataBackUp dataBackUp;
    /**
     * Backup folder as reported by DataBackUp; file names are appended to it with no separator
     * added, so it is expected to end in one.
     */
    String backupPath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.setting_pref);

        final Preference prefBackupToExternalStorage = findPreference("pref_backup_to_external_storage");

        view = getActivity().findViewById(android.R.id.content);
        dataBackUp = new DataBackUp(getActivity(), view);
        backupPath = dataBackUp.getBackupPath();
        prefBackupToExternalStorage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Without the permission the click only asks for it and starts nothing, so the
                // user has to click again once it is granted.
                if (RequestPermission.isGrantedPermission(getActivity())){
                    new DataExportTask().execute();
                }else{
                    RequestPermission.requestWritePermission(getActivity());
                }
                return false;
            }
        });

        Preference prefBackupToOtherApp = findPreference("pref_backup_to_other_app");
        prefBackupToOtherApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (RequestPermission.isGrantedPermission(getActivity())){
                    // Runs the same background write as the plain backup; only onPostExecute
                    // differs.
                    new DataExportToAppTask().execute();
                }else{
                    RequestPermission.requestWritePermission(getActivity());
                }
                return false;
            }
        });

        final Preference prefImportData = findPreference("pref_import_data");
        prefImportData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Seeds the picker with a FileProvider content Uri of the backup folder; the
                // chosen file arrives in onActivityResult under REQUEST_IMPORT_DATA.
                File file = new File(backupPath);
                Uri uri = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, file);
                Intent in = new Intent();
                in.setAction(Intent.ACTION_GET_CONTENT);
                in.addCategory(Intent.CATEGORY_OPENABLE);
                in.setDataAndType(uri, "*/*");
                startActivityForResult(Intent.createChooser(in, getString(R.string.open_file)), REQUEST_IMPORT_DATA);

                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the import request and only when an Intent came back; resultCode is not
        // consulted.
        if ((requestCode == REQUEST_IMPORT_DATA) && (data != null)) {
            final Uri uri = data.getData();
            // The picked Uri is handed on whole, so a document provider's Uri or a file in any
            // folder is read where it is.
            String sharedInputPath = uri.toString();
            if (RequestPermission.isGrantedPermission(getActivity())){
                new DataImportTask().execute(new String[]{sharedInputPath});
            }else {
                RequestPermission.requestWritePermission(getActivity());
            }
        }
    }

    /**
     * Builds a name such as FitDiaryData_2016_03_05_21_30.zip, on a 24-hour clock.
     */
    private String getBackupFileName() {
        Date date = new Date();
        String datestring = (String) DateFormat.format("yyyy_MM_dd_HH_mm", date);
        return "FitDiaryData_" + datestring + ".zip";
    }

    /**
     * Writes the zip off the main thread behind a progress dialog and reports the outcome in a
     * toast; DataExportToAppTask reuses its dialog and its write.
     */
    class DataExportTask extends AsyncTask<Void, Integer, String> {
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String backupFile;
            try {
                // The name is taken once and returned, so onPostExecute checks the very file that
                // was written; asking getBackupFileName again a minute later would give a
                // different name.
                backupFile = getBackupFileName();
                dataBackUp.exportData(backupFile);
            } catch (Exception e) {
                // On any failure the result is null, and onPostExecute then relies on its
                // existence check rather than on this value.
                backupFile = null;
            }
            return backupFile;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String backupFileName) {
            mProgressDialog.dismiss();
            // Success is judged by whether backupPath plus the returned name exists, not by
            // whether an exception was thrown.
            File file = new File(backupPath + backupFileName);
            if (file.exists()) {
                Toast.makeText(getActivity(), getString(R.string.data_save_to) + backupPath, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares the freshly written zip with another app through ACTION_SEND instead of showing a
     * toast.
     */
    class DataExportToAppTask extends DataExportTask{
        DataExportToAppTask(){}
        @Override
        protected void onPostExecute(String backupFileName) {
            mProgressDialog.dismiss();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/zip");
            // Lets the receiving app read the content Uri without needing storage permission of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            File file = new File(backupPath + backupFileName);
            // The Uri is built before the existence check but goes into the intent only when the
            // file exists.
            Uri uri = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, file);

            if (file.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_have_backup_data),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restores data from the picked Uri string in the background; any exception becomes false.
     */
    class DataImportTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading_in));
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // strings[0] is the Uri string passed in by onActivityResult.
                dataBackUp.importData(strings[0]);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            mProgressDialog.dismiss();
            // After a successful import the cached exercise and body data lists are reloaded so the
            // screens show the imported records; both are reloaded, and a file that cannot be read
            // fails the import.
            if (isSuccess && ExercisesTab.get(getActivity()).reLoadExerciseData()
                    & BodyDataAllTab.get(getActivity()).reLoadBodyDatas()) {
                Toast.makeText(getActivity(), getString(R.string.import_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.import_data_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
