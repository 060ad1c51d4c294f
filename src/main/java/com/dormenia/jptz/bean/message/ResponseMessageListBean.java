package com.dormenia.jptz.bean.message;

public class ResponseMessageListBean {
}
