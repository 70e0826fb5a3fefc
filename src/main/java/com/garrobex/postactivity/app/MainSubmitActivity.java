/*
 * Declares an empty class with no fields or methods.
 */
package com.garrobex.postactivity.app;

public class MainSubmitActivity {
}
