/*
 * Push delivery platforms, each with a fixed numeric id from 1 (GMS) to 6 (NONE) for conversion to
 * and from integers, with the reverse lookup kept on the Companion singleton.
 */
package com.garvidor.library.push.models;

import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

public enum PushPlatformType {
  GMS,
  IOS,
  WINDOWS,
  WEB,
  HMS,
  NONE;

  public static final Companion Companion = new Companion();

  public final int getId() {
    switch (this) {
      case GMS:
        return 1;
      case IOS:
        return 2;
      case WINDOWS:
        return 3;
      case WEB:
        return 4;
      case HMS:
        return 5;
      case NONE:
        return 6;
      default:
        // Unreachable while every constant has a case; a constant added without one fails here at
        // runtime.
        throw new NoWhenBranchMatchedException();
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Linear search over values() comparing getId: 5 returns HMS, and any id outside 1 to 6 throws
     * NoSuchElementException.
     */
    public final PushPlatformType fromId(final int id) {
      for (final PushPlatformType element : PushPlatformType.values()) {
        if (element.getId() == id) {
          return element;
        }
      }
      throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
  }
}
