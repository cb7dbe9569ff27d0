package com.garvidor.app.demo;

/**
 * Glide module of the application.
 */
public class CataGlide extends o2.a_2
{
}
