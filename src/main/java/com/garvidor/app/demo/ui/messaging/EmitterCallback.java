/*
 * Adapts a ResultCallback<Integer> to an RxJava SingleEmitter: success and error go straight to
 * the emitter, so a callback-based count request can complete a Single.
 */
package com.garvidor.app.demo.ui.messaging;

import api.ResultCallback;

import io.reactivex.SingleEmitter;

class EmitterCallback implements ResultCallback<Integer> {
    final MessagesFragment fragment;
    final SingleEmitter<Integer> emitter;

    EmitterCallback(MessagesFragment fragment, SingleEmitter<Integer> emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        this.emitter.onError(throwable);
    }

    @Override
    public void onSuccess(Integer integer) {
        emitter.onSuccess(integer);
    }
}
