/* Stand-in for the Swiftpass pay SDK (a billing service, not rebuilt here): set while a WeChat mini program pay is open. */
package com.swiftfintech.pay;

public class MainApplication {
    public static boolean MINI_PROGRAM_TAG = false;
}
