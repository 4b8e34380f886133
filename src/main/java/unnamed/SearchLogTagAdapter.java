/*
 * Builds each tag view in code for a FlowLayout, with no layout file: TagAdapter holds the list
 * and calls getView per entry, and every size is given in dp and multiplied by the screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.flowView.FlowLayout;
import com.galmelix.iot.component_picture.bean.SearchLogBean;

import java.util.List;

/**
 * The saved searches as tags: each a rounded grey label with its text, built in code.
 */
public class SearchLogTagAdapter extends TagAdapter<SearchLogBean> {

    public Context context;

    public SearchLogTagAdapter(Context context, List<SearchLogBean> logs) {
        super(logs);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchLogBean log) {
        // Density turns dp into pixels: at density 3, the 12 dp side padding becomes 36 px and the
        // 14 dp corner radius becomes 42 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView tag = new TextView(context);
        tag.setText(log.getContent());
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(0xFF2E344B);
        tag.setSingleLine(true);
        tag.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF6F7FB);
        background.setCornerRadius(14 * density);
        tag.setBackground(background);
        // Margin params set the gap between tags, on the right and bottom only, so tags pack from
        // the top-left edge.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) (10 * density), (int) (10 * density));
        tag.setLayoutParams(params);
        return tag;
    }
}
