/*
 * Receives a long-pressed row child and its position; returning true consumes the press.
 */
package elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter;

import android.view.View;

public interface BGAOnItemChildLongClickListener {
    boolean onItemChildLongClick(View v, int position);
}
