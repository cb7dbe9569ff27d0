/*
 * Points every NTP server of AccurateTimeProvider at loopback and checks that getTime then follows
 * the device clock. Its result must equal the wall time at construction plus the 10 s that
 * Robolectric's clock is advanced. The static server array is copied first and restored in
 * finally.
 */
package app.time;

import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccurateTimeProviderTest {

    @Test
    public void withoutNtpServerGivesDeviceClock() {
        // Loopback only: no NTP server answers there, and no traffic leaves the machine.
        String[] servers = AccurateTimeProvider.ntpServers.clone();
        Arrays.fill(AccurateTimeProvider.ntpServers, "127.0.0.1");
        // Starts as null so finally disposes only a provider that was actually constructed.
        AccurateTimeProvider provider = null;
        try {
            long before = System.currentTimeMillis();
            provider = new AccurateTimeProvider();
            long after = System.currentTimeMillis();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

            long time = provider.getTime().blockingGet().getTime();

            // For example, before=1000 and after=1005 allow a time from 11000 to 11005. The
            // bracket absorbs the time construction took.
            assertTrue(time >= before + 10_000 && time <= after + 10_000);
        } finally {
            if (provider != null) {
                provider.dispose();
            }
            System.arraycopy(servers, 0, AccurateTimeProvider.ntpServers, 0, servers.length);
        }
    }
}
