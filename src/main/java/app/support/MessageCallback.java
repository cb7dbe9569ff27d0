/*
 * Callback that receives a single string message through onMessage.
 */
package app.support;

public interface MessageCallback {
    
    void onMessage(String foregroundMessage);
    
}
