package com.garvidor.library;

import com.garvidor.app.demo.R;

public final class StringRes {
   public static final int defaultTitle;
   public static final int foregroundNotificationTitle;
   public static final int modalOpen;
   public static final int statusChannelName;

   static {
      // Assigned in a static block rather than inline, so callers read these at run time instead
      // of copying them.
      defaultTitle = R.string.garvidor_default_title;
      foregroundNotificationTitle = R.string.garvidor_foreground_notification_title;
      modalOpen = R.string.garvidor_modal_open;
      statusChannelName = R.string.garvidor_status_channel_name;
   }
}
