/*
 * Plain data holder for one ride-history entry: a customer name, a date-time string, pickup and
 * destination place names or coordinates, trip type, rate, cab id and a click value, all stored
 * without checks or conversion. Three constructors fill different subsets of fields, and anything
 * a constructor skips keeps its default (null for strings, 0.0 for doubles) until a setter fills
 * it. Getters and setters read and write single fields with no shared state beyond the object
 * itself, and toString prints a partial view for logging.
 */
package dcs.raj.infoniqtaxitaxiuser.RidesHistory;

public class Comp_B {

    /**
     * Fields are package-private, so other classes in RidesHistory can read them directly without
     * the getters; rate and date_time stay strings, so no number or date parsing happens here.
     */
    String cus_name, date_time,cus_id,  cus_status, trip_type, pick_place, rate, dest_place, clickvalue,cabid;
    /**
     * When an object comes from any constructor other than the ten-argument one, these stay 0.0,
     * which cannot be told apart from a real coordinate of zero.
     */
    double pickup_lat, pickup_long,destin_lat,destin_long;
    /**
     * Every field keeps its default here, so callers must fill what they need through the setters.
     */
    public Comp_B() {
    }


    /**
     * Fills the place names, rate, clickvalue and cabid, while cus_id, cus_status and all four
     * coordinates stay unset.
     */
    public Comp_B(String cus_name, String date_time, String pick_place, String dest_place, String trip_type, String rate, String clickvalue, String cabid) {
        this.cus_name = cus_name;
        this.date_time = date_time;
        this.pick_place = pick_place;
        this.dest_place = dest_place;
        this.trip_type = trip_type;
        this.rate = rate;
        this.clickvalue = clickvalue;
        this.cabid = cabid;
    }

    /**
     * Sets only four fields; rate stays null, so toString then prints "rate=null".
     */
    public Comp_B(String cus_name, String date_time, String pick_place, String trip_type) {
        this.cus_name = cus_name;
        this.date_time = date_time;
        this.pick_place = pick_place;
        this.trip_type = trip_type;
    }

    /**
     * cus_lat and cus_long are stored as the pickup coordinates; pick_place, dest_place, clickvalue
     * and cabid stay null.
     */
    public Comp_B(String cus_name, String date_time, String cus_id, double cus_lat, double cus_long, String cus_status, double destin_lat, double destin_long, String trip_type, String rate) {
        this.cus_name = cus_name;
        this.date_time = date_time;
        this.cus_id = cus_id;
        this.pickup_lat = cus_lat;
        this.pickup_long = cus_long;
        this.cus_status = cus_status;
        this.destin_lat = destin_lat;
        this.destin_long = destin_long;
        this.trip_type = trip_type;
        this.rate = rate;
    }

    public String getCabid() {
        return cabid;
    }

    public void setCabid(String cabid) {
        this.cabid = cabid;
    }

    public String getCus_id() {
        return cus_id;
    }

    public void setCus_id(String cus_id) {
        this.cus_id = cus_id;
    }

    public String getCus_status() {
        return cus_status;
    }

    public void setCus_status(String cus_status) {
        this.cus_status = cus_status;
    }

    public double getPickup_lat() {
        return pickup_lat;
    }

    public void setPickup_lat(double pickup_lat) {
        this.pickup_lat = pickup_lat;
    }

    public double getPickup_long() {
        return pickup_long;
    }

    public void setPickup_long(double pickup_long) {
        this.pickup_long = pickup_long;
    }

    public double getDestin_lat() {
        return destin_lat;
    }

    public void setDestin_lat(double destin_lat) {
        this.destin_lat = destin_lat;
    }

    public double getDestin_long() {
        return destin_long;
    }

    public void setDestin_long(double destin_long) {
        this.destin_long = destin_long;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public String getCus_name()
    {
        return cus_name;
    }

    public void setCus_name(String cus_name)
    {
        this.cus_name = cus_name;
    }

    public String getDate_time()
    {
        return date_time;
    }

    /**
     * The parameter is named time but is stored in date_time, which getDate_time returns.
     */
    public void setDate_time(String time)
    {
        this.date_time = time;
    }

    public String getPick_place()
    {
        return pick_place;
    }
    public void setPick_place(String pick_place)
    {
        this.pick_place = pick_place;
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getDest_place() {
        return dest_place;
    }

    public void setDest_place(String dest_place) {
        this.dest_place = dest_place;
    }

    public String getClickvalue() {
        return clickvalue;
    }

    public void setClickvalue(String clickvalue) {
        this.clickvalue = clickvalue;
    }


    /**
     * Leaves out dest_place, clickvalue and cabid, and prints rate without quotes.
     */
    @Override
    public String toString() {
        // Doubles use Java's default formatting, so a pickup_lat of 12.5 prints as
        // "pickup_lat=12.5" and an unset one as "pickup_lat=0.0".
        return "Comp_B{" +
                "cus_name='" + cus_name + '\'' +
                ", date_time='" + date_time + '\'' +
                ", pick_place='" + pick_place + '\'' +
                ", cus_id='" + cus_id + '\'' +
                ", cus_status='" + cus_status + '\'' +
                ", trip_type='" + trip_type + '\'' +
                ", pickup_lat=" + pickup_lat +
                ", pickup_long=" + pickup_long +
                ", destin_lat=" + destin_lat +
                ", destin_long=" + destin_long +
                ", rate=" + rate +
                '}';
    }
}
