package com.garvidor.app.demo;

/**
 * Glide module of the application.
 */
public class CataGlide extends com.bumptech.glide.module.AppGlideModule
{
}
