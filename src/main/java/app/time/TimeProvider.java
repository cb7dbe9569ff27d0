package app.time;

import java.util.Date;

import ob.u_2;

/**
 * Source of the current time, as a Date wrapped in u_2.
 */
public interface TimeProvider {

	u_2<Date> getTime();

}
