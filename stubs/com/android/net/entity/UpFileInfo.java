// Stand-in for the app maker's helper library (not public): the file part of an upload (android.s0.f).
package com.android.net.entity;

import java.io.File;

public class UpFileInfo {
    public String name;
    public File file;
}
