package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a picture in another app: a web address as it is, a local file through the app's file
 * provider.
 */
public class ImageOpener {

    public static final String TAG = "ImageOpener";

    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                uri = Uri.parse(url);
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(url));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // The file lies outside the provider's paths, or no app shows pictures.
            Log.w(TAG, "can't open " + url + ": " + e.getMessage());
        }
    }
}
