/*
 * Exposes one shared, reassignable SecureRandom through a public static field.
 */
package com.baidu.xenv.k;

import java.security.SecureRandom;
import java.util.Random;

public class RandomSource {
    public static Random secureRandom = new SecureRandom();
}
