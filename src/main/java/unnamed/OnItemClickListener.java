package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click and long click on one item of a typed list.
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Returns true when the long click was handled.
     */
    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
}
