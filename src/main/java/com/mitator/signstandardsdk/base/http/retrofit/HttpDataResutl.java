/*
 * Payload inside HttpResult: a single T object in bean and a list of A elements in list, filled as
 * the response provides them.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import java.util.List;

/**
 * 返回数据：单个对象放在 bean，列表放在 list
 */
public class HttpDataResutl<T, A> {

    private T bean;
    private List<A> list;

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public List<A> getList() {
        return list;
    }

    public void setList(List<A> list) {
        this.list = list;
    }
}
