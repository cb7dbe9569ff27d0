package com.garvidor.library;

public final class StringRes {
   public static final int firstStringId;
   public static final int secondStringId;
   public static final int thirdStringId;
   public static final int fourthStringId;

   static {
      // Assigned in a static block rather than inline, so callers read these at run time instead
      // of copying them.
      firstStringId = 2131820636;
      secondStringId = 2131820641;
      thirdStringId = 2131820642;
      fourthStringId = 2131820819;
   }
}
