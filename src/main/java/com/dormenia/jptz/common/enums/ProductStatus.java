package com.dormenia.jptz.common.enums;

/**
 * The status codes equal the ordinals 0 to 8 in declaration order. Inserting a constant mid-list
 * shifts ordinal() but not getStatus().
 */
public enum ProductStatus {
    //未开售
    WAITING(0),
    //预热
    WARM_UP(1),
    //在售 / 定金收取,
    ON_SALE(2),
    //售罄待成立 / 清算中,
    CLOSED(3),
    //已成立
    SET_UP(4),
    //取消
    CANCEL(5),
    //获准发行
    NEW(6),
    //开放认购
    OPEN_SALE(7),
    //已清算
    CLEAR(8);

    private int status;

    ProductStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
