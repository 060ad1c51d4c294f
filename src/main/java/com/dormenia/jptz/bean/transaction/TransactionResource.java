/*
 * Wraps one page of transactions as a HAL resource: self becomes a link, the transaction list is
 * embedded, and page carries the paging data.
 */
package com.dormenia.jptz.bean.transaction;

import ch.halarious.core.HalEmbedded;
import ch.halarious.core.HalLink;
import ch.halarious.core.HalResource;

import com.dormenia.jptz.bean.Page;

import java.util.ArrayList;
import java.util.List;

public class TransactionResource implements HalResource {
    @HalLink
    private String self;

    /**
     * Starts as an empty list, but setTradeProjects replaces the list itself, so passing null
     * leaves getTradeProjects returning null.
     */
    @HalEmbedded
    private List<Transaction> tradeProjects = new ArrayList<>();

    private Page page;

    public List<Transaction> getTradeProjects() {
        return tradeProjects;
    }

    public void setTradeProjects(List<Transaction> tradeProjects) {
        this.tradeProjects = tradeProjects;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
