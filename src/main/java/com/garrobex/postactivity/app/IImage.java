package com.garrobex.postactivity.app;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
