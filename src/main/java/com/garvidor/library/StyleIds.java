/*
 * Holds one int that the static initializer sets when the class loads.
 */
package com.garvidor.library;

public final class StyleIds {
   public static final int styleId;

   static {
      styleId = 2131886925;
   }
}
