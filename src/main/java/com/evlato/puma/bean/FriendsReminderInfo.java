package com.evlato.puma.bean;

import java.util.List;

/**
 * One page of ReminderBean entries with a total count and a has-more flag.
 */
public class FriendsReminderInfo {
    public int total;
    public boolean has_next;
    public List<ReminderBean> content;  //当前页面
}
