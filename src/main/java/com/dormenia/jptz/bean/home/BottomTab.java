package com.dormenia.jptz.bean.home;

/**
 * One tab of MainActivity (ApiService.getBottomTabs): name is home, info, project or mine; the
 * icons are image URLs and may be empty.
 */
public class BottomTab {
    private String name;
    private String title;
    private String icon;
    private String iconSelected;

    public BottomTab(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }
}
