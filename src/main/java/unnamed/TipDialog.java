/*
 * Builds a tip dialog from an inflated layout and shows it inside a CommonDialog, with either a
 * cancel/ok pair or a single next button. The button set is fixed once during construction from
 * buttonStyle, and the dialog starts non-cancelable. Title, content and button texts are written
 * straight into the views, so they can be set before or after show. Any button click first
 * dismisses the dialog, then notifies the listener if one is set; ok and next both go to
 * onConfirmClick.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.iot.component_bottom_bar_logic.R;

public class TipDialog implements View.OnClickListener {


    public Context context;
    public CommonDialog dialog;
    public View rootView;
    // 标题
    public TextView titleView;
    // 内容
    public TextView contentView;

    public LinearLayout buttonsLayout;

    // 取消按钮
    public TextView cancelButton;
    // 确认按钮
    public TextView okButton;
    // 下一项按钮
    public TextView nextButton;


    /**
     * Any value other than 2 selects the single next-button layout.
     */
    public int buttonStyle = 2; // 2 显示取消和确认按钮，否则只显示下一项按钮

    public ConfirmListener listener;

    /**
     * 弹窗
     */
    public TipDialog(Context context) {
        initView(context);
    }


    public TipDialog(Context context, int style) {
        // This must be set before initView, which reads buttonStyle once to pick the visible
        // buttons. Changing the field afterwards leaves the views as they are.
        buttonStyle = style;
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // Inflated without a parent; CommonDialog receives the view when show is called.
        rootView = LayoutInflater.from(context).inflate(R.layout.component_bottom_bar_logic_dialog_tip_layout, null);

        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        okButton = rootView.findViewById(R.id.btn_ok);
        nextButton = rootView.findViewById(R.id.btn_next);
        buttonsLayout = rootView.findViewById(R.id.ll_btns);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        if (buttonStyle == 2) {
            buttonsLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            buttonsLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }

        dialog = new CommonDialog(context);
        // Starts non-cancelable; setCancelable can change this later.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show(rootView);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        // The button id decides the branch, and clicks from any other view do nothing.
        if (v.getId() == R.id.btn_cancel) {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancelClick(v);
            }
        } else if (v.getId() == R.id.btn_ok) {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirmClick(v);
            }
        } else if (v.getId() == R.id.btn_next) {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirmClick(v);
            }
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setNextText(String text) {
        nextButton.setText(text);
    }
}
