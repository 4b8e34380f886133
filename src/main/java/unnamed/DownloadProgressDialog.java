/*
 * Builds an Android Dialog from a layout resource and keeps its title, message and progress bar in
 * public fields. Callers set the texts, show it, feed progress while the download runs, then hide
 * it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmelix.iot.component.mine.R;

/**
 * A dialog with a title, a message and a progress bar (0 to 100) for a download in progress.
 */
public class DownloadProgressDialog {
    public Dialog dialog;
    public TextView titleText;
    public TextView messageText;
    public ProgressBar progressBar;

    public DownloadProgressDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.component_mine_dialog_download_progress);
        // Back presses and outside touches can't close it, so it stays up until hideDialog is
        // called.
        dialog.setCancelable(false);
        titleText = dialog.findViewById(R.id.tv_download_title);
        messageText = dialog.findViewById(R.id.tv_download_message);
        progressBar = dialog.findViewById(R.id.pb_download);
        // Progress values share this scale: updateProgress(45) fills 45 of the 100 steps.
        progressBar.setMax(100);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void showDialog() {
        dialog.show();
    }

    public void hideDialog() {
        // Dismisses only while showing, so calling it twice dismisses once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
