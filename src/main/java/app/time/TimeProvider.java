package app.time;

import java.util.Date;

import io.reactivex.Single;

/**
 * Source of the current time, as a Date wrapped in a Single.
 */
public interface TimeProvider {

	Single<Date> getTime();

}
