/*
 * Declares an empty final class; it holds no state or behaviour.
 */
package com.garvidor.library.exceptions;

public final class UnusedExceptionMarkerC {
}
