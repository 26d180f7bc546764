/*
 * Callback that receives two int values in a single call.
 */
package com.ixdelin.mobile.module.product.listeners;

public interface IntPairListener {
    void accept(int first, int second);
}
