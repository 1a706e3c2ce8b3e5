/*
 * Generic page of list results with a has-more flag, a total and a red-dot flag.
 */
package com.evlato.puma.bean;

import java.util.List;

public class BaseListResultBean<T> {
    public boolean has_next;
    public int total;
    public List<T> content;

    public boolean red_point;//红点
}
