package com.garvidor.app.demo.ui.messaging;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.garvidor.library.GarvidorClientImpl;
import com.garvidor.library.messages.GarvidorMessage;

import strings.StringChecks;

import w0.o0_2;

public class MessagesViewModel extends ViewModel {

    public String channelId;

    public ob.f_2<o0_2<GarvidorMessage>> messages;

    /**
     * Returns this for chaining. A null or empty channel loads all messages, and anything else
     * loads that user's messages.
     */
    public MessagesViewModel selectChannel(String channel) {
        if(messages != null) {
            messages.f0(nc.a_2.c());
            if ((StringChecks.isEmpty(channel) && StringChecks.isEmpty(channelId)) ||
                    (!StringChecks.isEmpty(channel) && !channel.equals(channelId)))
            {
                return this;
            }
        }
        od.l0_2 vm = ViewModelKt.getViewModelScope(this);
        ob.f_2<o0_2<GarvidorMessage>> messagesRes;
        if(channel == null || channel.isEmpty()) {
            messagesRes = GarvidorClientImpl.getInstance().getMessages(vm);
        } else {
            messagesRes = GarvidorClientImpl.getInstance().getUserMessages(channel, vm);
        }
        // A null result keeps the previous stream and channelId unchanged.
        if(messagesRes != null) {
            this.messages = messagesRes;
            this.channelId = channel;
        }
        return this;
    }
}
