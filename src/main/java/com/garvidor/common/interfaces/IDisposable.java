package com.garvidor.common.interfaces;

/**
 * Something that holds subscriptions or resources and releases them all at once.
 */
public interface IDisposable {
    void dispose();
}
