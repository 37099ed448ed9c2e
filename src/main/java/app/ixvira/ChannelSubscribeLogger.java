/*
 * Logs each channel-subscription callback at the Log.wtf level, with tag and message prefix taken
 * from a four-entry string table. The static block fills that table once on class load by
 * unpacking two masked strings, one after the other. Success and failure each add the channel name
 * to the message; the failure path does not log the exception.
 */
package app.ixvira;

import android.util.Log;

class ChannelSubscribeLogger extends Aslytic.DefaultOnSubcribeChannel {
    private static final String[] logStrings = new String[4];

    // Masked string table spread over two packed strings
    static {
        int count = unpack(logStrings, 0, "", 16, 24);
        // Starts at count so that entries from the second packed string follow those from the
        // first.
        unpack(logStrings, count, "", 15, 23);
    }

    final Aslytic aslytic;

    ChannelSubscribeLogger(Aslytic aslytic) {
        this.aslytic = aslytic;
    }

    @Override
    public void onSubcribeChannelSuccess(String name) {
        Log.wtf(logStrings[1], logStrings[0] + name);
    }

    @Override
    public void onSubcribeChannelFailure(String name, Exception e) {
        Log.wtf(logStrings[3], logStrings[2] + name);
    }

    // Each entry after the first is prefixed by a char holding its length
    private static int unpack(String[] out, int index, String packed, int length, int end) {
        int start = 0;
        if (packed.isEmpty())
            return index;
        // Worked example with made-up values length 3 and end 10: the first entry takes chars 0 to
        // 2, the char at 3 gives the next length, and that entry starts at 4; the loop stops once
        // an entry ends at or past end.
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
        for (int pos = 0; pos < chars.length; pos++)
            chars[pos] = (char) (chars[pos] ^ mask(pos % 7));
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0: return 79;
            case 1: return 93;
            case 2: return 106;
            case 3: return 15;
            case 4: return 92;
            case 5: return 33;
            default: return 89;
        }
    }
}
