/*
 * Holds one static method whose body is empty; calling it has no effect.
 */
package com.garvidor.app.demo;

public final class VersionCompat
{
   public static void doNothing()
   {
   }
}
