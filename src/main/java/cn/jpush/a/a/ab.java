/*
 * Holds a message of 26 optional sub-message fields, each marked present by its own bit in b_3,
 * with a has-check that tests the bit and a getter that returns the field. Serializing first calls
 * c(), which adds up the encoded size of every present field and caches it in D, and then writes
 * each present field under its field number in bit order. New instances are built through the
 * builder type ac. The static default instance has every field set to its type's a() default but
 * no bit set, so every has-check on it returns false.
 */
package cn.jpush.a.a;

import java.io.IOException;

public final class ab extends com.google.protobuf.jpush.h
{
    private static final ab a;
	// bits mark which of the fields below are set
	int b_3;
	/**
	 * In declaration order, c through B use bits 0x1 up to 0x2000000 (one per field, 26 in all)
	 * and field numbers 1 to 16, then 18, 19, 20, 23 and 31 to 36.
	 */
	bl c;
	bn d_3;
	bi e_2;
	be f_2;
	d g;
	h h_2;
	j i;
	o j_3;
	s k;
	m l;
	q m_2;
	u_2 n;
	ba o_2;
	aq p;
	bc q_2;
	ay r;
	b s_2;
	f t;
	af u;
	bp v;
	am w;
	aw x;
	ak y;
	au z;
	ai A;
	as B;
    // -1 until checked, then 1 for initialized
    private byte C = -1;
    // cached serialized size, -1 until computed
    private int D = -1;

    /**
     * Only the superclass constructor runs, with a zero byte; nothing is read from the builder
     * here, so b_3 starts at 0 and C and D at -1.
     */
    private ab(ac builder) {
        super((byte) 0);
    }

    /**
     * The byte argument is ignored; it only gives this package-visible overload a signature
     * distinct from the private constructor.
     */
    ab(ac builder, byte unused) {
        this(builder);
    }

    /**
     * Within this class it is called only by the static block, to make the default instance.
     */
    private ab() {}
    
    /**
     * Presence check for B, the last field: bit 0x2000000, written as field 36. It is named aa
     * because ab is the getter for B.
     */
    public final boolean aa() {
        return (this.b_3 & 0x2000000) == 0x2000000;
    }
    
    /**
     * Returns the one shared default instance built in the static block, not a new object.
     */
    public static ab a() {
        return a;
    }

    static {
        // Filling every field with its type's default lets the default instance's getters return
        // non-null values while b_3 stays 0.
        a = new ab();
        a.c = bl.a();
        a.d_3 = bn.a();
        a.e_2 = bi.a();
        a.f_2 = be.a();
        a.g = d.a();
        a.h_2 = h.a();
        a.i = j.a();
        a.j_3 = o.a();
        a.k = s.a();
        a.l = m.a();
        a.m_2 = q.a();
        a.n = u_2.a();
        a.o_2 = ba.a();
        a.p = aq.a();
        a.q_2 = bc.a();
        a.r = ay.a();
        a.s_2 = b.a();
        a.t = f.a();
        a.u = af.a();
        a.v = bp.a();
        a.w = am.a();
        a.x = aw.a();
        a.y = ak.a();
        a.z = au.a();
        a.A = ai.a();
        a.B = as.a();
    }

    /**
     * Makes a fresh builder and passes the prototype to that builder's a method.
     */
    public static ac a(ab prototype) {
        return ad().a(prototype);
    }

    /**
     * Gets a new builder from a static accessor on ac.
     */
    public static ac ad() {
        return ac.access$3200();
    }

    /**
     * Presence check for c, bit 0x1, which is written as field 1.
     */
    public final boolean b() {
        return (this.b_3 & 0x1) == 0x1;
    }

    public final bl d() {
        return this.c;
    }

    public final boolean e() {
        return (this.b_3 & 0x2) == 0x2;
    }

    public final bn f() {
        return this.d_3;
    }

    public final boolean g() {
        return (this.b_3 & 0x4) == 0x4;
    }

    public final bi h() {
        return this.e_2;
    }

    public final boolean i() {
        return (this.b_3 & 0x8) == 0x8;
    }

    public final be j() {
        return this.f_2;
    }

    public final boolean k() {
        return (this.b_3 & 0x10) == 0x10;
    }

    public final d l() {
        return this.g;
    }

    public final boolean m() {
        return (this.b_3 & 0x20) == 0x20;
    }

    public final h n() {
        return this.h_2;
    }

    public final boolean o() {
        return (this.b_3 & 0x40) == 0x40;
    }

    public final j p() {
        return this.i;
    }

    public final boolean q() {
        return (this.b_3 & 0x80) == 0x80;
    }

    public final o r() {
        return this.j_3;
    }

    public final boolean s() {
        return (this.b_3 & 0x100) == 0x100;
    }

    public final s t() {
        return this.k;
    }

