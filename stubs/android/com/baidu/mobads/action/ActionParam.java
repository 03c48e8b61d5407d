/* Stand-in for Baidu's conversion-reporting SDK: the parameter keys the app reports. */
package com.baidu.mobads.action;

public class ActionParam {
    public static class Key {
        public static final String PURCHASE_MONEY = "purchase_money";
    }
}
