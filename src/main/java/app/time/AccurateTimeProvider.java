package app.time;

import android.os.SystemClock;

import bb.b_2;

import com.garvidor.common.interfaces.IDisposable;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ob.f_2;
import ob.o_2;
import ob.u_2;

import sb.c_2;

/**
 * Keeps the last NTP time paired with its elapsedRealtime reading. The current time is that time
 * plus the uptime elapsed since.
 */
public final class AccurateTimeProvider implements TimeProvider, IDisposable {

	public final oe.a_2 client;

	public static final String[] ntpServers = {
		"time.google.com",
		"time.apple.com",
		"pool.ntp.org"
	};

	public final b_2<TimeSample> samples;
	public final c_2 subscription;

	public final ArrayList<InetAddress> addresses;
	/**
	 * Index into addresses. It moves to the next server on each NTP failure and wraps around.
	 */
	public int serverIndex = 0;

	public AccurateTimeProvider() {
		this.addresses = new ArrayList<>();
		client = new oe.a_2();
		// Seeded with the device clock so getTime has a sample before any NTP reply.
		this.samples = b_2.T0(new TimeSample(System.currentTimeMillis(), SystemClock.elapsedRealtime()));

		// resolve the NTP servers first (retried after 5 seconds when none resolves),
		// then query them every 30 minutes, retrying failed queries after 5 seconds
		this.subscription = ob.b_2.l(this::resolveServers)
				.r(completableUpstream -> completableUpstream
						.b0(throwable -> throwable instanceof IllegalArgumentException)
						.C(throwable -> f_2.c0(5L, TimeUnit.SECONDS, nc.a_2.a()))
				)
				.c(o_2.h0(0L, 30L, TimeUnit.MINUTES, nc.a_2.a())
						.j0(this::fetchNtpTime)
						.I(this::onNtpError)
						.v0(observable -> observable
								.W(throwable -> o_2.L0(5L, TimeUnit.SECONDS, nc.a_2.a()))
						)
				).E0(nc.a_2.c())
				.B0(this::onTimeReceived, throwable -> d4.b_2.d(throwable, "AccurateTimeProvider failed: %s", throwable.getMessage()));
	}

	private Long fetchNtpTime(Long aLong) throws IOException {
		return client.c(addresses.get(serverIndex)).b().d().p();
	}

	/**
	 * Resolves the NTP server names; throws an IllegalArgumentException when none could be resolved.
	 */
	private void resolveServers() {
		for (String server : ntpServers) {
			try {
				// Unresolvable names are skipped; the order of ntpServers sets the query order.
				addresses.add(InetAddress.getByName(server));
			} catch (Exception e) {
				d4.b_2.g(e, "AccurateTimeProvider name resolution failed: %s", e.getMessage());
			}
		}

		// Only IllegalArgumentException triggers the 5-second resolution retry, so the type
		// matters.
		if (addresses.isEmpty()) {
			throw new IllegalArgumentException();
		}
	}

	private void onTimeReceived(Long time) {
		// elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the pair
		// stays consistent.
		samples.accept(new TimeSample(time, SystemClock.elapsedRealtime()));
		d4.b_2.a("AccurateTimeProvider we have time: %s", time.toString());
	}

	/**
	 * Estimates the current time from the latest sample plus the time elapsed since it was taken.
	 * @return an instance of Date with the current approximated time.
	 */
	@Override
	public final u_2<Date> getTime() {
		return u_2.l(this::computeTime);
	}

	private u_2<Date> computeTime() {
		TimeSample sample = samples.U0();
		long time = sample.systemTime;
		long uptime = sample.uptime;

		long now = SystemClock.elapsedRealtime();
		// Example: sample time 1,000,000 at uptime 5,000 and now 8,000 give 1,003,000 ms.
		long d = now - uptime;

		return u_2.y(new Date(time + d));
	}

	private void onNtpError(Throwable throwable) {
		d4.b_2.g(throwable, "AccurateTimeProvider NTP failed: %s", throwable.getMessage());
		// move on to the next server
		serverIndex = ++serverIndex % addresses.size();
	}

	/**
	 * A wall-clock time in ms with the elapsedRealtime value recorded alongside it.
	 */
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
		if (subscription != null && !subscription.f()) {
			subscription.dispose();
		}
	}
}
