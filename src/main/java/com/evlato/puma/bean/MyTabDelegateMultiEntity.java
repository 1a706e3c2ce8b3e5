/*
 * Tags a tab row as HEAD, INFO or SETTING through its type value.
 */
package com.evlato.puma.bean;

public class MyTabDelegateMultiEntity {

    public static final int HEAD = 1;
    public static final int INFO = 2;
    public static final int SETTING = 3;

    public int type;

    public MyTabDelegateMultiEntity(int type) {
        this.type = type;
    }
}
