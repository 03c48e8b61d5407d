/* Stand-in for Baidu's conversion-reporting SDK: the action names the app reports. */
package com.baidu.mobads.action;

public class ActionType {
    public static final String PURCHASE = "PURCHASE";
}
