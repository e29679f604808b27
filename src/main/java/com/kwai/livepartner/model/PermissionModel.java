/*
 * Mutable holder that groups a permission string, its explanation text and a request code, all
 * assigned as given by the constructor.
 */
package com.kwai.livepartner.model;

public class PermissionModel {
    public String permission;
    public String explain;
    public int requestCode;

    public PermissionModel(String permission, String explain, int requestCode) {
        this.permission = permission;
        this.explain = explain;
        this.requestCode = requestCode;
    }
}
