/*
 * Declares no fields or methods, only the implicit public constructor.
 */
package com.garvidor.library.xmpp.models;

public final class MessageModelDefaults {
}
