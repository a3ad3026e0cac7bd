/*
 * Gathers raw GNSS navigation message payloads per satellite and turns complete sets into text
 * records. addMessage keys each message by a constellation letter plus satellite id and hands it
 * to that satellite's SatelliteEphemeris. That object slots the payload into a fixed list of
 * subframes and starts over when data goes stale, changes kind or arrives out of order.
 * collectChanges later walks every satellite, asks it for a record, and returns only those whose
 * first 100 characters differ from the last one returned for that key. Exporting a record marks
 * the satellite so that its next message clears the list, so calls to the two methods interleave
 * through the shared satellites and lastSent maps.
 */
package gnss.nav;

import android.annotation.TargetApi;
import android.location.GnssNavigationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NavMessageCache {
    /**
     * Keyed by tags such as "G5" or "CT3"; a value is created on the first message for its tag and
     * is not removed here.
     */
    public HashMap<String, SatelliteEphemeris> satellites = new HashMap<String, SatelliteEphemeris>();
    /**
     * Last record returned per tag, used by collectChanges to suppress repeats.
     */
    public HashMap<String, String> lastSent = new HashMap<String, String>();


    /**
     * Base time as year, month, day, hour, minute, second, from which toGpsTime counts weeks.
     */
    public static final double[] defaultEpoch = {1999.0, 8.0, 22.0, 0.0, 0.0, 0.0};

    public static class InstanceHolder {
        public static NavMessageCache instance = new NavMessageCache();
        static public NavMessageCache getInstance() {
            return instance;
        }
    }

    public NavMessageCache() {
        super();
    }

    public static NavMessageCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public static double[] getDefaultEpoch() {
        return defaultEpoch;
    }
    /**
     * Returns entries shaped "tag|seconds|subframes". Every ready satellite is asked for a record,
     * which marks it exported even when that record is then skipped as unchanged.
     */
    public ArrayList<String> collectChanges() {
        ArrayList<String> changes = new ArrayList<String>();
        Iterator iter = satellites.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String svid = (String) entry.getKey();
            SatelliteEphemeris ephemeris = (SatelliteEphemeris) entry.getValue();
            // Empty while the satellite still has unfilled slots.
            String change = ephemeris.toRecordString();
            if (change != null && change.length() != 0) {
                if (!lastSent.containsKey(svid)) {
                    lastSent.put(svid, change);
                } else {
                    String lastChange = lastSent.get(svid);
                    // compare only the first 100 characters of the records
                    String headpA = change.substring(0,100);
                    String headpB = lastChange.substring(0,100);
                    if (headpA.equals(headpB)) {
                        continue;
                    }
                    lastSent.put(svid, change);
                }
                changes.add(svid + "|" + change);
            }
        }

        return changes;
    }

    @TargetApi(24)
    public void addMessage(GnssNavigationMessage message, long now) {
        int svid = message.getSvid();
        int type = message.getType();

        // 1. compose tag from the constellation type
        String tag = "none";
        switch (type) {
            case GnssNavigationMessage.TYPE_GPS_L1CA:
                tag = "G";
                break;
            case GnssNavigationMessage.TYPE_GLO_L1CA:
                tag = "R";
                break;
            case GnssNavigationMessage.TYPE_GAL_I:
                tag = "E";
                break;
            case GnssNavigationMessage.TYPE_BDS_D1:
                tag = "CO";
                break;
            case GnssNavigationMessage.TYPE_BDS_D2:
                tag = "CT";
                break;
            default:
                break;
        }

        // 2. skip unsupported message types
        tag = tag + svid;
        // Any other type leaves "none" in the tag, for example "none7", so the message is dropped
        // here.
        if (tag.contains("none")) {
            return;
        }

        // 3. add message to the cache
        if (satellites == null) {
            return;
        }
        if(!satellites.containsKey(tag)) {
            SatelliteEphemeris ephemeris = new SatelliteEphemeris(svid, type);
            satellites.put(tag, ephemeris);
        }
        satellites.get(tag).applyMessage(message, now);
    }

    /**
     * Time as whole seconds plus a fractional part below one.
     */
    public class GpsTime{
        public int seconds;
        public double fraction;
        public GpsTime() {
            seconds = 0;
            fraction = 0.0;
        }
    }

    // Collects the navigation message subframes of one satellite
    public class SatelliteEphemeris {
        public int type;
        public int svid;
        /**
         * week, toe, toc and transmitTime are set only from Galileo pages through parseSubframe;
         * other constellations leave them at zero.
         */
        public int week;
        public double toe;
        public double toc;
        public double transmitTime;
        /**
         * For BeiDou D2, the slot number read from the payload of submessage 1.
         */
        public int iode;
        /**
         * One entry per expected subframe, holding "None" until filled, then the payload's signed
         * byte values joined by commas.
         */
        public ArrayList<String> subframes;
        public boolean ready;
        public boolean exported;
        /**
         * Assigned only in adjustWeek, so records of non-Galileo satellites carry 0 seconds.
         */
        public GpsTime timestamp;
        /**
         * Slots filled so far, in arrival order; appended only for BeiDou types.
         */
        public ArrayList<Integer> receivedIndices;

        public long lastTime;

        public SatelliteEphemeris(int svid, int type) {
            // At this point type is still 0, which matches none of the listed types, so this reset
            // leaves the list empty; the first applyMessage then sees the empty list, resets again
            // with the stored type and sizes the list.
            reset(svid, type);

            week = 0;
            toe = 0;
            toc = 0;
            transmitTime = 0;
            iode = 0;

            timestamp = new GpsTime();
        }

        // the subframe count is taken from the type stored before this call
        public final void reset(int svid, int type) {
            int n = 0;
            switch (this.type) {
                case GnssNavigationMessage.TYPE_GPS_L1CA:
                case GnssNavigationMessage.TYPE_GLO_L1CA:
                    n = 5;
                    break;
                case GnssNavigationMessage.TYPE_GAL_I:
                    n = 6;
                    break;
                case GnssNavigationMessage.TYPE_BDS_D1:
                    n = 3;
                    break;
                case GnssNavigationMessage.TYPE_BDS_D2:
                    n = 10;
                    break;
                default:
                    n = 0;
                    break;
            }

            // Existing lists are cleared in place, so the same list objects are reused across
            // resets.
            if (subframes != null) {
                subframes.clear();
            } else {
                subframes = new ArrayList<String>();
            }
            if (receivedIndices != null) {
                receivedIndices.clear();
            } else {
                receivedIndices = new ArrayList<Integer>();
            }
            for (int i = 0; i < n; i++) {
                subframes.add("None");
            }

            this.svid = svid;
            this.type = type;

            // Clearing exported here is what lets a new cycle start after toRecordString has set
            // it.
            exported = false;
            ready = false;

            lastTime = 0;
        }

        @TargetApi(24)
        public final String bytesToBinary(GnssNavigationMessage message) {
            StringBuilder builder = new StringBuilder();
            for (byte byteChar : message.getData()) {
                int bits = byteChar & 0xFF;
                String binary = Integer.toBinaryString(bits);
                builder.append(String.format("%8s", binary).replace(' ', '0'));
            }
            return builder.toString();
        }

        /**
         * True when the recorded slots are exactly 0, 1, 2 and so on in order, including when none
         * are recorded; [0, 2] fails at index 1.
         */
        public final boolean isSequential() {
            if (receivedIndices == null) {
                return false;
            }
            for (int i = 0; i < receivedIndices.size(); i++) {
                if (receivedIndices.get(i) != i) {
                    return false;
                }
            }
            return true;
        }
        @TargetApi(24)
        public final void applyMessage(GnssNavigationMessage message, long now) {
            int type = message.getType();
            int svid = message.getSvid();
            int mid = message.getSubmessageId();
            byte[] data = message.getData();
            // Starts over when more than 1200 units of now have passed since the last stored
            // payload, after an export, when the list is empty, or when the satellite or message
            // type differs.
            if (now - lastTime > 1200L || exported
                    || (subframes.size() == 0)
                    || (this.type != type)
                    || (svid != this.svid)) {
                reset(svid, type);
            }
            // BeiDou subframes have to arrive in order, otherwise start over
            if (type == GnssNavigationMessage.TYPE_BDS_D2
                    || type == GnssNavigationMessage.TYPE_BDS_D1) {
                // The check runs before the current slot is recorded, so an out-of-order slot is
                // still stored and only causes the reset on the following message; D1 submessage 2
                // arriving first records [1], and the next message clears the list.
                if (!isSequential()) {
                    reset(svid, type);
                }
            }

            // Reached for types with no slot count, whose payloads are never stored.
            if (subframes.size() == 0) {
                return;
            }
            // Submessage ids start at 1 except for Galileo, where they are used directly as
            // zero-based slots; GPS subframe 3 goes to slot 2.
            int adder = 1;
            if (this.type == GnssNavigationMessage.TYPE_GAL_I) {
                adder = 0;
            }
            if(this.type == GnssNavigationMessage.TYPE_BDS_D2) {
                // For D2 only submessage 1 is kept, and its slot is the four-bit value parseIode
                // reads: values 1 to 10 fill slots 0 to 9, while 0 and 11 to 15 fall to the range
                // check below.
                if (mid != 1) {
                    return;
                }
                String rawGlo = bytesToBitsStripped(message);
                parseIode(rawGlo);
                mid = iode;
            }
            // insert |data| to |List|
            int i = mid - adder;
            if (i < 0 || i >= subframes.size()) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            int j = 0;
            // Stores signed decimal byte values, so bytes 0x01 and 0xFF become "1,-1".
            for (byte byteChar : data) {
                if (j == 0) {
                    j = 1;
                } else {
                    builder.append(',');
                }
                builder.append(byteChar);
            }
            subframes.set(i, builder.toString());
            if (type == GnssNavigationMessage.TYPE_BDS_D1
                    || type == GnssNavigationMessage.TYPE_BDS_D2) {
                receivedIndices.add(i);
            }

            // Galileo pages also update week, toe, toc or transmit time for the timestamp.
            if (this.type == GnssNavigationMessage.TYPE_GAL_I) {
                parseSubframe(bytesToBinary(message));
            }
            updateReady();
            // Updated only once a payload is stored, so rejected messages do not extend the 1200
            // window.
            lastTime = now;
        }

        // drops the two leading bits of every fourth byte
        @TargetApi(24)
        public final String bytesToBitsStripped(GnssNavigationMessage message) {
            StringBuilder builder = new StringBuilder();
            int start = 0;
            for (byte byteData : message.getData()) {
                String bits = String.format("%8s", Integer.toBinaryString(byteData & 0xFF)).replace(' ', '0');
                if (0 == (start & 3)) {
                    bits = bits.substring(2, 8);
                }
                builder.append(bits);
                ++start;
            }
            return builder.toString();
        }

        /**
         * Ready only when the list has slots and none of them still holds "None".
         */
        public final void updateReady() {
            boolean flag = true;
            if (subframes.size() == 0) {
                flag = false;
            } else {
                for (int i = 0; i < subframes.size(); i++) {
                    String str = subframes.get(i);
                    if (str.contains("None")) {
                        flag = false;
                        break;
                    }
                }
            }
            if (flag) {
                ready = true;
            } else {
                ready = false;
            }
        }

        /**
         * Requires at least 234 bits. Bit 0 set with bit 120 clear takes bits 2–17 and 122–233,
         * and the reverse takes bits 2–113 and 122–137; both give 128 bits whose first six bits
         * are the word id. Ids 0, 1 and 4 update week and toe, toc, or transmit time; other ids
         * and other bit pairs are ignored.
         */
        public final void parseSubframe(String sf) {
            Character char0 = sf.charAt(0);
            Character char1 = sf.charAt(120);
            String rawGPS = null;
            if (char0 == '1' && char1 == '0') {
                rawGPS = sf.substring(2, 18) + sf.substring(122, 234);
            } else if (char0 == '0' && char1 == '1') {
                rawGPS = sf.substring(2, 114) + sf.substring(122, 138);
            } else {
                return;
            }

            int id = Integer.parseInt(rawGPS.substring(0, 6), 2);
            if (id == 0) {
                parseWeekAndToe(rawGPS);
            } else if (id == 1) {
                parseToc(rawGPS);
            } else if (id == 4) {
                parseTransmitTime(rawGPS);
            }
        }

        public final void parseWeekAndToe(String rawGPS) {
            // Within the 128-bit word: 12 bits at 96 for week, 20 bits at 108 for toe.
            this.week = Integer.parseInt(rawGPS.substring(96, 108), 2);
            this.toe = Long.parseLong(rawGPS.substring(108,128), 2);
        }

        public final void parseToc(String rawGPS) {
            // Fourteen bits at offset 16, in units of 60 seconds, so a field value of 5 gives 300.
            this.toc = Long.parseLong(rawGPS.substring(16, 30), 2) * 60.0d;
        }

        public final void parseIode(String rawGlo) {
            this.iode = Integer.parseInt(rawGlo.substring(42, 46), 2);
        }

        public final void parseTransmitTime(String rawGPS) {
            // Fourteen bits at offset 54, also in units of 60 seconds.
            this.transmitTime = Long.parseLong(rawGPS.substring(54, 68), 2) * 60L;
        }

        /**
         * Compares toc with toe on the same week and moves the week by one when they lie more than
         * half a week (302400 s) apart, then stamps the transmit time on that week; toe 600000
         * with toc 60 gives -599940, so week grows by one.
         */
        public final void adjustWeek() {
            GpsTime startTime = toGpsTime(week, toe);
            GpsTime stopTime = toGpsTime(week, toc);
            // compute time difference
            double timeDiff = (stopTime.seconds - startTime.seconds);
            timeDiff += (stopTime.fraction - startTime.fraction);
            // check threshold
            if (timeDiff > 60 * 60 * 24 * 7 / 2) {
                week = week - 1;
            } else if (timeDiff < -60 * 60 * 24 * 7 / 2) {
                week = week + 1;
            }
            timestamp = toGpsTime(week, transmitTime);
        }

        /**
         * Adds week times 604800 plus the whole seconds of sow to the base time; sow beyond ±1e9
         * counts as 0, and fraction keeps the rest, so sow 12.5 adds 12 s with fraction 0.5.
         */
        public final GpsTime toGpsTime(int week, double sow) {
            GpsTime result = dateToGpsTime(NavMessageCache.getDefaultEpoch());
            if (sow < -1000000000.0 || 1000000000.0 < sow) {
                sow = 0.0;
            }
            int sec = (int) sow;
            result.seconds += 86400 * 7 * week + sec;
            result.fraction = sow - sec;
            return result;
        }

        public final GpsTime dateToGpsTime(double[] time) {

            // Day of year on which each month starts in a non-leap year.
            int[] mday = { 1, 32, 60, 91, 121, 152, 182, 213, 244, 274,
                    305, 335 };
            GpsTime result = new GpsTime();

            int year = (int) time[0];
            int month = (int) time[1];
            int day = (int) time[2];

            // Years outside 1970–2099 or months outside 1–12 give a zero time. Otherwise days adds
            // one day per leap year already passed and one more from March of a leap year: year
            // 1972, month 3, day 1 gives 730 + 0 + 60 + 1 - 2 + 1 = 790.
            if (year < 1970 || 2099 < year || month < 1 || 12 < month) {
                return result;
            }

            // compute days since 1970-01-01
            int days = (year - 1970) * 365 + (year - 1969) / 4 + mday[month - 1]
                    + day - 2 + ((year % 4 == 0 && month >= 3) ? 1 : 0);
            int sec = (int) (Math.floor(time[5]));
            // Hours and minutes are cast to whole numbers; only the seconds field keeps a
            // fraction.
            result.seconds = days * 86400 + (int) time[3] * 3600 + (int) time[4] * 60 + sec;
            result.fraction = time[5] - sec;
            return result;
        }

        /**
         * Produces "seconds|slot0,slot1,…", where each slot is itself comma-separated, so slot
         * boundaries are not marked. Setting exported makes the next applyMessage start a new
         * cycle.
         */
        public final String toRecordString() {
            StringBuilder builder = new StringBuilder();
            if (ready == false) {
                return builder.toString();
            }

            if (type == GnssNavigationMessage.TYPE_GAL_I) {
                adjustWeek();
            }

            builder.append(timestamp.seconds);
            builder.append('|');
            int first = 1;
            for (int i = 0; i < subframes.size(); i++) {
                if (first != 0) {
                    first = 0;
                } else {
                    builder.append(',');
                }
                builder.append(subframes.get(i));
            }
            exported = true;
            return builder.toString();
        }
    }
}
