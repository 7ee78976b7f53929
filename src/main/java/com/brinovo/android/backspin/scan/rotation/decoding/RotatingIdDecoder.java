package com.brinovo.android.backspin.scan.rotation.decoding;

import java.util.Date;

public class RotatingIdDecoder {
    private long period;
    private long offset;

    /**
     * @param period in seconds
     * @param offset in seconds
     */
    public RotatingIdDecoder(long period, long offset) {
        this.period = period;
        this.offset = offset;
    }

    // signed distance from current to target on a ring of 8, in the range -3..4
    private static int wrapDelta(int current, int target) {
        return (target + 3 - current + 8) % 8 - 3;
    }

    /**
     * The top three bits of ts (13..15) pick a target 0..7 on the ring. E.g. version 15 (15 % 8 =
     * 7) with target 1 moves by 2 to 17.
     */
    public long advance(int ts, long currentVersion) {
        int delta = wrapDelta((int) (currentVersion % 8), (ts & 0xe000) >> 13);
        return currentVersion + delta;
    }

    /**
     * Whole periods since offset. E.g. 1000 s, offset 100 and period 60 give slot 15. A period of
     * 0 throws ArithmeticException.
     */
    public long slotOf(Date date) {
        return ((date.getTime() / 1000) - offset) / period;
    }

    // xors bytes 6..9 of the uuid with the given pair, leaving bits 13..15 of the lower half cleared
    public int[] decodePair(int ts, int version, byte[] uuid) {
        // Bytes 6..9 are combined big-endian, so uuid must hold at least 10 bytes.
        int uuidBytes = (uuid[9] & 0xff) | (uuid[8] & 0xFF) << 8 | (uuid[7] & 0xFF) << 16 | (uuid[6] & 0xFF) << 24;
        int decoded = (0xffff1fff & ((ts << 16) | (version))) ^ (0xffff1fff & uuidBytes);
        return new int[]{(decoded >> 16) & 0xFFFF, decoded & 0xFFFF};
    }
}
