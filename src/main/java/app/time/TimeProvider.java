package app.time;

import java.util.Date;

import io.reactivex.Single;

/**
 * Source of the current time, as a Date wrapped in u_2.
 */
public interface TimeProvider {

	Single<Date> getTime();

}
