/*
 * Receives a clicked child view of a row and that row's position.
 */
package elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter;

import android.view.View;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(View v, int position);
}
