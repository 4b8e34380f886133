/*
 * Wraps a Dialog inflated from one alert layout that has a content frame, a row with ok and cancel
 * buttons, and a single bottom button. The constructor builds everything once: initView sizes the
 * dialog from the screen width, and initCompactView skips sizing and removes padding. Each show
 * method inserts the caller's content only on the first call, sets which buttons are visible,
 * wires their listeners, and shows the dialog if it is not already showing. Cancel and the bottom
 * button always dismiss.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.iot.component.login.R;

/**
 * 通用alertDialog组件，封装了一个alert弹出框
 * 
 */
public class LoginAlertDialog {
    /**
     * Created in the constructor and reused by every show call and by dismiss.
     */
    public Dialog dialog;
    public View rootView;
    public Context context;
    public LinearLayout container;

    
    public TextView okButton;
    public TextView bottomOkButton;
    public TextView cancelButton;

    /**
     * The row that holds ok and cancel; it is hidden when only the bottom button is wanted.
     */
    public View btnLayout;
    
    /**
     * 描述内容部分的内容控件
     */
    public View childView;
    /**
     * 默认百分比
     */
    public float widthPercent = 0;

    public LoginAlertDialog(Context context) {
        super();
        this.context = context;
        // widthPercent stays 0, so the minimum width is two thirds of the screen and the window
        // width is not changed.
        initView(true);
    }

    /**
     * 
     * @param p
     *            弹出框宽度与屏幕宽度之比（0<p<=1）
     */
    public LoginAlertDialog(Context context, float p) {
        super();
        this.context = context;
        // With p = 0.8 on a 1080-pixel-wide display, the minimum width and the window width are
        // both 864.
        widthPercent = p;
        initView(true);
    }

    /**
     * 
     * @param p
     *            弹出框宽度与屏幕宽度之比（0<p<=1）
     */
    public LoginAlertDialog(Context context, float p, boolean padding) {
        super();
        this.context = context;
        widthPercent = p;
        initView(padding);
    }

    public LoginAlertDialog(Context context, boolean isPush){
        super();
        this.context = context;
        // Uses the compact layout, which has no padding and no width sizing.
        initCompactView();
    }

    /**
     * 初始化视图
     */
    @SuppressLint("InflateParams")
	private void initView(boolean padding) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.logincomponent_pub_dialog_alert, null);
        // A value of 0 means the default: on a 1080-pixel display, 1080 * 2 / 3 gives 720.
        // Otherwise the cast cuts off the fraction.
        if (widthPercent == 0) {
            rootView.setMinimumWidth(d.getWidth() * 2 / 3);
        } else {
            rootView.setMinimumWidth((int) (d.getWidth() * widthPercent));
        }
        container = (LinearLayout) rootView.findViewById(R.id.container);
        // Passing false removes the container's padding so the content fills it.
        if (!padding) {
            container.setPadding(0, 0, 0, 0);
        }

        btnLayout = rootView.findViewById(R.id.layoutBtns);
        
        bottomOkButton = (TextView) rootView.findViewById(R.id.btnOkBottom);

        okButton = (TextView) rootView.findViewById(R.id.btnOk);
        // Cancel closes the dialog in every show mode.
        rootView.findViewById(R.id.btnCancel).setOnClickListener(dismissListener);
        cancelButton = (TextView) rootView.findViewById(R.id.btnCancel);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.logincomponent_dialogStyle);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is set only when a percentage was given; otherwise the style and the
        // minimum width decide it.
        if (widthPercent != 0) {
            lp.width = (int) (d.getWidth() * widthPercent); // 宽度
        }
        // With CENTER gravity, a zero offset keeps the dialog centred.
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    private void initCompactView(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.logincomponent_pub_dialog_alert, null);

        container = rootView.findViewById(R.id.container);
        container.setPadding(0, 0, 0, 0);

        btnLayout = rootView.findViewById(R.id.layoutBtns);

        bottomOkButton = rootView.findViewById(R.id.btnOkBottom);

        okButton = rootView.findViewById(R.id.btnOk);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(dismissListener);
        cancelButton = rootView.findViewById(R.id.btnCancel);

        // 定义Dialog布局和参数
        dialog = new Dialog(context,R.style.logincomponent_dialogStyle);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * 显示alert，bottom为true时只显示底部按钮
     */
    public void showWithButtons(View childView, OnClickListener okListener, boolean bottom, String tip) {
        // Only the first child view is added; later calls keep it and ignore the new one.
        if (this.childView == null) {
            this.childView = childView;
            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frameLayout);
            viewGroup.addView(this.childView);
        }

        // When bottom is false, button visibility stays as an earlier call left it.
        if (bottom) {
            bottomOkButton.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            bottomOkButton.setText(tip);
        } 

        // A null listener makes ok simply dismiss.
        if (okListener != null) {
            okButton.setOnClickListener(okListener);
        } else {
            okButton.setOnClickListener(dismissListener);

        }
        // The bottom button only shows the tip text and dismisses.
        bottomOkButton.setOnClickListener(dismissListener);
        
        // Calling again while visible just rewires the buttons on the open dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    
    

    /**
     * 用只有ok按钮或两个按钮的方式显示alert
     */
    public void showWithLayoutButtons(View childView, OnClickListener okListener, boolean bottom, boolean layout, String tip) {
        if (this.childView == null) {
            this.childView = childView;
            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frameLayout);
            viewGroup.addView(this.childView);
        }
        // The container gets the transparent colour, unlike the other show methods.
        container.setBackgroundColor(context.getResources().getColor(R.color.trans));
        if (bottom) {
            bottomOkButton.setVisibility(View.VISIBLE);
            bottomOkButton.setText(tip);
            bottomOkButton.setOnClickListener(dismissListener);
        } else {
            bottomOkButton.setVisibility(View.GONE);
        }

        // bottom and layout are independent: both true shows both sets of buttons, and both false
        // shows none.
        if (layout) {
            btnLayout.setVisibility(View.VISIBLE);
            if (okListener != null) {
                okButton.setOnClickListener(okListener);
            } else {
                okButton.setOnClickListener(dismissListener);

            }
        } else {
            btnLayout.setVisibility(View.GONE);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 用没有任何按钮的方式显示alert
     */
    public void showSimple(View childView) {
        if (this.childView == null) {
            this.childView = childView;
            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frameLayout);
            viewGroup.addView(this.childView);
        }

        // Every button is hidden, so the dialog can only be closed by dismiss or by the dialog's
        // own cancel handling.
        bottomOkButton.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
        bottomOkButton.setVisibility(View.GONE);
        okButton.setOnClickListener(dismissListener);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView wires it. It reads dialog at click time.
     */
    public OnClickListener dismissListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    };

    public void dismiss() {
        dialog.dismiss();
    }

}
