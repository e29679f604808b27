// Stand-in for the app maker's helper library (not public): what the executor (android.s0) returns.
package com.android.net.entity;

public class Response {
    public int code;
    public String body;
    public okhttp3.Response response;
}
