package com.prilania.cysdk.beans;

/**
 * A crash ("abnormal").
 */
public class ExceptionLog extends BaseLog {
}
