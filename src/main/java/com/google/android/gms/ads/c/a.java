/*
 * Declares seven int constants inside a nested class. Each is assigned once in the static
 * initializer, and the values are consecutive, so each is exactly one greater than the one before.
 */
package com.google.android.gms.ads.c;

public final class a {
    public static final class a_2 {
        public static final int s1;
        public static final int s2;
        public static final int s3;
        public static final int s4;
        public static final int s5;
        public static final int s6;
        public static final int s7;

        static {
            s1 = 2131624095;
            s2 = 2131624096;
            s3 = 2131624097;
            s4 = 2131624098;
            s5 = 2131624099;
            s6 = 2131624100;
            s7 = 2131624101;
        }
    }
}
