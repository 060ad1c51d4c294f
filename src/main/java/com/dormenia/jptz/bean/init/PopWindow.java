package com.dormenia.jptz.bean.init;

public class PopWindow {
}
