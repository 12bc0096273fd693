/*
 * Holds one tariff row of car type, tariff text and booking label, with a getter and setter for
 * each and a toString listing all three. The no-argument constructor leaves every field null.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

public class Long_Tariff_B {
    String Car_type;
    String Tariff;
    /**
     * Stored and printed by toString, but the list adapter reads only car type and tariff.
     */
    String Booking;

    public Long_Tariff_B() {
    }

    public Long_Tariff_B(String car_type, String tariff, String booking) {
        Car_type = car_type;
        Tariff = tariff;
        Booking = booking;
    }

    public String getCar_type() {
        return Car_type;
    }

    public void setCar_type(String car_type) {
        Car_type = car_type;
    }

    public String getTariff() {
        return Tariff;
    }

    public void setTariff(String tariff) {
        Tariff = tariff;
    }

    public String getBooking() {
        return Booking;
    }

    public void setBooking(String booking) {
        Booking = booking;
    }

    @Override
    public String toString() {
        return "Long_Tariff_B{" +
                "Car_type='" + Car_type + '\'' +
                ", Tariff='" + Tariff + '\'' +
                ", Booking='" + Booking + '\'' +
                '}';
    }
}
