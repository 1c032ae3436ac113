/*
 * A LinearLayoutManager with auto-measure turned on, so a wrap_content RecyclerView sizes itself
 * from its laid-out items.
 */
package elledor.zsw.baselibrary.view.RecyleView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

// 自动测量：wrap_content（如放在 ScrollView 中）时 RecyclerView 的大小包住全部条目
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
