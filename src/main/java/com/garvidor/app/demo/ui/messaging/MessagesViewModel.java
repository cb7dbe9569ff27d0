/*
 * Holds the activity-scoped paging stream for one channel, or for all messages when the channel is
 * null or empty. selectChannel builds a new stream only when the channel differs from the current
 * one, and records which channel it belongs to.
 */
package com.garvidor.app.demo.ui.messaging;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.messages.GarvidorMessage;

import androidx.paging.PagingData;

import android.text.TextUtils;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;
import io.reactivex.schedulers.Schedulers;

public class MessagesViewModel extends ViewModel {

    public String channelId;

    public Flowable<PagingData<GarvidorMessage>> messages;

    public MessagesViewModel selectChannel(String channel) {
        if(messages != null) {
            messages.unsubscribeOn(Schedulers.io());
            // Null and empty count as the same channel, so with a stream already present,
            // selecting "" when channelId is null returns early, as does selecting "a" when
            // channelId is "a".
            if ((TextUtils.isEmpty(channel) && TextUtils.isEmpty(channelId)) ||
                    (!TextUtils.isEmpty(channel) && channel.equals(channelId)))
            {
                return this;
            }
        }
        // The view model's coroutine scope is cancelled when the view model is cleared.
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        Flowable<PagingData<GarvidorMessage>> messagesRes;
        if(channel == null || channel.isEmpty()) {
            messagesRes = GarvidorClient.getInstance().getAllMessages(viewModelScope);
        } else {
            messagesRes = GarvidorClient.getInstance().getMessages(channel, viewModelScope);
        }
        // A null result keeps the previous stream and channelId unchanged.
        if(messagesRes != null) {
            this.messages = messagesRes;
            this.channelId = channel;
        }
        return this;
    }
}
