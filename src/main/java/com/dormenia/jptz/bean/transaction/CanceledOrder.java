package com.dormenia.jptz.bean.transaction;

public class CanceledOrder {
}
