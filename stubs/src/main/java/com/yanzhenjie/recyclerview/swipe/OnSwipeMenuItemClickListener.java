/*
 * Replacement for SwipeRecyclerView 1.0's OnSwipeMenuItemClickListener
 * (com.yanzhenjie.recyclerview.swipe): a tap on a menu item; direction is 1 for the left menu, -1
 * for the right one.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
