package unnamed;

import android.view.View;

import com.galmelix.base_ui.flowView.FlowLayout;

import java.util.List;

/**
 * Gives a TagFlowLayout one view per entry of a list. The list is kept by reference; after it
 * changes, notifyDataChanged makes the layout build its tags again.
 */
public abstract class TagAdapter<T> {

    /** Told by notifyDataChanged; set by the layout the adapter is given to. */
    public interface OnDataChangedListener {
        void onChanged();
    }

    public List<T> datas;
    public OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
