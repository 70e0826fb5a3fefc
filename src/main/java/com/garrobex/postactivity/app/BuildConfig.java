package com.garrobex.postactivity.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
