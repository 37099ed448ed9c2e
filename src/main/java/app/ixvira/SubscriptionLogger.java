/*
 * RxJava consumer called with a Disposable when a subscription starts; it ignores the value and
 * writes one fixed Log.wtf line. Its tag and message come from a two-entry string table. The
 * static block fills that table once, on class load, by unpacking a single masked string with
 * starting length 33 and end 41.
 */
package app.ixvira;

import android.util.Log;

class SubscriptionLogger implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {
    private static final String[] logStrings = new String[2];

    // Masked string table, unmasked once on class load
    static {
        unpack(logStrings, 0, "", 33, 41);
    }

    final Aslytic aslytic;

    SubscriptionLogger(Aslytic aslytic) {
        this.aslytic = aslytic;
    }

    @Override
    public void accept(io.reactivex.disposables.Disposable value) {
        Log.wtf(logStrings[1], logStrings[0]);
    }

    // Each entry after the first is prefixed by a char holding its length
    private static int unpack(String[] out, int index, String packed, int length, int end) {
        int start = 0;
        if (packed.isEmpty())
            return index;
        while (true) {
            out[index++] = reveal(packed.substring(start, start + length));
            int next = start + length;
            if (next >= end)
                return index;
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        // Each char is XORed with mask(pos % 7), so the seven keys repeat; char 8 uses slot 1
        // again. Applying the same XOR a second time gives back the input, so one routine both
        // masks and unmasks.
        for (int pos = 0; pos < chars.length; pos++)
            chars[pos] = (char) (chars[pos] ^ mask(pos % 7));
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0: return 6;
            case 1: return 66;
            case 2: return 55;
            case 3: return 107;
            case 4: return 65;
            case 5: return 13;
            default: return 49;
        }
    }
}
