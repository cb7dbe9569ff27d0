/*
 * Cross-platform frameworks a push integration can come from, numbered 1 to 4 in declaration
 * order. getId maps a constant to its number and Companion.fromId maps a number back.
 */
package com.garvidor.library.push.models;

import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

public enum PushPluginType {
  /**
   * Identifies the React Native platform
   */
  ReactNative,
  /**
   * Identifies the Flutter platform
   */
  Flutter,
  /**
   * Identifies the Capacitor platform
   */
  Capacitor,
  /**
   * Identifies the Cordova platform
   */
  Cordova;

  public static final Companion Companion = new Companion();

  /**
   * Ids are fixed by this switch, not by ordinal, so reordering the constants keeps each id; a
   * constant without a case reaches the default and throws.
   */
  public final int getId() {
    int id;
    switch(this) {
      case ReactNative:
        id = 1;
        break;
      case Flutter:
        id = 2;
        break;
      case Capacitor:
        id = 3;
        break;
      case Cordova:
        id = 4;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    return id;
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Scans values() for the matching id: 3 gives Capacitor, while 0 or 5 throws
     * NoSuchElementException.
     */
    public final PushPluginType fromId(final int id) {
      for (final PushPluginType element : PushPluginType.values()) {
        if (element.getId() == id) {
          return element;
        }
      }
      throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
  }
}
