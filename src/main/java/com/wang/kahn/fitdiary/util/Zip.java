/*
 * Writes files into zip archives and reads them back. ZipFolder walks a folder recursively through
 * addToZip, which adds one entry per file, named from the folder's own name down. zipFile handles
 * a single file the same way and a folder one level deep, and UnZipFolder recreates the entries
 * under a target folder. copy moves the bytes in 4096-byte chunks in all but the flat folder case,
 * and each public method closes its archive stream in a finally block.
 */
package com.wang.kahn.fitdiary.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zip {
    /**下面用来将文件压缩存入目标路径
     * @param resFilePath 指定需要压缩的文件
     * @param targetPath 压缩后存入文件
     * @param targetName 压缩存入文件的名字
     * @throws IOException
     */
    public void zipFile(String resFilePath,String targetPath,String targetName) throws IOException{
        File resFile = new File(resFilePath);
        //定义压缩文件名称
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetPath+targetName)));
        try {
            //如果路径中是处于一个文件夹中
            if(resFile.isDirectory()){
                //定义一个文件列表
                String[] fileList = resFile.list();
                //遍历
                for(int i=0;i<fileList.length;i++){
                    //定义读取文件流，准备写入
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(resFilePath+fileList[i]));
                    //定义压缩写入文件
                    zipout.putNextEntry(new ZipEntry(resFilePath+fileList[i]));
                    //逐字节写入压缩流
                    int c;
                    // Copies one byte per read; putNextEntry on the next file closes this entry.
                    while((c=bis.read())!=-1){
                        zipout.write(c);
                    }
                    //关闭文件流
                    bis.close();
                }
            } else {
                // A single file is stored under its own name.
                addToZip(resFile, resFile.getName(), zipout);
            }
        } finally {
            // Closing also finishes the archive, and it must happen even when a copy fails, or the
            // archive cannot be read.
            zipout.close();
        }
    }

    /**
     * Zips the folder with the folder's own name as the root of every entry, so "files" gives
     * "files/Exercises.json".
     */
    public static void ZipFolder(String srcFolder, String zipFile) throws IOException {
        File folder = new File(srcFolder);
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            addToZip(folder, folder.getName(), zipout);
        } finally {
            zipout.close();
        }
    }

    /**
     * Folders add no entry of their own, only their files, with names joined by "/" whatever the
     * platform separator. An empty folder therefore leaves nothing in the archive, and
     * "files/sub/a.json" comes from two levels of recursion.
     */
    private static void addToZip(File file, String entryName, ZipOutputStream zipout) throws IOException {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                addToZip(new File(file, child), entryName + "/" + child, zipout);
            }
            return;
        }
        zipout.putNextEntry(new ZipEntry(entryName));
        InputStream in = new FileInputStream(file);
        copy(in, zipout);
        in.close();
        zipout.closeEntry();
    }

    /**
     * Unpacks every entry under outDir, making the folders that the entries name.
     */
    public static void UnZipFolder(String zipFile, String outDir) throws IOException {
        ZipInputStream zipin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            while ((entry = zipin.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives made by addToZip hold no folder entries, so each file's parent folders
                // are created here.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                // copy stops at the end of the current entry, not of the archive, so the loop goes
                // on to getNextEntry.
                copy(zipin, os);
                os.close();
            }
        } finally {
            zipin.close();
        }
    }

    /**
     * Reads until -1 and closes neither stream; the caller owns both.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
