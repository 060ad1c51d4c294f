package com.dormenia.jptz.bean.password;

public class ChangePassword {
}
