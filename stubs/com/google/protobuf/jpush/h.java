// Stand-in for the protocol-buffer runtime bundled in the JPush push client (not served): the
// base of a message. A message without fields writes nothing and has size 0.
package com.google.protobuf.jpush;

import java.io.IOException;

public abstract class h {

    protected h() {
    }

    protected h(byte unused) {
    }

    /**
     * Writes the message's fields.
     */
    public void a(e output) throws IOException {
    }

    /**
     * The size of the message's fields in bytes.
     */
    public int c() {
        return 0;
    }
}
