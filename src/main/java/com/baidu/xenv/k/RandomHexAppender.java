/*
 * Returns the text before the pipe in a "first|second" value with two uppercase hex digits from
 * one random byte appended; the part after the pipe is dropped. Empty input, a count of parts
 * other than two, or an empty part returns the fixed fallback constant.
 */
package com.baidu.xenv.k;

import android.text.TextUtils;

import java.util.Random;

public class RandomHexAppender {
	public static String buildSuffixedValue(String originalValue) {
		if (TextUtils.isEmpty(originalValue) ) {
			// fixed fallback value for input that is not in the "first|second" form
			return "74FFB5E615AA72E0B057EE43E3D5A23A8BA34AAC1672FC9B56A7106C57BA03";
		} else {
			// With no limit, split drops trailing empty pieces, so "a|b|" still yields two parts
			// and passes the check below.
			String[] imeiImsi = originalValue.split("\\|");
			if (imeiImsi == null || imeiImsi.length != 2) {
				return "74FFB5E615AA72E0B057EE43E3D5A23A8BA34AAC1672FC9B56A7106C57BA03";
			} else if (TextUtils.isEmpty(imeiImsi[0]) || TextUtils.isEmpty(imeiImsi[1])) {
				return "74FFB5E615AA72E0B057EE43E3D5A23A8BA34AAC1672FC9B56A7106C57BA03";
			} else {
				StringBuilder vBuilder = new StringBuilder();
				vBuilder.append(imeiImsi[0]);

				Random random = RandomSource.secureRandom;
				byte[] keyBuff;
				
                try {
                    keyBuff = new byte[1];
                    random.nextBytes(keyBuff);
                } catch (Throwable e) {
                    // If drawing the byte throws, a zero byte is used instead, which gives the
                    // suffix "00".
                    keyBuff = new byte[] {0};
                }
                String newHex = "";
                for (int i = 0; i < keyBuff.length; i++) {
                    // The 0xFF mask maps the signed byte into 0–255: -1 becomes 255, giving "ff"
                    // and then "FF"; 10 gives "a", which is padded to "0A".
                    String hex = Integer.toHexString(keyBuff[i] & 0xFF);
                    if (hex.length() == 1) {
                        hex = "0" + hex; // 补齐两位
                    }
                        newHex += hex.toUpperCase(); // 全大写
                }
				vBuilder.append(newHex);
				return vBuilder.toString();
			}
		}
	}
}
