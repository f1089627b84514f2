/*
 * Backs up the app's own data folder (the files directory, not the whole app) as a zip on external
 * storage, and restores it from a chosen zip. Export checks that storage is mounted and write
 * permission is granted, creates the backup folder, zips the files directory into the cache,
 * copies the zip out and deletes the cache copy. Import copies the chosen Uri into the cache,
 * checks that every entry stays inside the app's data directory, unzips it there and then deletes
 * the cache copy and any instant-run entry. When permission is missing, both entry points only
 * start the request; the caller must call again once it is granted.
 */
package com.wang.kahn.fitdiary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.wang.kahn.fitdiary.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *
 * 只备份数据文件，并非整个APP
 */

public class DataBackUp {
    /**
     * Supplies the storage directories, the permission checks and the content resolver; it must be
     * an Activity whenever a permission request is made, because requestPermission casts it.
     */
    Context mContext;
    View mView;

    //备份文件所在的外部存储目录

    String backupPath = "/FitDiaryBackUp/";

    //用户请求写权限
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;


    public DataBackUp(Context context, View view) {
        mContext=context;
        mView=view;
    }

    /**
     * If the storage state is not MEDIA_MOUNTED, this returns with no effect and no error.
     * bakupFileName is a bare file name, used both in the cache dir and under the backup folder.
     */
    public void exportData(String bakupFileName) throws IOException {
        //判断外部存储是否可用
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // 获取权限
                File direct = new File(Environment.getExternalStorageDirectory()
                        + backupPath);
                //如果目录不存在则先创建目录
                if (!direct.exists()) {
                    // mkdir creates only the FitDiaryBackUp level and its result is not checked;
                    // if the folder is absent, opening the output in copyFile throws instead.
                    direct.mkdir();
                }
                //复制文件到外部存储
                exportFileFromInternal(bakupFileName);
            } else {
                // 请求权限，结果getActivity().onRequestPermissionsResult()方法中查收
                requestPermission(mContext);
            }
        }
    }

    /**
     * Uses the same gates as export, including the check for write permission. fromFileName is a
     * Uri string, not a plain path.
     */
    public void importData(String fromFileName) throws Exception{
        //判断外部存储是否可用
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // 获取权限
                importFileFromEXternal(fromFileName);
            } else {
                // 请求权限，结果getActivity().onRequestPermissionsResult()方法中查收
                requestPermission(mContext);
            }
        }
    }

    private void importFileFromEXternal(String fromFileName) throws Exception{
          File fromFile=new File(fromFileName);
        //将备份文件复制至cache目录下
        String dstCacheFileName=mContext.getCacheDir()
                +File.separator
                +fromFile.getName();
          // fromFileName is the Uri of the chosen backup, a file or a document provider's. It is
          // copied into the cache dir first, so the unzip reads from app storage and not from
          // shared external storage.
          InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(fromFileName));
          OutputStream out = new FileOutputStream(dstCacheFileName);
          try {
              Zip.copy(in, out);
          } finally {
              in.close();
              out.close();
          }
        //解压至内存file目录下
            checkZipEntries(dstCacheFileName, mContext.getFilesDir().getParent());
            Zip.UnZipFolder(dstCacheFileName, mContext.getFilesDir().getParent());

        // This point is reached only after a successful unzip; if the check or the unzip throws,
        // the exception propagates and the cached copy is left in place.
        File dstFile = new File(dstCacheFileName);
        //删除instant-run文件
        File instantRunFile=new File(mContext.getFilesDir()+"/instant-run");
        // Removes an instant-run entry under the files dir if the restore brought one in.
        if(instantRunFile.exists()) instantRunFile.delete();
        //删除寄存所用file
        if (dstFile.exists()) dstFile.delete();
    }

    /**
     * Both paths are canonicalized, which resolves ".." and symlinks. With base "/data/data/app",
     * the entry "files/a.json" becomes "/data/data/app/files/a.json" and passes, while
     * "../other/x" becomes "/data/data/other/x" and throws. Appending the separator keeps a
     * sibling such as "/data/data/app2/x" from passing the prefix test.
     */
    private static void checkZipEntries(String zipFileName, String outPath) throws IOException {
        String base = new File(outPath).getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileName));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String target = new File(outPath, entry.getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * When a rationale is due, the request is made only if the user taps OK, so dismissing the
     * dialog requests nothing. The result reaches the activity's onRequestPermissionsResult with
     * request code 1.
     */
    private static void requestPermission(final Context context) {

        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.permission_storage))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_EXTERNAL_STORAGE);

                        }
                    })
                    .show();

        } else {
            ActivityCompat.requestPermissions(((Activity)context),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as writable, while isExternalStorageReadable below also accepts
     * MEDIA_MOUNTED_READ_ONLY.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * This is the same folder exportData writes into, and it ends with a separator, so a file name
     * can be appended directly.
     */
    public String getBackupPath() {
        return Environment.getExternalStorageDirectory().toString()+backupPath;
    }

    /**
     * This files directory is the folder that export zips.
     */
    public String getFileDataPath(){return mContext.getFilesDir().toString();}

    private void exportFileFromInternal(String bakupFileName) throws IOException {
        try {
            File sd = Environment.getExternalStorageDirectory();

            // The files dir is zipped into the cache dir first and then copied out, and the
            // temporary zip is deleted afterward. A failure is logged and passed on.
            Zip.ZipFolder(getFileDataPath(), mContext.getCacheDir()+File.separator+bakupFileName);

            // With a storage root of "/storage/emulated/0" and the name "diary.zip", the target is
            // "/storage/emulated/0/FitDiaryBackUp/diary.zip".
            copyFile(mContext.getCacheDir()+File.separator+bakupFileName, sd.toString()
                    + backupPath + bakupFileName);

            File cacheFile = new File(mContext.getCacheDir()+File.separator+bakupFileName);
            if(cacheFile.exists()) cacheFile.delete();

        } catch (Exception e) {
            Log.e("databackup error",e.toString());
            // Java's precise rethrow lets the caught Exception fit the throws IOException clause,
            // because the try body can throw only IOException or unchecked exceptions.
            throw e;
        }
    }

    /**
     * Any existing destination is deleted first. Errors go to the caller, and both channels are
     * closed either way.
     */
    private void copyFile(String fromPath, String toPath) throws IOException {
        File srcFile=new File(fromPath), dstFile=new File(toPath);
        if(dstFile.exists()) dstFile.delete();
        try (FileChannel inChannel=new FileInputStream(srcFile).getChannel();
             FileChannel outChannel=new FileOutputStream(dstFile).getChannel()) {
            // Copies from position 0 for the size the source has at the moment of the call.
            outChannel.transferFrom(inChannel,0,inChannel.size());
        }
    }

}
