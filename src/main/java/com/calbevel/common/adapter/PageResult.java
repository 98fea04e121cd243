package com.calbevel.common.adapter;

/**
 * One page of a list reply: its rows, the total count the server reports, and whether another
 * page follows. Results return their own record arrays from getItems.
 */
public interface PageResult {

    boolean hasMore();

    Object[] getItems();

    int getTotal();
}
