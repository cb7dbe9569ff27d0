package com.garvidor.library.apiclient.models.registration;

/**
 * This class represents base analytics data.
 */
public abstract class GarvidorAnalytics {
}
