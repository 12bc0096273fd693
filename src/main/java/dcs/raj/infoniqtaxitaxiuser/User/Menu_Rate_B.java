/*
 * Holds one location's name, id, latitude and longitude as strings. All four are set once through
 * the constructor and kept in package-visible fields.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

public class Menu_Rate_B {
    String location_name;
    String location_id;
    String locate_lat;
    String locate_long;

    public Menu_Rate_B(String location_name, String location_id, String locate_lat, String locate_long) {
        this.location_name = location_name;
        this.location_id = location_id;
        this.locate_lat = locate_lat;
        this.locate_long = locate_long;
    }
}
