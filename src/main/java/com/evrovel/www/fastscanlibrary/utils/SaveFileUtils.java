/*
 * Appends each message as a line to fast.scan/log.txt on external storage, but only while show1 is
 * true; show1 starts false, so nothing is written until a caller sets it.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/*
 * 此类是用于保存异常信息，请在catch(Exception e)的时候调用saveErrorLog(String message)
 * */

public class SaveFileUtils {

    public static boolean show = true;
    public static boolean show1;//将异常写到文件内判断

    public static void saveErrorLog(String message) {
        if(!show1){
            return;
        }
        String mFilePath = "";//日志路径，,fast.scan为日志文件夹
        String cachePath = "";

        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                cachePath = Environment.getExternalStorageDirectory() + File.separator
                        + "fast.scan/";
                File cacheDir = new File(cachePath);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                mFilePath = cachePath + "log.txt";
            }
            //将日志写入文件
            if(mFilePath=="") return;
            File file = new File(mFilePath);
            if(!file.exists()) file.createNewFile();
            // The true flag appends, keeping lines from earlier calls.
            fw = new FileWriter(file, true);//追加
            pw = new PrintWriter(fw);
            pw.println(message);//写到文件
            pw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closing again is harmless for these writers and covers the path where an exception
            // skipped the close in try.
            if(pw!=null){
                pw.close();
            }
            if(fw!=null){
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
