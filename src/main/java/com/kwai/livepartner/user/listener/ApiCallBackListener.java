/*
 * Abstract callback with empty default success and failure hooks, so subclasses override only what
 * they need.
 */
package com.kwai.livepartner.user.listener;

public abstract class ApiCallBackListener {

    public void onSuccess(Object data) {
    }

    public void onFailure(int errorCode, String message) {
    }

}
