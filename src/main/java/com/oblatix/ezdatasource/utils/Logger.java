/*
 * Writes debug lines under one fixed tag. The framework's loggable switch is checked on every
 * call, so turning it off stops output at once.
 */
package com.oblatix.ezdatasource.utils;

import android.util.Log;

import com.oblatix.ezdatasource.EZDataSource;

/**
 * Debug log of the data-source framework.
 */
public final class Logger {

    private static final String TAG = "EZDataSource";

    private Logger() {
    }

    public static void d(String msg) {
        if (EZDataSource.loggable) {
            Log.d(TAG, msg);
        }
    }
}