    public final boolean u() {
        return (this.b_3 & 0x200) == 0x200;
    }

    public final m v() {
        return this.l;
    }

    public final boolean w() {
        return (this.b_3 & 0x400) == 0x400;
    }

    public final q x() {
        return this.m_2;
    }

    public final boolean y() {
        return (this.b_3 & 0x800) == 0x800;
    }

    public final u_2 z() {
        return this.n;
    }

    public final boolean A() {
        return (this.b_3 & 0x1000) == 0x1000;
    }

    public final ba B() {
        return this.o_2;
    }

    public final boolean C() {
        return (this.b_3 & 0x2000) == 0x2000;
    }

    public final aq D() {
        return this.p;
    }

    public final boolean E() {
        return (this.b_3 & 0x4000) == 0x4000;
    }

    public final bc F() {
        return this.q_2;
    }

    public final boolean G() {
        return (this.b_3 & 0x8000) == 0x8000;
    }

    public final ay H() {
        return this.r;
    }

    /**
     * Bit 0x10000 belongs to s_2, which is written as field 18; no field here uses number 17.
     */
    public final boolean I() {
        return (this.b_3 & 0x10000) == 0x10000;
    }

    public final b J() {
        return this.s_2;
    }

    public final boolean K() {
        return (this.b_3 & 0x20000) == 0x20000;
    }

    public final f L() {
        return this.t;
    }

    public final boolean M() {
        return (this.b_3 & 0x40000) == 0x40000;
    }

    public final af N() {
        return this.u;
    }

    /**
     * Bit 0x80000 belongs to v, written as field 23, the last one before the jump to 31.
     */
    public final boolean O() {
        return (this.b_3 & 0x80000) == 0x80000;
    }

    public final bp P() {
        return this.v;
    }

    public final boolean Q() {
        return (this.b_3 & 0x100000) == 0x100000;
    }

    public final am R() {
        return this.w;
    }

    public final boolean S() {
        return (this.b_3 & 0x200000) == 0x200000;
    }

    public final aw T() {
        return this.x;
    }

    public final boolean U() {
        return (this.b_3 & 0x400000) == 0x400000;
    }

    public final ak V() {
        return this.y;
    }

    public final boolean W() {
        return (this.b_3 & 0x800000) == 0x800000;
    }

    public final au X() {
        return this.z;
    }

    public final boolean Y() {
        return (this.b_3 & 0x1000000) == 0x1000000;
    }

    public final ai Z() {
        return this.A;
    }

    public final as ab() {
        return this.B;
    }

    public final boolean ac() {
        // C is a tri-state cache: -1 means not yet checked, and any other value is read back as
        // the answer.
        byte initialized = this.C;
        if (initialized != -1) {
            return initialized == 1;
        }
        // No sub-message is inspected, so the first call always stores 1 and returns true, and
        // later calls return that cached answer.
        this.C = 1;
        return true;
    }

    @Override
    public final void a(com.google.protobuf.jpush.e output)
                        throws IOException {
        // The return value is discarded; the call only makes sure the total size is computed and
        // cached in D before any field is written.
        c();
        if ((this.b_3 & 1) == 1) {
            output.a(1, this.c);
        }
        if ((this.b_3 & 2) == 2) {
            output.a(2, this.d_3);
        }
        if ((this.b_3 & 4) == 4) {
            output.a(3, this.e_2);
        }
        if ((this.b_3 & 8) == 8) {
            output.a(4, this.f_2);
        }
        if ((this.b_3 & 16) == 16) {
            output.a(5, this.g);
        }
        if ((this.b_3 & 32) == 32) {
            output.a(6, this.h_2);
        }
        if ((this.b_3 & 64) == 64) {
            output.a(7, this.i);
        }
        if ((this.b_3 & 128) == 128) {
            output.a(8, this.j_3);
        }
        if ((this.b_3 & 256) == 256) {
            output.a(9, this.k);
        }
        if ((this.b_3 & 512) == 512) {
            output.a(10, this.l);
        }
        if ((this.b_3 & 1024) == 1024) {
            output.a(11, this.m_2);
        }
        if ((this.b_3 & 2048) == 2048) {
            output.a(12, this.n);
        }
        if ((this.b_3 & 4096) == 4096) {
            output.a(13, this.o_2);
        }
        if ((this.b_3 & 8192) == 8192) {
            output.a(14, this.p);
        }
        if ((this.b_3 & 16384) == 16384) {
            output.a(15, this.q_2);
        }
        if ((this.b_3 & 32768) == 32768) {
            output.a(16, this.r);
        }
        if ((this.b_3 & 65536) == 65536) {
            // Bit 0x10000 is written as field 18, so bit positions and field numbers stop lining
            // up from here on.
            output.a(18, this.s_2);
        }
        if ((this.b_3 & 131072) == 131072) {
            output.a(19, this.t);
        }
        if ((this.b_3 & 262144) == 262144) {
            output.a(20, this.u);
        }
        if ((this.b_3 & 524288) == 524288) {
            output.a(23, this.v);
        }
        if ((this.b_3 & 1048576) == 1048576) {
            output.a(31, this.w);
        }
        if ((this.b_3 & 2097152) == 2097152) {
            output.a(32, this.x);
        }
        if ((this.b_3 & 4194304) == 4194304) {
            output.a(33, this.y);
        }
        if ((this.b_3 & 8388608) == 8388608) {
            output.a(34, this.z);
        }
        if ((this.b_3 & 16777216) == 16777216) {
            output.a(35, this.A);
        }
        if ((this.b_3 & 33554432) == 33554432) {
            output.a(36, this.B);
        }
    }

