package com.garvidor.library.apiclient.models.common;

/**
 * The "_links" object of a backend answer; no link is read.
 */
public class Links {
}
