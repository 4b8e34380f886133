/*
 * Stores strings, booleans and ints in private SharedPreferences files through a single shared
 * instance that is created lazily and bound to the application context. Most methods name the file
 * by appending "boe_memory_user" to the given prefix, so the prefix "abc" opens
 * "abcboe_memory_user". putInt2 and getInt2 use the prefix alone as the file name. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmelix.iot.component.index.MemoryApplication;

/**
 * sharedPreferences工具类
 *
 */

public class MemoryPreferences {
    
    public Context context;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    public static volatile MemoryPreferences instance;
    public final String spSuffix = "boe_memory_user";
    public String lastName;
    public String lastValue;
    public MemoryPreferences(Context context){
        this.context = context;
    }
    
    public static MemoryPreferences getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads from both creating an
            // instance.
            synchronized (MemoryPreferences.class){
                if (instance == null) {
                    instance = new MemoryPreferences(MemoryApplication.getInstance());
                }
            }
        }
        return instance;
    }
    
    /**
     * @param fileNameSuffix 文件名前缀（会拼接统一后缀）
     * @param key 键值
     * @param value 插入数据
     */
    public void putString2(String fileNameSuffix,String key,String value) {
    	String name = fileNameSuffix + spSuffix;
    	SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putString(key,value).apply();
    }
    
    
    /**
     * The prefix is used unchanged here, so putInt2("abc", ...) writes a file other than the one
     * getString2("abc", ...) reads.
     */
    public void putInt2(String fileNameSuffix,String key,int  value) {
        SharedPreferences preferences = context.getSharedPreferences(fileNameSuffix, Context.MODE_PRIVATE);
        preferences.edit().putInt(key,value).apply();
    }

    public int getInt2(String fileNameSuffix,String key,int defaultValue){
        return  context.getSharedPreferences(fileNameSuffix, Context.MODE_PRIVATE).getInt(key,defaultValue);
    }
    /**
     * @param fileNameSuffix 文件名前缀（会拼接统一后缀）
     * @param key 键值
     */
    public void remove2(String fileNameSuffix,String key){
    	String name = fileNameSuffix + spSuffix;
        // Logs the file name and key at error level before removing the key.
        LogManager.getLogger().error("remove:"," spName:"+name+",key:"+key);
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * @param fileNameSuffix 文件名前缀（会拼接统一后缀）
     * @param key 键值
     * @param defaultValue 默认值
     */
    public String getString2(String fileNameSuffix,String key,String defaultValue){
    	String name = fileNameSuffix + spSuffix;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key,defaultValue);
    }
    
    public void putBoolean2(String fileNameSuffix,String key,boolean  value) {
    	String name = fileNameSuffix + spSuffix;
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key,value).apply();
    }
    
    /**
     * @param fileNameSuffix 文件名前缀（会拼接统一后缀）
     * @param key 键值
     * @param defaultValue 默认值
     */
    public boolean getBoolean2(String fileNameSuffix,String key,boolean defaultValue){
    	String name = fileNameSuffix + spSuffix;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key,defaultValue);
    }

}
