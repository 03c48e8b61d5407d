package com.baidu.xenv.a;

public class a {
    public static int a = 0;
}
