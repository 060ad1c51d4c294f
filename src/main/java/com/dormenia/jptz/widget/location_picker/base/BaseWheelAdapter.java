/*
 * Abstract wheel text adapter backed by a List, which supplies the item count and bounds-checked
 * item lookup to subclasses that only turn an item into text.
 */
package com.dormenia.jptz.widget.location_picker.base;

import android.content.Context;

import com.dormenia.jptz.widget.location_picker.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {
    /**
     * The default max length
     */
    public static final int DEFAULT_LENGTH = -1;

    /** 模型数组 */
    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> items, int length) {
        super(context);
        // The caller's list reference is kept as is, so later changes to that list show up in the
        // count and lookups.
        this.mList = items;
    }

    public BaseWheelAdapter(Context context, List<T> items) {
        this(context, items, DEFAULT_LENGTH);
    }

    @Override
    public int getItemsCount() {
        // Requires a non-null list.
        return mList.size();
    }

    /**
     * 获取指定位置的数据
     * @param position 位置
     * @return 项目数据
     */
    public T getItemData(int position) {
        T result;
        // For a list of size 3, positions 0 to 2 return items, while -1 or 3 fall to the else
        // branch and return null.
        if (position >= 0 && position < mList.size()) {
            result  = mList.get(position);
        } else {
            result = null;
        }
        return result;
    }

}
