/*
 * Holds four int values set in the static initializer; since they are not compile-time constants,
 * callers read them from this class at runtime.
 */
package com.garvidor.library;

public final class StringRes {
   public static final int defaultTitle;
   public static final int foregroundNotificationTitle;
   public static final int modalOpen;
   public static final int statusChannelName;

   static {
      defaultTitle = 2131820636;
      foregroundNotificationTitle = 2131820641;
      modalOpen = 2131820642;
      statusChannelName = 2131820819;
   }
}
