/*
 * Orders DNS SRV records for connection attempts. Records are grouped by priority in a TreeMap so
 * that lower priority numbers come first. Within each group, records are drawn one at a time at
 * random, with chances proportional to weight. findWeightedIndex maps a random point within the
 * running weight total to a record.
 */
package app.util3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.minidns.dnsname.DnsName;

import org.minidns.record.SRV;

public class WeightedOrder {
    // Counts the cumulative weights that do not exceed rnd, giving the chosen index.
    private static int findWeightedIndex(int[] sums, double rnd) {
        int cnt = 0;
        int length = sums.length;
        int index = 0;
        // The sums never decrease, so the count equals the first index whose sum exceeds rnd; sums
        // 10, 30, 30 with rnd 12 give 1.
        while (index < length && rnd >= sums[index]) {
            cnt++;
            index++;
        }
        return cnt;
    }

    public static List<SRV> orderRecords(Collection<SRV> recs) {
        // A single record pointing to the root name means the service is not available.
        if (recs.size() == 1 && recs.iterator().next().target.equals(DnsName.ROOT)) {
            return Collections.emptyList();
        }
        TreeMap<Integer, List<SRV>> prioMap = new TreeMap<>();
        for (SRV srvRecord : recs) {
            Integer prio = srvRecord.priority;
            List<SRV> list = prioMap.get(prio);
            if (list == null) {
                list = new LinkedList<>();
                prioMap.put(prio, list);
            }
            list.add(srvRecord);
        }
        List<SRV> res = new ArrayList<>(recs.size());
        for (List<SRV> sublist : prioMap.values()) {
            // Each pass rebuilds the running sums from the records still in the sublist and then
            // removes one, until the group is empty.
            while (true) {
                int sublistSize = sublist.size();
                if (sublistSize > 0) {
                    int i = 0;
                    int[] weightSums = new int[sublistSize];
                    boolean zeroWeight = true;
                    Iterator<SRV> it = sublist.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().weight > 0) {
                            zeroWeight = false;
                            break;
                        }
                    }
                    int sum = 0;
                    // When every weight is zero, each record counts with weight 1.
                    int weightModifier = zeroWeight ? 1 : 0;
                    for (SRV rec : sublist) {
                        sum += rec.weight + weightModifier;
                        weightSums[i++] = sum;
                    }
                    // For example, weights 10, 20 and 0 give sums 10, 30 and 30 with rnd in [0,
                    // 30), so the zero-weight record is drawn only once it is the last one left.
                    res.add(sublist.remove(sum == 0 ? (int) (Math.random() * sublistSize) : findWeightedIndex(weightSums, Math.random() * sum)));
                } else {
                    break;
                }
            }
        }
        return res;
    }
}
