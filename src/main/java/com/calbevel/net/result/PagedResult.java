package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;

/**
 * A page of a record list as the server answers it: total_num and hasnext, beside the
 * subclass's record_list.
 */
public abstract class PagedResult implements PageResult {
    public int total_num;
    public int hasnext;

    @Override
    public boolean hasMore() {
        return hasnext != 0;
    }

    @Override
    public int getTotal() {
        return total_num;
    }
}
