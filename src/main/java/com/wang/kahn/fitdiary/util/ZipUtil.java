package com.wang.kahn.fitdiary.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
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
                while((c=bis.read())!=-1){
                    zipout.write(c);
                }
                //关闭文件流
                bis.close();
            }
            // The stream is only closed when resFilePath is a directory; otherwise the empty
            // archive is left open.
            zipout.close();
        }
    }
}
