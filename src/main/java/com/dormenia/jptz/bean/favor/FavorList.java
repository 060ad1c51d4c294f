/*
 * Wraps the favorites list. getFavors returns null if no list was filled in.
 */
package com.dormenia.jptz.bean.favor;

import java.util.List;

public class FavorList {
    private List<Favor> favors;

    public List<Favor> getFavors() {
        return favors;
    }
}
