/*
 * Process-wide holder of an application context and a lazily fetched ConnectivityManager;
 * getInstance returns null until init has run.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityHelper {
    public static ConnectivityHelper instance = null;
    public static final Object LOCK = new Object();
    public ConnectivityManager connectivityManager = null;
    public Context context;

    public ConnectivityHelper(Context context) {
        // Only the application context is kept, whatever context the caller passes.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
       synchronized (LOCK){
           // Later init calls keep the first instance and ignore their context.
           if(instance ==null){
               instance = new ConnectivityHelper(context);
           }
       }

    }



    public static ConnectivityHelper getInstance() {
       synchronized (LOCK){
           return instance;
       }
    }

    public Context getContext() {
        return context;
    }

    public ConnectivityManager getConnectivityManager() {
        // Looked up on first use and reused afterwards; this path takes no lock.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return connectivityManager;
    }
}
