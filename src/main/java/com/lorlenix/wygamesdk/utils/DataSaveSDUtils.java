/*
 * Saves and reads small text files in a "wysdkdata" folder at the root of external storage. Every
 * read and write first makes sure that folder exists through sdFileIsExist. The stream-based
 * writer and reader also require AppConfig's write and read permission flags, while the buffered
 * pair skip those flags. All errors are printed and swallowed, so a failure shows up only as a
 * missing write or an empty string.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Environment;

import com.lorlenix.wygamesdk.config.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

public class DataSaveSDUtils {

    /**
     * Built once, when the class loads, from the external storage directory at that time.
     */
    public static final String DEFAULT_FILE_PATH =
            Environment.getExternalStorageDirectory() + "/wysdkdata";

    public static final String DEFAULT_FILENAME_IMEI = "wysdkdataimei.xml";

    public static final String DEFAULT_FILENAME_DEVICE_ID = "wysdkdatadeviceid.xml";


    //是否有SD卡存在
    public static boolean isSdCardExist() {
        //判断sd卡是否存在
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //获取存储卡路径
    public static String getSdCardPath() {
        // Returned as is when storage is not mounted, so callers must compare against this text
        // rather than null.
        String sdpath = "不适用";
        boolean exist = isSdCardExist();
        if (exist) {
            sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return sdpath;
    }

    //获得默认存放文件路径
    public static String getDefaultFilePath(String fileName) {
        // The absolute path is returned only when the file already exists; otherwise the result is
        // the same placeholder text that getSdCardPath uses.
        String filepath = "不适用";
        File file = new File(DEFAULT_FILE_PATH, fileName);
        if (file.exists()) {
            filepath = file.getAbsolutePath();
        }
        return filepath;
    }

    //将字符串写入到文本文件中
    public static void fileOutPutWriteData(String fileWriteName, String info) {
        try {
            if (sdFileIsExist(DEFAULT_FILE_PATH) && AppConfig.isWritePermission) {
                File file = new File(DEFAULT_FILE_PATH, fileWriteName);
                // Opens without append, so each call replaces the whole file. The text is encoded
                // with the platform default charset.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(info.getBytes());
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过BufferedWriter来实现文本内容的追加
    public static void bufferedWriterWriteData(String fileWriteName, String info) {
        try {
            if (sdFileIsExist(DEFAULT_FILE_PATH)) {
                File file = new File(DEFAULT_FILE_PATH, fileWriteName);
                // Opened in append mode, so repeated calls add to the end of the file.
                BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
                bw.write(info);
                bw.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //FileInputStream读文件
    public static String fileInputGetData(String fileWriteName) {
        String res = "";
        try {
            if (sdFileIsExist(DEFAULT_FILE_PATH) && AppConfig.isReadPermission) {
                File file = new File(DEFAULT_FILE_PATH, fileWriteName);
                FileInputStream fin = new FileInputStream(file);
                // Sizes the buffer from available() and fills it with a single read call.
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);
                res = new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    //BufferedReader读文件
    public static String bufferReaderGetData(String fileWriteName) {
        String content = "";
        try {
            StringBuffer sb = new StringBuffer();
            if (sdFileIsExist(DEFAULT_FILE_PATH)) {
                File file = new File(DEFAULT_FILE_PATH, fileWriteName);
                BufferedReader br = new BufferedReader(new FileReader(file));
                String readline = "";
                // readLine strips line terminators, so lines are joined with nothing between them:
                // "a\nb" comes back as "ab". Each line is also printed to standard output.
                while ((readline = br.readLine()) != null) {
                    System.out.println("readline:" + readline);
                    sb.append(readline);
                }
                content = sb.toString();
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }

        return content;
    }

    //判断目录是否存在，不存在则创建
    private static boolean sdFileIsExist(String filePath) {
        boolean isCreated = true;
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the last folder, so this returns false if the parent is missing
            // or creation fails. A path that already exists returns true without further checks.
            isCreated = file.mkdir();
        }
        return isCreated;
    }

}
