package unnamed;

import android.content.Context;

/**
 * Image captcha dialog of the register, forgot-password and bind screens: ImgCodeDialog with the
 * listener those screens implement.
 */
public class CodeConfirmDialog extends ImgCodeDialog {

    public interface ImgCodeConfirmListener {
        void confirm(String code);
    }

    public CodeConfirmDialog(Context context, final ImgCodeConfirmListener listener) {
        super(context, new OnConfirmListener() {
            @Override
            public void onConfirm(String imgCode) {
                listener.confirm(imgCode);
            }
        });
    }
}
