/* Stand-in for Baidu's conversion-reporting SDK: the privacy answers the app reports. */
package com.baidu.mobads.action;

public class PrivacyStatus {
    public static final int AGREE = 1;
}
