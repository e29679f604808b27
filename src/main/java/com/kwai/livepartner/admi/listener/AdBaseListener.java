/*
 * Base callback, extended by each ad listener type here, for reporting failures.
 */
package com.kwai.livepartner.admi.listener;

public interface AdBaseListener {

    /**
     * Failures arrive as a numeric code plus a message.
     */
    void onError(int code, String msg);
}
