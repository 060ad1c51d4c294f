/*
 * Groups Asset entries into three lists named for fixed incomes, private equities and secondary
 * markets. Each list may be null when not assigned.
 */
package com.dormenia.jptz.bean.transaction;

import java.util.List;

public class Assets {
    private List<Asset> assetsDetail4FixedIncomes;
    private List<Asset> assetsDetail4PrivateEquities;
    private List<Asset> assetsDetail4SecondaryMarkets;

    public List<Asset> getAssetsDetail4FixedIncomes() {
        return assetsDetail4FixedIncomes;
    }

    public List<Asset> getAssetsDetail4PrivateEquities() {
        return assetsDetail4PrivateEquities;
    }

    public List<Asset> getAssetsDetail4SecondaryMarkets() {
        return assetsDetail4SecondaryMarkets;
    }
}
