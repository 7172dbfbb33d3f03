/*
 * Splits a GPP string on tildes and decodes the header from base64url into a string of '0' and '1'
 * characters. It then walks the header's section-id list to find which tilde segment holds section
 * 7. That segment's core, the part before its first dot, is decoded the same way and two bits at
 * offset 18 are read. A one-element int array is the shared read cursor that readInt and
 * readFibonacci advance. Any RuntimeException, such as reading past a bit string's end, ends in
 * false.
 */
package io.adn.sdk.internal;

/**
 * Reads the US sale opt-out from a GPP string (IABGPP_HDR_GppString): the SaleOptOut field of the
 * US National section (id 7) is 1 when the user opted out.
 */
public final class GppDoNotSellParser {
    /**
     * A character's index in this alphabet is its 6-bit value.
     */
    private static final String BASE64_URL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final int US_NATIONAL_SECTION = 7;
    /**
     * Bit offset in the decoded section core where the two-bit opt-out field starts.
     */
    private static final int SALE_OPT_OUT_BIT = 18;

    public boolean parse(String gppString) {
        if (gppString == null || gppString.isEmpty()) {
            return false;
        }
        try {
            String[] sections = gppString.split("~");
            String header = bits(sections[0]);
            // Type (6 bits), version (6 bits), then the section ids as a Fibonacci range.
            int[] position = {12};
            // The id list opens with a 12-bit entry count read from bit 12, which leaves the
            // cursor at bit 24.
            int entries = readInt(header, position, 12);
            int last = 0;
            int index = 0;
            for (int i = 0; i < entries; i++) {
                // One flag bit per entry: 1 means a start-to-end range, and 0 means a single id.
                boolean isRange = header.charAt(position[0]++) == '1';
                // Ids are delta-coded: start is the previous entry's end plus a Fibonacci-coded
                // offset. For example, last 2 and offset 5 give 7.
                int start = last + readFibonacci(header, position);
                int end = isRange ? start + readFibonacci(header, position) : start;
                // index counts ids in header order. The id at index n lives in tilde segment n+1,
                // because segment 0 is the header.
                for (int id = start; id <= end; id++, index++) {
                    if (id == US_NATIONAL_SECTION && index + 1 < sections.length) {
                        String core = bits(sections[index + 1].split("\\.")[0]);
                        // At least 20 bits are required so that reading bits 18 and 19 stays in
                        // range. Only the value 1 yields true, while 0, 2 or 3 yield false.
                        return core.length() > SALE_OPT_OUT_BIT + 1
                                && readInt(core, new int[] {SALE_OPT_OUT_BIT}, 2) == 1;
                    }
                }
                // The next entry's offset is measured from this entry's end.
                last = end;
            }
        } catch (RuntimeException ignored) {
            // A malformed string gives no opt-out.
        }
        return false;
    }

    /**
     * Expands each character to exactly six left-padded bit characters, so 'B' (value 1) becomes
     * 000001. A character outside the alphabet throws, which parse turns into false.
     */
    private static String bits(String base64Url) {
        StringBuilder out = new StringBuilder();
        for (char c : base64Url.toCharArray()) {
            int value = BASE64_URL.indexOf(c);
            if (value < 0) {
                throw new IllegalArgumentException("not base64url: " + c);
            }
            String b = Integer.toBinaryString(value);
            out.append("000000", 0, 6 - b.length()).append(b);
        }
        return out.toString();
    }

    private static int readInt(String bits, int[] position, int length) {
        // Reads length bits as an unsigned number, most significant first, then moves the cursor
        // past them. The substring call throws if the read would pass the end.
        int value = Integer.parseInt(bits.substring(position[0], position[0] + length), 2);
        position[0] += length;
        return value;
    }

    /**
     * Fibonacci decode: the k-th bit adds the k-th term of 1, 2, 3, 5, 8 and so on. Two 1 bits in
     * a row end the code, and the second of them adds nothing. For example, 1011 gives 1 + 3 = 4,
     * and 0011 gives 3.
     */
    private static int readFibonacci(String bits, int[] position) {
        int value = 0;
        int previous = 1;
        int current = 1;
        boolean lastWasOne = false;
        // No bound but the string's end; charAt throws there, and parse catches it.
        while (true) {
            boolean one = bits.charAt(position[0]++) == '1';
            if (one && lastWasOne) {
                return value;
            }
            if (one) {
                value += current;
            }
            lastWasOne = one;
            int next = previous + current;
            previous = current;
            current = next;
        }
    }
}
