package com.dormenia.jptz.bean.home;

public class BottomTab {
}
