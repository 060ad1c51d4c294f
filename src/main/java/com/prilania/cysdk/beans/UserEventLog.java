package com.prilania.cysdk.beans;

/**
 * An event the app reports itself ("client_eventu").
 */
public class UserEventLog extends BaseLog {
}
