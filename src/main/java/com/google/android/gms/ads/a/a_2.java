/*
 * Holds seven int constants, with no methods or mutable state.
 */
package com.google.android.gms.ads.a;

public final class a_2 {
    public static final class a_3 {
        /**
         * Values rise by one from s1 to s7; as compile-time constants, readers inline them when
         * compiled.
         */
        public static final int s1 = 2131492912;
        public static final int s2 = 2131492913;
        public static final int s3 = 2131492914;
        public static final int s4 = 2131492915;
        public static final int s5 = 2131492916;
        public static final int s6 = 2131492917;
        public static final int s7 = 2131492918;
    }
}
