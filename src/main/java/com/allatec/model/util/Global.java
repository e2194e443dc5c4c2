/*
 * Application subclass exposing a static FilterInterface slot that is shared across the process
 * and stays null until assigned.
 */
package com.allatec.model.util;

import android.app.Application;

import com.allatec.model.util.utility.FilterInterface;

public class Global extends Application {
    public static FilterInterface fInterface;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
