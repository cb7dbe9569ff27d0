/*
 * Declares an empty final class with no members or behavior.
 */
package com.garvidor.app.demo.ui.messaging;

public final class MessagingHelper {
}
