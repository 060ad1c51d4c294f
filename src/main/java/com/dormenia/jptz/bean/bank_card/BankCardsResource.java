/*
 * Holds one page of bank cards as a HAL collection: embedded card resources, paging data and three
 * link fields.
 */
package com.dormenia.jptz.bean.bank_card;

import ch.halarious.core.HalEmbedded;
import ch.halarious.core.HalLink;
import ch.halarious.core.HalResource;

import com.dormenia.jptz.bean.Page;

import java.util.ArrayList;
import java.util.List;

public class BankCardsResource implements HalResource {
    @HalLink
    private String self;
    @HalLink
    private String profile;
    @HalLink
    private String search;
    /**
     * Starts as an empty list, so getBankCards returns an empty list rather than null until
     * setBankCards replaces it.
     */
    @HalEmbedded
    private List<BankCardResource> bankCards = new ArrayList<>();
    /**
     * Stays null until setPage is called.
     */
    private Page page;

    public List<BankCardResource> getBankCards() {
        return bankCards;
    }

    /**
     * Replaces the list reference itself; passing null makes getBankCards return null.
     */
    public void setBankCards(List<BankCardResource> bankCards) {
        this.bankCards = bankCards;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
