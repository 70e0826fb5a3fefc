/*
 * Handle to an asynchronous result that can be awaited, fetched or asked to cancel.
 */
package com.garrobex.postactivity.app;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T>
{
    T get() throws InterruptedException, ExecutionException;
    void await() throws InterruptedException;
    boolean requestCancel();
}
