/*
 * Builds a menu dialog in code that sits at the bottom of the screen: a white column with the
 * items on top and a cancel row last that closes it. Items can be added before or after build,
 * because addItem, show and setCancelable build the dialog when it does not exist yet. Clicking an
 * item closes the dialog and then calls its listener with that item's index.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet menu: a list of items and a cancel item.
 */
public class ActionSheetDialog {
    private final Context context;
    /**
     * Null until build runs; each call to build replaces it.
     */
    Dialog dialog;
    private LinearLayout itemLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new dialog and a new item column, so calling build, init or builder after
     * items were added drops those items.
     */
    public ActionSheetDialog build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout);
        // The cancel row is added to root, not to itemLayout, so it takes no item index.
        TextView cancel = createItemView(context.getString(com.galmelix.iot.component_bottom_bar_logic.R.string.component_bottom_bar_logic_dialog_cancel), null, null);
        cancel.setId(com.galmelix.iot.component_bottom_bar_logic.R.id.txt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width place the white
            // column along the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Adds an item; color is "#rrggbb" or null for the default text colour. which is the
     * item's index.
     */
    public ActionSheetDialog addItem(String text, Drawable icon, String color, final ActionItemListener listener) {
        if (dialog == null) {
            build();
        }
        // The index is taken before the item is added, so the first item gets 0, the second gets
        // 1, and so on.
        final int which = itemLayout.getChildCount();
        TextView item = createItemView(text, icon, color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss comes first, so the listener runs while the sheet is already
                // closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        });
        itemLayout.addView(item);
        return this;
    }

    public void show() {
        // Showing a sheet that was never built gives only the cancel row.
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView createItemView(String text, Drawable icon, String color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        // 14 dp of padding converted to pixels and truncated: at density 2.625 this is 36.75, so
        // 36 px on each side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A null or
        // empty color keeps the default colour.
        if (!TextUtils.isEmpty(color)) {
            item.setTextColor(Color.parseColor(color));
        }
        if (icon != null) {
            item.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * Same as build.
     */
    public ActionSheetDialog init() {
        return build();
    }

    /**
     * Same as build.
     */
    public ActionSheetDialog builder() {
        return build();
    }

    /**
     * Whether back and a tap outside close the sheet.
     */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        if (dialog == null) {
            build();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Adds an item coloured by color ("#rrggbb") when given, else by itemColor, else in the
     * default text colour.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor itemColor, String color, ActionItemListener listener) {
        String textColor = color;
        // An explicit color wins: Red with a null color gives #FD4A2E, while Red with #000000
        // gives #000000.
        if (TextUtils.isEmpty(textColor) && itemColor != null) {
            textColor = itemColor.getColor();
        }
        // Items added this way carry no icon.
        return addItem(text, null, textColor, listener);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface ActionItemListener {
        void onItemClick(int which);
    }
}
