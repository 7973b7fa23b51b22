/*
 * Exposes the app's permission name as a string constant, nested under a permission class.
 */
package com.galratix.games.striker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galratix.games.striker.permission.C2D_MESSAGE";
    }
}
