/*
 * Final class with an empty body and no declared members.
 */
package com.garvidor.app.demo;

public final class PlaceholderX {
}
