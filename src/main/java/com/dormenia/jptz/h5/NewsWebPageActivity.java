package com.dormenia.jptz.h5;

/**
 * Display html page for news
 */

public class NewsWebPageActivity extends WebPageActivity {

    @Override
    public void setWebTitle(String title) {

    }
}
