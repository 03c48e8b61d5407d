/*
 * Stand-in for Baidu's conversion-reporting SDK (an ad service, not rebuilt here): it records
 * what the app hands it, in order, and sends nothing.
 */
package com.baidu.mobads.action;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {

    public static final List<String> recorded = new ArrayList<String>();

    public static void setPrivacyStatus(int status) {
        recorded.add("privacy:" + status);
    }

    public static void setOaid(String oaid) {
        recorded.add("oaid:" + oaid);
    }

    public static void logAction(String type, JSONObject param) {
        recorded.add(type + ":" + param);
    }
}
