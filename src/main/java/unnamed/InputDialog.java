/*
 * Shows a text-input dialog and reports the user's choice to callers. The constructor inflates the
 * layout, routes both buttons to this class's onClick and wraps the root view in a CommonDialog
 * that starts non-cancelable. The setters change title, button texts, hint, length limit and
 * content, and show() then displays the view. On OK the trimmed text goes first to the ViewBinder
 * and then to the ConfirmListener; on cancel both are told without any text.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmelix.iot.component_picture.R;

/**
 * 描述: 输入框
 */
public class InputDialog implements View.OnClickListener {
    public Context context;
    public View rootView;
    public TextView titleView;
    public EditText contentView;
    public TextView cancelView;
    public TextView okView;

    /**
     * When false, OK hands over the text but leaves the dialog showing, so the caller must call
     * dismiss() itself.
     */
    public boolean dismissOnOk = true;

    public CommonDialog dialog;

    public ViewBinder listener;
    public ConfirmListener confirmListener;

    public InputDialog(Context context)  {
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated with no parent because CommonDialog receives the view later in show().
        rootView = LayoutInflater.from(this.context).inflate(R.layout.component_picture_dialog_input_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (EditText) rootView.findViewById(R.id.et_content);
        cancelView = (TextView) rootView.findViewById(R.id.btn_cancel);
        okView = (TextView) rootView.findViewById(R.id.btn_ok);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        // 0.75f goes to CommonDialog; the dialog starts non-cancelable until setCancelable says
        // otherwise.
        dialog = new CommonDialog(this.context, 0.75f);
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show(rootView);
    }

    /**
     * Only this method fires onDismiss; the button paths call dialog.dismiss() directly and never
     * reach it.
     */
    public void dismiss() {
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onDismiss(rootView);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Cancel always dismisses, whatever dismissOnOk says, before any listener is notified.
            dialog.dismiss();

            if (listener != null) {
                listener.unbindView(v);
            }
            if (confirmListener != null) {
                confirmListener.onCancel(v);
            }
        } else if (v.getId() == R.id.btn_ok) {
            // The text is read and trimmed before dismissing, so "  abc " arrives as "abc" and
            // input of only spaces arrives as an empty string.
            String content = contentView.getText().toString().trim();
            if (dismissOnOk) {
                dialog.dismiss();
            }

            if (listener != null) {
                listener.bindView(v, content);
            }
            if (confirmListener != null) {
                confirmListener.onConfirm(v, content);
            }
        }
    }

    public void setOnInputListener(ViewBinder listener) {
        this.listener = listener;
    }

    public void setListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
    }

    public void setOkText(String okText) {
        okView.setText(okText);
    }

    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    /**
     * Replaces every existing filter with a single length filter, so after setMaxLength(10) and
     * then setMaxLength(5) only the limit of 5 applies.
     */
    public void setMaxLength(int maxLength) {
        contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setDismissOnOk(boolean dismissOnOk) {
        this.dismissOnOk = dismissOnOk;
    }
}
