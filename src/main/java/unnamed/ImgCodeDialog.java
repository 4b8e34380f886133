/*
 * A dialog that asks the user to type the code shown in a server-supplied image for a given phone
 * number. show stores the phone, displays the view, clears the input and requests an image. The
 * request goes through HttpEngine with GetImgCodeApi, and the Base64 reply is decoded into a
 * bitmap. Tapping the image or the change text fetches a new one. Confirm passes non-empty input
 * to the listener and dismisses. The phone field links show to loadImgCode, which builds its
 * request from it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.iot.component.login.R;
import com.galmelix.iot.component.login.base.LoginHttpResult;
import com.galmelix.iot.component.login.http.api.GetImgCodeApi;
import com.galmelix.iot.component.login.model.response.ImgCodeBean;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

public class ImgCodeDialog implements View.OnClickListener {

    public View rootView;
    public LoginAlertDialog dialog;

    public Context context;
    public EditText codeEdit;
    public ImageView codeImage;
    public TextView confirmText, changeText;
    public OnConfirmListener listener;

    public String phone;

    public ImgCodeDialog(Context context, OnConfirmListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // Views are inflated once here and reused by every later show call.
        dialog = new LoginAlertDialog(context, 0.8f, true);
        rootView = LayoutInflater.from(context).inflate(R.layout.logincomponent_dialog_code_confirm_view, null);
        codeEdit = rootView.findViewById(R.id.codeEdt);
        codeImage = rootView.findViewById(R.id.codeImg);
        confirmText = rootView.findViewById(R.id.confirmTv);
        changeText = rootView.findViewById(R.id.changeTv);
        codeImage.setOnClickListener(this);
        changeText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * setPhone must run before loadImgCode, because the request reads the phone field.
     */
    public void show(String phone) {
        setPhone(phone);
        dialog.showSimple(rootView);
        codeEdit.setText("");
        loadImgCode();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.codeImg || v.getId() == R.id.changeTv) {
            // Clears the old image first, so a stale code is not shown while the new one loads.
            codeImage.setImageBitmap(null);
            loadImgCode();
        } else if (v.getId() == R.id.confirmTv) {
            String imgC = codeEdit.getText().toString();
            // Empty input is ignored and the dialog stays open.
            if (TextUtils.isEmpty(imgC)) return;
            if (listener != null) listener.onConfirm(imgC);
            dialog.dismiss();
        }
    }

    public interface DialogActionListener {

        void onDismiss();

        void onRefresh();
    }

    public interface OnConfirmListener {
        void onConfirm(String imgCode);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Every call sends a new request, and replies are not tied to requests, so whichever reply
     * arrives last sets the image.
     */
    private void loadImgCode() {
        GetImgCodeApi imgCodeApi = new GetImgCodeApi(phone);
        HttpEngine.getInstance(LoginEngineConfig.class).doHttpRequest(imgCodeApi, new HttpRequestListener<LoginHttpResult<ImgCodeBean>>() {
            @Override
            public void onSuccess(LoginHttpResult<ImgCodeBean> response, String identify) {
                ImgCodeBean bean = response.getData();
                // With no data, only a log entry is written and no bitmap is set.
                if (bean == null || TextUtils.isEmpty(bean.getImgeCode())) {
                    Log.e("", context.getString(R.string.logincomponent_img_code_fetch_fail));
                    return;
                }
                // Base64.decode throws IllegalArgumentException on malformed input.
                // decodeByteArray returns null for bytes it cannot decode, which leaves the image
                // empty.
                byte[] bt = Base64.decode(bean.getImgeCode().getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                codeImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable throwable) {
                // Network errors and failed responses are only logged. The user can tap the image
                // to try again.
                Log.e("","",throwable);
            }

            @Override
            public void onFailed(LoginHttpResult<ImgCodeBean> response, String identify) {
                Log.e("",response.getMsg());
            }
        });
    }
}
