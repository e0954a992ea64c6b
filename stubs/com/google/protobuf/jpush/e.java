// Stand-in for the protocol-buffer runtime bundled in the JPush push client (not served): the
// output of a message. A message field is written as its tag (field number, wire type 2), its
// length as a varint, then its own fields.
package com.google.protobuf.jpush;

import java.io.IOException;
import java.io.OutputStream;

public final class e {
    private final OutputStream out;

    public e(OutputStream out) {
        this.out = out;
    }

    public void a(int field, h message) throws IOException {
        writeVarint(field << 3 | 2);
        writeVarint(message.c());
        message.a(this);
    }

    /**
     * The bytes a(field, message) writes.
     */
    public static int b(int field, h message) {
        int size = message.c();
        return varintSize(field << 3 | 2) + varintSize(size) + size;
    }

    private void writeVarint(int value) throws IOException {
        while ((value & ~0x7f) != 0) {
            out.write(value & 0x7f | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7f) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
