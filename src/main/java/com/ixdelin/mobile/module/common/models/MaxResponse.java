/*
 * Holds one page of results plus a total count; the fields have no setters, so only
 * deserialization fills them.
 */
package com.ixdelin.mobile.module.common.models;

import java.util.List;

public class MaxResponse<T> {

    private int count;
    private List<T> results;

    public int getCount() {
        return count;
    }

    public List<T> getResults() {
        return results;
    }
}
