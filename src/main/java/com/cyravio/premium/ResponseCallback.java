/*
 * Result contract: requestApi calls the first three methods, and the loaders use onDone to signal
 * completion.
 */
package com.cyravio.premium;

public interface ResponseCallback  {
    void onResponse(String result);
    void onFailure();
    void onException(Exception e);
    void onDone();
}
