/*
 * Plain data holder for one rate-card row: an id, a location id, a shift type and four values for
 * distance and price. All are kept as strings exactly as given, with no parsing or checks. Objects
 * are either made empty and filled with the setters, or built in one call with the seven-argument
 * constructor.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

public class U_Rate_Card_B {
    String id;
    String location_id;
    String shift_type;
    String base_km;
    String base_km_price;
    String km_price;
    String waiting_price;

    /**
     * Leaves every field null until a setter fills it.
     */
    public U_Rate_Card_B() {

    }

    /**
     * Arguments follow the field order. Because every parameter is a String, passing them in
     * another order compiles and swaps the values without warning.
     */
    public U_Rate_Card_B(String id, String location_id, String shift_type, String base_km, String base_km_price, String km_price, String waiting_price) {
        this.id = id;
        this.location_id = location_id;
        this.shift_type = shift_type;
        this.base_km = base_km;
        this.base_km_price = base_km_price;
        this.km_price = km_price;
        this.waiting_price = waiting_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getShift_type() {
        return shift_type;
    }

    public void setShift_type(String shift_type) {
        this.shift_type = shift_type;
    }

    public String getBase_km() {
        return base_km;
    }

    public void setBase_km(String base_km) {
        this.base_km = base_km;
    }

    public String getBase_km_price() {
        return base_km_price;
    }

    public void setBase_km_price(String base_km_price) {
        this.base_km_price = base_km_price;
    }

    public String getKm_price() {
        return km_price;
    }

    public void setKm_price(String km_price) {
        this.km_price = km_price;
    }

    public String getWaiting_price() {
        return waiting_price;
    }

    public void setWaiting_price(String waiting_price) {
        this.waiting_price = waiting_price;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "U_Rate_Card_B{" +
                "id='" + id + '\'' +
                ", location_id='" + location_id + '\'' +
                ", shift_type='" + shift_type + '\'' +
                ", base_km='" + base_km + '\'' +
                ", base_km_price='" + base_km_price + '\'' +
                ", km_price='" + km_price + '\'' +
                ", waiting_price='" + waiting_price + '\'' +
                '}';
    }
}
