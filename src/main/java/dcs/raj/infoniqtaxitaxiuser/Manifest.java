/*
 * Holds the full name of the C2D_MESSAGE permission as a constant string.
 */
package dcs.raj.infoniqtaxitaxiuser;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "dcs.raj.infoniqtaxitaxiuser.permission.C2D_MESSAGE";
    }
}
