/*
 * Declares the callback through which request results and failures reach callers.
 */
package com.ixdelin.mobile.module.common.api;

public interface CommonApi {

    interface Callback {
        void onSuccess(Object o);

        void onFail(Throwable error);
    }
}
