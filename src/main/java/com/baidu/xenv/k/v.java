package com.baidu.xenv.k;

import java.security.SecureRandom;
import java.util.Random;

public class v {
    public static Random a_4 = new SecureRandom();
}
