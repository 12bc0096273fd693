/*
 * Plain holder for one rate card row: three text fields for cab type, shift and rate, read by the
 * rate list adapter through its getters.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

public class All_rate_B {

    String cab_type;
    String shift;
    String rate;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public All_rate_B() {
    }

    public All_rate_B(String cab_type, String shift, String rate) {
        this.cab_type = cab_type;
        this.shift = shift;
        this.rate = rate;
    }

    public String getCab_type() {
        return cab_type;
    }

    public void setCab_type(String cab_type) {
        this.cab_type = cab_type;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }


    @Override
    public String toString() {
        // Debug text with each field in quotes; a null field prints as null.
        return "All_rate_B{" +
                "cab_type='" + cab_type + '\'' +
                ", shift='" + shift + '\'' +
                ", rate='" + rate + '\'' +
                '}';
    }
}
