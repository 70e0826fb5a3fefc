/*
 * Declares a parcelable image list that is opened with a ContentResolver, read by position or by
 * Uri, shrunk by removing images, and released through deactivate and close.
 */
package com.garrobex.postactivity.app;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
	public abstract void open(ContentResolver resolver);
	
	public abstract IImage getImageForUri(Uri uri);
	
	public abstract HashMap<String, String> getBucketIds();
	
	// Returns the number of images in the list
	public abstract int getCount();
	
	// Returns the image at the specified location.
	public abstract IImage getImageAt(int index);
	
	public abstract int getImageIndex(IImage image);
	
	public abstract boolean removeImage(IImage image);
	
	public abstract boolean removeImageAt(int i);
	
	public abstract boolean isEmpty();
	
	public abstract void deactivate();
	
	public abstract void close();
	
	/**
	 * Declared to throw IOException, so every caller must catch or pass it on.
	 */
	public abstract void checkThumbnail(int index) throws IOException;
}
