package unnamed;

import android.view.View;

public interface ItemClickListener2 {
    /**
     * Receives the clicked view and its position in the adapter.
     */
    void onItemClick(View view, int adapterPosition);
}
