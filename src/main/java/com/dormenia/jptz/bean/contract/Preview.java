/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dormenia.jptz.bean.contract;

public class Preview {
}
