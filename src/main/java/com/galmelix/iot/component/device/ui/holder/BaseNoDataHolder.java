/*
 * Holds RecycleBaseAdapter's footer row and exposes its end_view TextView, which the adapter makes
 * visible and black when it binds the row.
 */
package com.galmelix.iot.component.device.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.R;

public class BaseNoDataHolder extends RecyclerView.ViewHolder {
    public TextView emptyText;

    public BaseNoDataHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.end_view);
    }

}
