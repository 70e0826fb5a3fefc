/*
 * Empty class with no fields or methods; it has no behaviour.
 */
package com.garrobex.postactivity.app;

public class NIdPhotoOneActivity {

}
