package com.garvidor.library.ui.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The chat's layout: pages come newest first, so the list is laid out reversed, with position 0
 * (the newest message) at the bottom, next to the send field.
 */
public class GarvidorMessagesLayoutManager extends LinearLayoutManager {

    public GarvidorMessagesLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, true);
    }
}
