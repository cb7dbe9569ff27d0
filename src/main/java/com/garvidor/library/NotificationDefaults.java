/*
 * Holds one int that the static initializer sets when the class is first loaded.
 */
package com.garvidor.library;

public final class NotificationDefaults {
   public static final int smallIcon;

   static {
      smallIcon = 2131165402;
   }
}
