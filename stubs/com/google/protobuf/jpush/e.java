// Stand-in for the protocol-buffer runtime bundled in the JPush push client (not served): the
// output of a message, with the two members ab.java in cn.jpush.a.a names. Nothing in the app
// writes a message, so it writes nothing and counts no bytes.
package com.google.protobuf.jpush;

public final class e {

    /**
     * Writes a message field: here, nothing.
     */
    public void a(int field, h message) {
    }

    /**
     * The bytes a(field, message) writes: none.
     */
    public static int b(int field, h message) {
        return 0;
    }
}
