/*
 * Keeps an estimate of the current time taken from NTP servers. The constructor resolves a fixed
 * list of server names, then queries one resolved address every 30 minutes on a background
 * subscription; each reply becomes a TimeSample in a relay seeded with the local clock. getTime
 * adds the realtime elapsed since the latest sample to that sample's time. A failed query moves on
 * to the next address before its retry, and dispose stops the polling.
 */
package app.time;

import android.os.SystemClock;

import com.jakewharton.rxrelay2.BehaviorRelay;

import com.garvidor.common.interfaces.IDisposable;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.net.ntp.NTPUDPClient;

import app.util.Logger;

public final class AccurateTimeProvider implements TimeProvider, IDisposable {

	public final NTPUDPClient client;

	public static final String[] ntpServers = {
		"time.google.com",
		"time.apple.com",
		"pool.ntp.org"
	};

	/**
	 * Always has a value, so computeTime never reads an empty relay.
	 */
	public final BehaviorRelay<TimeSample> samples;
	public final Disposable subscription;

	public final ArrayList<InetAddress> addresses;
	/**
	 * Index of the address queried next; onNtpError advances it modulo the address count.
	 */
	public int serverIndex = 0;

	public AccurateTimeProvider() {
		this.addresses = new ArrayList<>();
		client = new NTPUDPClient();
		this.samples = BehaviorRelay.createDefault(new TimeSample(System.currentTimeMillis(), SystemClock.elapsedRealtime()));

		// resolve the NTP servers first (retried after 5 seconds when none resolves),
		// then query them every 30 minutes, retrying failed queries after 5 seconds
		this.subscription = Completable.fromAction(this::resolveServers)
				.retryWhen(completableUpstream -> completableUpstream
						.takeWhile(throwable -> throwable instanceof IllegalArgumentException)
						.flatMap(throwable -> Flowable.timer(5L, TimeUnit.SECONDS, Schedulers.computation()))
				)
				.andThen(Observable.interval(0L, 30L, TimeUnit.MINUTES, Schedulers.computation())
						.map(this::fetchNtpTime)
						.doOnError(this::onNtpError)
						.retryWhen(observable -> observable
								.flatMap(throwable -> Observable.timer(5L, TimeUnit.SECONDS, Schedulers.computation()))
						)
				).subscribeOn(Schedulers.io())
				.subscribe(this::onTimeReceived, throwable -> Logger.error(throwable, "AccurateTimeProvider failed: %s", throwable.getMessage()));
	}

	private Long fetchNtpTime(Long tick) throws IOException {
		// The tick is ignored; the sample time is the server's transmit timestamp in milliseconds.
		return client.getTime(addresses.get(serverIndex)).getMessage().getTransmitTimeStamp().getTime();
	}

	/**
	 * Resolves the NTP server names; throws an IllegalArgumentException when none could be resolved.
	 */
	private void resolveServers() {
		for (String server : ntpServers) {
			try {
				// Failed names are only logged, so addresses keeps the ones that resolved, in list
				// order.
				addresses.add(InetAddress.getByName(server));
			} catch (Exception e) {
				Logger.warn(e, "AccurateTimeProvider name resolution failed: %s", e.getMessage());
			}
		}

		// This exception triggers the constructor's 5-second retry; since retries happen only when
		// the list is empty, addresses never gets duplicates.
		if (addresses.isEmpty()) {
			throw new IllegalArgumentException();
		}
	}

	private void onTimeReceived(Long time) {
		// Recording realtime at arrival lets computeTime add the time elapsed since.
		samples.accept(new TimeSample(time, SystemClock.elapsedRealtime()));
		Logger.debug("AccurateTimeProvider we have time: %s", time.toString());
	}

	/**
	 * Estimates the current time from the latest sample plus the time elapsed since it was taken.
	 * @return an instance of Date with the current approximated time.
	 */
	@Override
	public final Single<Date> getTime() {
		return Single.defer(this::computeTime);
	}

	private Single<Date> computeTime() {
		TimeSample sample = samples.getValue();
		long time = sample.systemTime;
		long uptime = sample.uptime;

		long now = SystemClock.elapsedRealtime();
		// Example: a sample time of 1,000,000 taken at uptime 5,000 and read at uptime 8,000 gives
		// 1,003,000.
		long elapsed = now - uptime;

		return Single.just(new Date(time + elapsed));
	}

	private void onNtpError(Throwable throwable) {
		// With three addresses the index cycles 0, 1, 2, 0; after 5 seconds the retry restarts the
		// interval, which queries the new server at once.
		Logger.warn(throwable, "AccurateTimeProvider NTP failed: %s", throwable.getMessage());
		// move on to the next server
		serverIndex = ++serverIndex % addresses.size();
	}

	public static final class TimeSample {
		public final long systemTime;
		public final long uptime;

		public TimeSample(long systemTime, long uptime) {
			this.systemTime = systemTime;
			this.uptime = uptime;
		}
	}

	@Override
	public final void dispose() {
		// The guards make a repeated dispose call do nothing.
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}
}
