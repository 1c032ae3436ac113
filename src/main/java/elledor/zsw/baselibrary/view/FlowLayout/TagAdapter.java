/*
 * Supplies TagFlowLayout with one tag view per item and holds the set of selected positions. The
 * layout reads the set when it builds tags and updates it on clicks. notifyDataChanged rebuilds
 * the tags through the layout field that setAdapter fills.
 */
package elledor.zsw.baselibrary.view.FlowLayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// TagFlowLayout 的数据：每项一个标签 View，并记录选中的位置
public abstract class TagAdapter<T> {
    private final List<T> datas;
    /**
     * Positions of checked tags. TagFlowLayout adds and removes entries on each click, so this set
     * always holds the current selection.
     */
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this(Arrays.asList(datas));
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(List<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }
}
