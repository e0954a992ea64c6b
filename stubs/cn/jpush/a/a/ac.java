// Stand-in for the message classes of the JPush push client (not served) that ab.java in this
// package names: ac, the builder of ab, and the 26 message types ab holds, each a message with
// no fields of its own whose a() gives its default instance. Nothing in the app uses them.
package cn.jpush.a.a;

final class ac {

    static ac access$3200() {
        return new ac();
    }

    /**
     * Fills the builder from a prototype; there is nothing to keep, as nothing is built.
     */
    ac a(ab prototype) {
        return this;
    }
}

final class bl extends com.google.protobuf.jpush.h {
    private static final bl DEFAULT = new bl();

    static bl a() {
        return DEFAULT;
    }
}

final class bn extends com.google.protobuf.jpush.h {
    private static final bn DEFAULT = new bn();

    static bn a() {
        return DEFAULT;
    }
}

final class bi extends com.google.protobuf.jpush.h {
    private static final bi DEFAULT = new bi();

    static bi a() {
        return DEFAULT;
    }
}

final class be extends com.google.protobuf.jpush.h {
    private static final be DEFAULT = new be();

    static be a() {
        return DEFAULT;
    }
}

final class d extends com.google.protobuf.jpush.h {
    private static final d DEFAULT = new d();

    static d a() {
        return DEFAULT;
    }
}

final class h extends com.google.protobuf.jpush.h {
    private static final h DEFAULT = new h();

    static h a() {
        return DEFAULT;
    }
}

final class j extends com.google.protobuf.jpush.h {
    private static final j DEFAULT = new j();

    static j a() {
        return DEFAULT;
    }
}

final class o extends com.google.protobuf.jpush.h {
    private static final o DEFAULT = new o();

    static o a() {
        return DEFAULT;
    }
}

final class s extends com.google.protobuf.jpush.h {
    private static final s DEFAULT = new s();

    static s a() {
        return DEFAULT;
    }
}

final class m extends com.google.protobuf.jpush.h {
    private static final m DEFAULT = new m();

    static m a() {
        return DEFAULT;
    }
}

final class q extends com.google.protobuf.jpush.h {
    private static final q DEFAULT = new q();

    static q a() {
        return DEFAULT;
    }
}

final class u_2 extends com.google.protobuf.jpush.h {
    private static final u_2 DEFAULT = new u_2();

    static u_2 a() {
        return DEFAULT;
    }
}

final class ba extends com.google.protobuf.jpush.h {
    private static final ba DEFAULT = new ba();

    static ba a() {
        return DEFAULT;
    }
}

final class aq extends com.google.protobuf.jpush.h {
    private static final aq DEFAULT = new aq();

    static aq a() {
        return DEFAULT;
    }
}

final class bc extends com.google.protobuf.jpush.h {
    private static final bc DEFAULT = new bc();

    static bc a() {
        return DEFAULT;
    }
}

final class ay extends com.google.protobuf.jpush.h {
    private static final ay DEFAULT = new ay();

    static ay a() {
        return DEFAULT;
    }
}

final class b extends com.google.protobuf.jpush.h {
    private static final b DEFAULT = new b();

    static b a() {
        return DEFAULT;
    }
}

final class f extends com.google.protobuf.jpush.h {
    private static final f DEFAULT = new f();

    static f a() {
        return DEFAULT;
    }
}

final class af extends com.google.protobuf.jpush.h {
    private static final af DEFAULT = new af();

    static af a() {
        return DEFAULT;
    }
}

final class bp extends com.google.protobuf.jpush.h {
    private static final bp DEFAULT = new bp();

    static bp a() {
        return DEFAULT;
    }
}

final class am extends com.google.protobuf.jpush.h {
    private static final am DEFAULT = new am();

    static am a() {
        return DEFAULT;
    }
}

final class aw extends com.google.protobuf.jpush.h {
    private static final aw DEFAULT = new aw();

    static aw a() {
        return DEFAULT;
    }
}

final class ak extends com.google.protobuf.jpush.h {
    private static final ak DEFAULT = new ak();

    static ak a() {
        return DEFAULT;
    }
}

final class au extends com.google.protobuf.jpush.h {
    private static final au DEFAULT = new au();

    static au a() {
        return DEFAULT;
    }
}

final class ai extends com.google.protobuf.jpush.h {
    private static final ai DEFAULT = new ai();

    static ai a() {
        return DEFAULT;
    }
}

final class as extends com.google.protobuf.jpush.h {
    private static final as DEFAULT = new as();

    static as a() {
        return DEFAULT;
    }
}