    @Override
    public final int c() {
        // A value other than -1 means the size was already computed, so the cached value is
        // returned and the fields are not walked again.
        int size = this.D;
        if (size != -1) {
            return size;
        }
        // Each present field adds its tagged encoded size under the same field number that a()
        // uses; for example, b_3 = 0x3 sums only the sizes of c as field 1 and d_3 as field 2.
        size = 0;
        if ((this.b_3 & 1) == 1) {
            size += com.google.protobuf.jpush.e.b(1, this.c);
        }
        if ((this.b_3 & 2) == 2) {
            size += com.google.protobuf.jpush.e.b(2, this.d_3);
        }
        if ((this.b_3 & 4) == 4) {
            size += com.google.protobuf.jpush.e.b(3, this.e_2);
        }
        if ((this.b_3 & 8) == 8) {
            size += com.google.protobuf.jpush.e.b(4, this.f_2);
        }
        if ((this.b_3 & 16) == 16) {
            size += com.google.protobuf.jpush.e.b(5, this.g);
        }
        if ((this.b_3 & 32) == 32) {
            size += com.google.protobuf.jpush.e.b(6, this.h_2);
        }
        if ((this.b_3 & 64) == 64) {
            size += com.google.protobuf.jpush.e.b(7, this.i);
        }
        if ((this.b_3 & 128) == 128) {
            size += com.google.protobuf.jpush.e.b(8, this.j_3);
        }
        if ((this.b_3 & 256) == 256) {
            size += com.google.protobuf.jpush.e.b(9, this.k);
        }
        if ((this.b_3 & 512) == 512) {
            size += com.google.protobuf.jpush.e.b(10, this.l);
        }
        if ((this.b_3 & 1024) == 1024) {
            size += com.google.protobuf.jpush.e.b(11, this.m_2);
        }
        if ((this.b_3 & 2048) == 2048) {
            size += com.google.protobuf.jpush.e.b(12, this.n);
        }
        if ((this.b_3 & 4096) == 4096) {
            size += com.google.protobuf.jpush.e.b(13, this.o_2);
        }
        if ((this.b_3 & 8192) == 8192) {
            size += com.google.protobuf.jpush.e.b(14, this.p);
        }
        if ((this.b_3 & 16384) == 16384) {
            size += com.google.protobuf.jpush.e.b(15, this.q_2);
        }
        if ((this.b_3 & 32768) == 32768) {
            size += com.google.protobuf.jpush.e.b(16, this.r);
        }
        if ((this.b_3 & 65536) == 65536) {
            size += com.google.protobuf.jpush.e.b(18, this.s_2);
        }
        if ((this.b_3 & 131072) == 131072) {
            size += com.google.protobuf.jpush.e.b(19, this.t);
        }
        if ((this.b_3 & 262144) == 262144) {
            size += com.google.protobuf.jpush.e.b(20, this.u);
        }
        if ((this.b_3 & 524288) == 524288) {
            size += com.google.protobuf.jpush.e.b(23, this.v);
        }
        if ((this.b_3 & 1048576) == 1048576) {
            size += com.google.protobuf.jpush.e.b(31, this.w);
        }
        if ((this.b_3 & 2097152) == 2097152) {
            size += com.google.protobuf.jpush.e.b(32, this.x);
        }
        if ((this.b_3 & 4194304) == 4194304) {
            size += com.google.protobuf.jpush.e.b(33, this.y);
        }
        if ((this.b_3 & 8388608) == 8388608) {
            size += com.google.protobuf.jpush.e.b(34, this.z);
        }
        if ((this.b_3 & 16777216) == 16777216) {
            size += com.google.protobuf.jpush.e.b(35, this.A);
        }
        if ((this.b_3 & 33554432) == 33554432) {
            size += com.google.protobuf.jpush.e.b(36, this.B);
        }
        // The total is stored so that later calls, including the one at the start of
        // serialization, return it directly.
        this.D = size;
        return size;
    }
}
