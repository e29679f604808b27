/*
 * Subclasses FileProvider without adding anything, so it serves file content URIs exactly as
 * FileProvider does.
 */
package com.kwai.livepartner.task.service;

import android.support.v4.content.FileProvider;

public class ApkProvider extends FileProvider {
}
