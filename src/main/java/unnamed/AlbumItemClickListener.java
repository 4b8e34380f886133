/*
 * Callback interface that receives a clicked view and its adapter position.
 */
package unnamed;

import android.view.View;

public interface AlbumItemClickListener {
    void onItemClick(View view, int adapterPosition);
}
