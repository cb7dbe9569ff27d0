package com.garvidor.app.demo;

/**
 * Empty marker class.
 */
public final class EmptyMarkerAlpha
{
}
