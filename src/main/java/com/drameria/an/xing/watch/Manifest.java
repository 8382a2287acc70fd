/*
 * Holds three custom permission names as public string constants, grouped under a nested class
 * named permission.
 */
package com.drameria.an.xing.watch;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.drameria.an.xing.xhk.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.drameria.an.xing.xhk.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.drameria.an.xing.xhk.permission.MIPUSH_RECEIVE";
    }
}
