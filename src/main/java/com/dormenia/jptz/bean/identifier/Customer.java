/*
 * Customer id and name, both strings. There are no setters, so the values are fixed once the
 * constructor sets them.
 */
package com.dormenia.jptz.bean.identifier;

public class Customer {
    private String customerId;
    private String customerName;

    public Customer(String customerId, String customerName) {
        this.customerId = customerId;
        this.customerName = customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }
}
