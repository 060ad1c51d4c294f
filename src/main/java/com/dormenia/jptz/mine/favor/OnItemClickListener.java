/*
 * Passes a tapped row's adapter position from the view holders to the screen.
 */
package com.dormenia.jptz.mine.favor;

public interface OnItemClickListener {
    void onItemClick(int position);
}
