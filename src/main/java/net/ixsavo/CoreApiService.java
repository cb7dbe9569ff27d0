package net.ixsavo;

/**
 * Retrofit interface of the core API host. No call of it is made, so it declares no endpoint.
 */
public interface CoreApiService {
}
