/*
 * Wraps a list of ProfitAllots from the init package. Only a getter exists.
 */
package com.dormenia.jptz.bean.transaction;

import com.dormenia.jptz.bean.init.ProfitAllots;

import java.util.List;

public class ProjectEventAndProfitAllot {
    private List<ProfitAllots> profitAllots;

    public List<ProfitAllots> getProfitAllots() {
        return profitAllots;
    }
}
