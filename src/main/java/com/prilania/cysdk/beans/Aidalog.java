package com.prilania.cysdk.beans;

/**
 * A record sent at once whatever the upload strategy ("aidalog").
 */
public class Aidalog extends BaseLog {
}
