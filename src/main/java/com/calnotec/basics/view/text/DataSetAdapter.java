package com.calnotec.basics.view.text;

import java.util.List;

/**
 * Supplies the lines that a {@link VerticalRollingTextView} rolls through.
 */
public abstract class DataSetAdapter<T> {

    /**
     * Kept as given. A null list counts as empty.
     */
    private final List<T> list;

    public DataSetAdapter(List<T> list) {
        this.list = list;
    }

    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        // Throws for a null list or an index outside 0 to getItemCount() - 1.
        return list.get(position);
    }

    /**
     * The text shown for one entry.
     */
    public abstract CharSequence text(T entity);
}
