/* Replacement for SwipeRecyclerView 1.0's SwipeMenu (com.yanzhenjie.recyclerview.swipe): the items on one side of a row. */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
