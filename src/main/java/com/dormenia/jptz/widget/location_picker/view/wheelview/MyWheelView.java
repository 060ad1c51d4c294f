/*
 * One integer, currentItem, holds the selection, and a pixel offset holds a drag in progress.
 * onTouchEvent turns drag distance into single steps through setCurrentItem, so every step reaches
 * the changing listeners. onDraw lays the items out around currentItem, shifted by the offset.
 * Item views come from the adapter slot by slot and go back to it as convertView on the next draw.
 */
package com.dormenia.jptz.widget.location_picker.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dormenia.jptz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items in a column, the current one in the middle between two
 * lines. Dragging turns the wheel item by item and it settles on the nearest; tapping an item
 * turns to it. Each such change, and setCurrentItem, is reported to the changing listeners; a new
 * adapter starts at its first item without a report.
 */
public class MyWheelView extends View {
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint();
    /**
     * 40dp in pixels; the measured height and all the tap and drag arithmetic use it.
     */
    private final int itemHeight;
    private final int touchSlop;
    private MyWheelViewAdapter adapter;
    private View[] itemViews = new View[0];
    private int visibleItems = 5;
    private int currentItem;
    /** How far the wheel is turned past the current item, in pixels (down is positive). */
    private float offset;
    private float lastY;
    private float downY;

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(ContextCompat.getColor(context, R.color.text_disable));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(MyWheelViewAdapter adapter) {
        this.adapter = adapter;
        // Two more slots than visible items, so one partly shown item can appear past each edge
        // while the wheel is turned.
        itemViews = new View[visibleItems + 2];
        offset = 0;
        // The reset reports to no listener, so a caller whose lower wheels depend on this one must
        // refill them itself.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Clamps to 0..count-1; for example, count 3 and index 7 give 2. With no items, max(0, -1)
        // keeps the wheel at 0.
        int item = Math.max(0, Math.min(index, count - 1));
        if (item != currentItem && item >= 0) {
            int old = currentItem;
            currentItem = item;
            for (MyOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement builds up in offset, and each time it passes half an item the
                // wheel steps one item. For example, with itemHeight 40, a drag of 25px down
                // passes 20, so offset becomes -15 and currentItem goes back by one.
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > itemHeight / 2f && currentItem > 0) {
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the first or last item the loops stop, so the offset is clamped to half an
                // item either way.
                offset = Math.max(-itemHeight / 2f, Math.min(offset, itemHeight / 2f));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A movement under the touch slop counts as a tap, and the whole rows from the
                // centre slot's top give the step. With height 200 and itemHeight 40, the centre
                // top is 80: y 130 gives floor(1.25) = 1, the next item, and y 50 gives
                // floor(-0.75) = -1, the previous one.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    setCurrentItem(currentItem + (int) Math.floor((event.getY() - (getHeight() - itemHeight) / 2f) / itemHeight));
                }
                // fall through: settle on the current item
            case MotionEvent.ACTION_CANCEL:
                // Clearing the offset redraws the wheel centred on the current item.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerTop = (getHeight() - itemHeight) / 2f;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + 1, paint);
        canvas.drawRect(0, centerTop + itemHeight - 1, getWidth(), centerTop + itemHeight, paint);
        if (adapter == null) {
            return;
        }
        // half is the slot of the current item; with 5 visible items, half is 3 and the 7 slots
        // hold distances -3..3.
        int half = visibleItems / 2 + 1;
        for (int slot = 0; slot < itemViews.length; slot++) {
            int distance = slot - half;
            View view = adapter.getItem(currentItem + distance, itemViews[slot], null);
            // A null from the adapter (index out of range) skips the slot and keeps its old view
            // for reuse.
            if (view == null) {
                continue;
            }
            itemViews[slot] = view;
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
            float top = centerTop + distance * itemHeight + offset;
            // The fade grows with distance from the centre and stops at 0.2. With itemHeight 40
            // and half 3, an item 2 rows away at rest gets 1 - 80/120 ≈ 0.33, and one 3 rows away
            // gets 0, which is raised to 0.2.
            float alpha = Math.max(0.2f, 1 - Math.abs(top - centerTop) / (itemHeight * half));
            int saved = canvas.save();
            canvas.translate(0, top);
            // The layer applies the fade to the whole item view; restoreToCount then undoes both
            // the layer and the translate.
            canvas.saveLayerAlpha(0, 0, getWidth(), itemHeight, (int) (255 * alpha));
            view.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
