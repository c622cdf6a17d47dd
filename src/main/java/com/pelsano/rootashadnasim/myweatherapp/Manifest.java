/*
 * Holds the full name of this package's C2D_MESSAGE permission as a constant.
 */
package com.pelsano.rootashadnasim.myweatherapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelsano.rootashadnasim.myweatherapp.permission.C2D_MESSAGE";
    }
}
