package com.garvidor.library.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvidor.library.messages.GarvidorMessage;

import app.sent.SentMessageSender;
import ui.LayoutIds;
import ui.StringIds;
import app.ui.UiHost;
import ui.ViewIds;
import app.util.Logger;

import com.jakewharton.rxbinding2.view.RxView;
import dagger.internal.Preconditions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.di.UiComponentImpl;

import java.util.concurrent.TimeUnit;

/**
 * This UI component allows the user to send text messages, also giving the possibility to reply to
 * an existing message.<br/>
 * It allows to handle the visualization of a reference to a previous message and it exposes the
 * ability to attach the listener to the attach button.<br/>
 *
 * Being its aim limited, this class just exposes the following public methods:
 *
 * <ul>
 *      <li>{@link #setChannel(String)}</li>
 *      <li>{@link #setAttachButtonClickListener(OnClickListener)}</li>
 *      <li>{@link #setReplyToMessage(GarvidorMessage)}</li>
 * </ul>
 *
 * It also has the following methods which allows to access its internal state:
 *
 * <ul>
 *      <li>{@link #getChannel()}</li>
 *      <li>{@link #getOriginalMessageId()}</li>
 * </ul>
 *
 * The message text must be non-empty and shorter than {@link #MAX_TEXT_SIZE} characters to be sent.
 * Outside of edit mode, the constructor injects the sender and starts the rx pipeline which handles
 * the clicks on the send button.
 */
public class SendFieldView extends FrameLayout {

    /**
     * 32 * 1024 = 32768. isValidMessageBody requires the length to be strictly below this, so at
     * most 32767 characters are sent.
     */
    private static final int MAX_TEXT_SIZE = 32 * 1024;

    /* pkg */ SentMessageSender sender;

    private ViewGroup replyContainer;
    private TextView replyBody;
    private EditText messageInput;
    private ImageButton attachButton;

    private String channel;
    private String originalMessageId;

    public SendFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context)
                .inflate(LayoutIds.SEND_FIELD_VIEW, this, true);
        // The child view fields and the send pipeline are set only outside edit mode, and the
        // public setters use those fields.
        if (!isInEditMode()) {
            SendFieldViewBinder.setSender(this,
                    Preconditions.checkNotNullFromComponent(((UiComponentImpl)UiHost.INSTANCE.getService()).sentMessageSenderProvider.get())
            );
            this.replyContainer = findViewById(ViewIds.REPLY_CONTAINER);
            this.replyBody = findViewById(ViewIds.REPLY_BODY);
            this.messageInput = findViewById(ViewIds.MESSAGE_INPUT);
            this.attachButton = findViewById(ViewIds.ATTACH_BUTTON);

            findViewById(ViewIds.CLEAR_REPLY).setOnClickListener(this::onClearReplyClicked);
            // throttleFirst passes the first click and drops the others within 300 ms, so a double
            // tap sends the text once.
            RxView.clicks(findViewById(ViewIds.SEND_BUTTON))
                    .throttleFirst(300, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .map(this::getMessageText)
                    .filter(this::isValidMessageBody)
                    .flatMapMaybe(this::buildSendRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSendSuccess, SendFieldView::logSendError);
        }
    }

    /**
     * Empty text is dropped here without reaching the subscriber, so nothing is shown to the user.
     */
    private boolean isValidMessageBody(String text) {
        return !TextUtils.isEmpty(text) && text.length() < MAX_TEXT_SIZE;
    }

    private void onClearReplyClicked(View v) {
        setReplyToMessage(null);
    }

    /**
     * The click event itself is ignored. What gets sent is the input content at the moment of the
     * click.
     */
    private String getMessageText(Object o) {
        return messageInput.getText().toString();
    }

    /**
     * The reply id and channel are read when the click is handled, so a reply set or cleared just
     * before the tap applies to this send. A failed send is logged and completes empty, so the
     * click stream goes on and later taps send again.
     */
    private Maybe<Boolean> buildSendRequest(String text) {
        // The click arrives on the main thread; the send stores the message, so it runs on io.
        return sender.send(text, originalMessageId, channel).subscribeOn(Schedulers.io())
                .toMaybe().doOnError(SendFieldView::logSendError).onErrorComplete();
    }

    /**
     * The input and the reply badge are cleared only once the send succeeds. Errors go to
     * logSendError and leave both as they are.
     */
    private void onSendSuccess(Boolean ignore) {
        messageInput.setText("");
        setReplyToMessage(null);
    }

    private static void logSendError(Throwable error) {
        Logger.error(error, error.getMessage());
    }

    public String getChannel() {
        return channel;
    }

    public String getOriginalMessageId() {
        return originalMessageId;
    }

    /**
     * Allows to intercept click event on the message composer attach button.
     * @param listener the clickListener instance
     */
    public void setAttachButtonClickListener(OnClickListener listener) {
        // Requires an instance created outside edit mode, because attachButton is only assigned
        // there.
        attachButton.setOnClickListener(listener);
    }

    /**
     * It sets the channel used to start/be part of the conversation.
     * @param channel the channel identifier
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * This method allows to specify the original message (if any) from which the composed message is
     * actually a reply. If the passed value is non-null, it extracts the needed info and
     * shows a correspondent badge with the first 140 characters of its body.<br/>
     * If the value is null, the badge is not shown and we still send the message but without
     * a reference to the original one.
     * @param message the original message if present (to be replied) or null not to show the composer
     * badge
     */
    public void setReplyToMessage(GarvidorMessage message) {
        // The body is cut to 140 characters, so a 200-character body shows only its first 140. A
        // null body shows an empty quote, but the reply id is still kept.
        String replyText = "";
        if (message != null) {
            replyText = message.body();
            if(replyText!=null){
                replyText = replyText.length() > 140? replyText.substring(0,140) : replyText;
            }else{
                replyText="";
            }
            originalMessageId = message.id();
            replyBody.setText(getResources().getString(StringIds.REPLY_FORMAT, replyText));
            replyContainer.setVisibility(VISIBLE);
        } else {
            // Clearing the id means the next send carries no reply reference.
            originalMessageId = null;
            replyBody.setText("");
            replyContainer.setVisibility(GONE);
        }
    }
}
