/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.garrobex.postactivity.app;

public class PhotoActivity
{

}
