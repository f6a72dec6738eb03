/*
 * Holds display strings for GroupBuyDetailActivity plus an index; the constructor sets index to -1
 * and every string to empty, so none of them starts null.
 */
package com.ralsalia.groupbuyandseckill;

public class GroupBuyState {
    final GroupBuyDetailActivity activity;
    public String text;
    public int index;
    public String label;
    public String subtitle;
    public String detail;
    public String hint;

    public GroupBuyState(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
        text = "";
        index = -1;
        label = "";
        subtitle = "";
        detail = "";
        hint = "";
    }
}
