package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60 second countdown on the "get SMS code" button: the button is disabled and shows the seconds
 * left in the given format; at the end its text and state come back.
 */
public class SmsButtonUtil {
    public static final int TOTAL_SECONDS = 60;

    public TextView button;
    public String format = "%ds";
    public CountDownTimer timer;
    private CharSequence originalText;

    public SmsButtonUtil(TextView button) {
        this.button = button;
    }

    public void setTextFormat(String format) {
        this.format = format;
    }

    public void setFormat(String format) {
        setTextFormat(format);
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        if (originalText == null) {
            originalText = button.getText();
        }
        button.setEnabled(false);
        button.setText(String.format(format, TOTAL_SECONDS));
        timer = new CountDownTimer(TOTAL_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.format(format, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                button.setText(originalText);
                originalText = null;
                button.setEnabled(true);
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
