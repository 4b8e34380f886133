/*
 * Opens an InputDialog preloaded with the album's current name and checks the entry on OK. A valid
 * name closes the dialog and goes to AlbumRepository.updateAlbumInfo. The answer comes back
 * through the request listener, which shows a toast in every case and tells the NameCallback only
 * on success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.iot.component_album.R;

/**
 * Renaming an album from its screens: an input dialog holding the current name; an empty name or
 * one of more than 17 characters is refused, any other is sent to the server and, once accepted,
 * handed to the caller.
 */
public class AlbumUtils {
    public static final int MAX_NAME_LENGTH = 17;

    /** Told the album's new name once the server has taken it. */
    public interface NameCallback {
        void onNameChanged(String name);
    }

    public static void showRenameDialog(Activity activity, int albumId, String albumName, NameCallback callback) {
        InputDialog dialog = new InputDialog(activity);
        dialog.setTitle(activity.getString(R.string.component_album_update_title));
        dialog.setContent(albumName);
        // Without this, OK would close the dialog even when the name is refused, and the typed
        // text would be lost.
        dialog.setDismissOnOk(false);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(View view, String content) {
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, R.string.component_album_change_personal_album_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // length() counts UTF-16 units. A 17-character Chinese name passes, and 18
                // characters are refused.
                if (content.length() > MAX_NAME_LENGTH) {
                    Toast.makeText(activity, "相册名称不能超过17个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the request is sent, so a server failure only shows a
                // toast and the user must reopen it.
                dialog.dismiss();
                rename(activity, albumId, content, callback);
            }
        });
        dialog.show();
        // This runs after show() so the EditText is attached to a window when it asks for focus
        // and the keyboard.
        showSoftInput(dialog.contentView);
    }

    public static void renameAlbum(Activity activity, int albumId, String albumName, NameCallback callback) {
        showRenameDialog(activity, albumId, albumName, callback);
    }

    public static void showSoftInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request, and the system may still decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static void rename(Activity activity, int albumId, String name, NameCallback callback) {
        AlbumRepository.getInstance().updateAlbumInfo(albumId, name, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> result, String msg) {
                Toast.makeText(activity, R.string.component_album_change_personal_album_name_ok, Toast.LENGTH_SHORT).show();
                // The caller receives the name the user typed, not a value read from the server's
                // result.
                callback.onNameChanged(name);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, R.string.component_album_change_personal_album_name_err, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(BaseResult<Object> result, String msg) {
                // The server's message is shown when present. A null or empty message falls back
                // to the generic error string.
                Toast.makeText(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.component_album_change_personal_album_name_err) : msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
