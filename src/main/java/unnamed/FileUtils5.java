/*
 * Static file helpers. toContentUri turns a File into a Uri that can be shared, getCacheDirPath
 * builds and creates a named folder on external storage or in app storage, and deleteRecursively
 * removes a file or a whole directory tree. copyFile copies one file into a directory, and
 * isVideoFile checks a name's extension. The methods share no state apart from the constant folder
 * name, so they can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils5 {

    /**
     * Hidden folder placed directly under the external storage root; getCacheDirPath puts each
     * named cache folder inside it.
     */
    public static final String memoryDirName=".memory";

    public static Uri toContentUri(Context context,File file) {
        if(context==null||file==null){
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.galmelix.iot.component.index.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * If external storage is mounted, returns <external root>/.memory/<name>, creating both
     * levels. Otherwise returns <filesDir>/<name>. For name "img" with storage mounted, the result
     * is root + "/.memory/img". mkdirs results are ignored, so the returned path may not exist
     * when creation fails.
     */
    public static String getCacheDirPath(Context context,String name) {
        String state = Environment.getExternalStorageState();
        if( Environment.MEDIA_MOUNTED.equals(state) ){
            File file = Environment.getExternalStorageDirectory();
            String dirPathMemory=file.getPath()+"/"+memoryDirName;
            File fileMemory=new File(dirPathMemory);
            if(!fileMemory.exists()){
                fileMemory.mkdirs();
            }
            dirPathMemory+="/"+name;
            fileMemory=new File(dirPathMemory);
            if(!fileMemory.exists()){
                fileMemory.mkdirs();
            }
            // Rebuilt from the same parts, so it equals dirPathMemory.
            return file.getPath()+"/"+memoryDirName +"/"+name;
        }else{
            File file= context.getFilesDir();
            String dirPathMemory=file.getPath();
            dirPathMemory+="/"+name;
            File fileMemory=new File(dirPathMemory);
            if(!fileMemory.exists()){
                fileMemory.mkdirs();
            }
            return file.getPath()+"/"+name;
        }
    }

    /**
     * 递归删除文件
     */
    public static void deleteRecursively(String fileName) {
        // A null or empty path is a no-op.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. Children are deleted first because
            // File.delete fails on a non-empty directory.
            File[] files = file.listFiles();
            if(files!=null && files.length!=0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getPath());
                }
            }
            // The return value of delete is ignored, so a failed deletion is silent.
            file.delete();
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldFile File 原文件
     * @param newPath File 目标文件夹
     * @param fileName String 文件名
     */
    public static void copyFile(File oldFile, File newPath, String fileName) {
        // A missing directory is created. If it cannot be created, for example because a plain
        // file has that name, the copy is skipped without any signal.
        if (newPath.isDirectory()&&newPath.exists()) {
            //文件夹已经存在

        } else {
            //文件夹不存在，创建文件夹
            if(!newPath.mkdirs())return;
        }

        File newFile =new File(newPath,fileName);

        LogManager.getLogger07().log("pos", newFile.getAbsolutePath());
        InputStream inStream = null;
        try {
            int byteread = 0;
            // FileOutputStream truncates an existing target. Exceptions are only printed, so
            // callers cannot tell a failed or partial copy from a good one.
            inStream = new FileInputStream(oldFile); // 读入原文件
            OutputStream fs = new FileOutputStream(newFile);
            try {
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop. Data moves in 1 KB
                // chunks.
                while ((byteread = inStream.read(buffer)) > 0) {
                    fs.write(buffer, 0, byteread);
                }
            }finally {
                // The output is closed even when a write fails. The input is closed separately in
                // the outer finally.
                fs.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static boolean isVideoFile(String fileName) {
        if(TextUtils.isEmpty(fileName))return false;
        // The match is case-sensitive and covers only all-lower or all-upper extensions, so
        // "clip.Mp4" returns false.
        return fileName.endsWith(".mp4")||fileName.endsWith(".avi")||fileName.endsWith(".mov")||
                fileName.endsWith(".rmvb")||fileName.endsWith(".flv")||
                fileName.endsWith(".MP4")||fileName.endsWith(".MOV")||fileName.endsWith(".AVI")||
                fileName.endsWith(".RMVB")||fileName.endsWith(".FLV");
    }
}
