package com.garvidor.app.demo.ui.messaging;

import callback.ResultCallback;

import ob.v_2;

/**
 * Bridges the unread-count callback to the emitter it was built with, passing on either the result
 * or the error.
 */
class EmitterCallback implements ResultCallback<Integer> {
    final MessagesFragment fragment;
    final v_2<Integer> emitter;

    EmitterCallback(MessagesFragment fragment, v_2<Integer> emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        this.emitter.a(throwable);
    }

    @Override
    public void onSuccess(Integer integer) {
        emitter.onSuccess(integer);
    }
}
