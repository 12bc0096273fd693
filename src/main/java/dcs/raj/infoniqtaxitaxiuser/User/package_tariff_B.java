/*
 * Holds one row of package tariff data as four strings: car type, package hours, tariff and a
 * booking value. The row is filled through the four-argument constructor or the setters and read
 * back through the getters, and nothing is parsed or checked.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

public class package_tariff_B {
    String car_type,package_hours,tariff,Bookingnow;

    // constructor
    public package_tariff_B() {
    }

    // constructor
    public package_tariff_B(String car_type, String package_hours, String tariff, String bookingnow) {
        this.car_type = car_type;
        this.package_hours = package_hours;
        this.tariff = tariff;
        // No this. is needed here because the field Bookingnow and the parameter bookingnow differ
        // in case.
        Bookingnow = bookingnow;
    }

    //get&set

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getPackage_hours() {
        return package_hours;
    }

    public void setPackage_hours(String package_hours) {
        this.package_hours = package_hours;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public String getBookingnow() {
        return Bookingnow;
    }

    public void setBookingnow(String bookingnow) {
        Bookingnow = bookingnow;
    }

    @Override
    public String toString() {
        // Lists all four fields by name for logging; a null field prints as null.
        return "package_tariff_B{" +
                "car_type='" + car_type + '\'' +
                ", package_hours='" + package_hours + '\'' +
                ", tariff='" + tariff + '\'' +
                ", Bookingnow='" + Bookingnow + '\'' +
                '}';
    }
}
