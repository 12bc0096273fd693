// Stand-in for the taxi company's server, which cannot be had here. A small working HTTP server:
// it keeps customers, bookings and rides in memory, starting from seed.json beside it, and works
// out every answer from that data and what it was sent. It answers each endpoint by the file name
// of the path, whatever host and folder the app's URL names; the app's host names reach it through
// the hosts file beside it (-Djdk.net.hosts.file). Answers are {"Table": [rows]}, each row with
// "iserror" and "message".
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class TaxiServer {
    private static final String[] PROFILE_FIELDS = {"EmailID", "CardNumber", "EmergencyName", "EmergencyContact",
            "EmergencyRelation", "EmergencyEmailId"};
    private static final DateTimeFormatter PLANNED = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m[:s]");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final JSONObject seed;
    private final List<JSONObject> customers = new ArrayList<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final List<JSONObject> assists = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private static HttpServer running;

    /** Starts the server on port 80 of 127.0.0.1 once per JVM. */
    public static synchronized void start() throws IOException, JSONException {
        if (System.getProperty("taxi.server.port") != null) {
            return;
        }
        final TaxiServer taxiServer = new TaxiServer(readSeed());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", exchange -> taxiServer.handle(exchange));
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "taxi-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        running = http;
        System.setProperty("taxi.server.port", "80");
    }

    /** Stops answering, as when the company's server is down; start() brings it back from the seed. */
    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
            System.clearProperty("taxi.server.port");
        }
    }

    private static JSONObject readSeed() throws IOException, JSONException {
        try (InputStream in = TaxiServer.class.getResourceAsStream("/server/seed.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    TaxiServer(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray seeded = seed.getJSONArray("customers");
        for (int i = 0; i < seeded.length(); i++) {
            customers.add(seeded.getJSONObject(i));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int status = 200;
        try {
            JSONObject answer = answer(endpoint, params(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                status = 404;
                body = ("No such page: " + endpoint).getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    synchronized JSONObject answer(String endpoint, Map<String, String> p) throws JSONException {
        switch (endpoint) {
            case "CustomerRegistration.aspx":
                return register(p);
            case "CustomerDetails.aspx":
                return details(p);
            case "CustomerForgotPassword.aspx":
                return forgotPassword(p);
            case "CustomerChangePassword.aspx":
                return changePassword(p);
            case "CustomerUpdateProfileInfo.aspx":
                return updateProfile(p);
            case "CarNotAvailable.aspx":
                return carNotAvailable(p);
            case "LocationDetails.aspx":
                return locations();
            case "Ratecard.aspx":
                return rateCard(p);
            case "InsertPrebookingnGetAvailcars.aspx":
                return book(p);
            case "CustomerUpcomingRides.aspx":
                return upcoming(p);
            case "CompliteRide.aspx":
                return completed(p);
            case "Endtripdetails.aspx":
                return endTrip(p);
            default:
                return null;
        }
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String mobile = p.getOrDefault("MobileNumber", "");
        String name = p.getOrDefault("CustomerName", "");
        if (mobile.isEmpty() || name.isEmpty()) {
            return error("Name and mobile number are required");
        }
        if (customerByMobile(mobile) != null) {
            return error("Mobile number already registered");
        }
        String id = String.valueOf(nextId());
        JSONObject customer = new JSONObject()
                .put("CustomerId", id)
                .put("UserId", id)
                .put("CustomerName", name)
                .put("MobileNo", mobile)
                .put("UPassword", String.format(Locale.US, "%06d", random.nextInt(1000000)))
                .put("DeviceId", p.getOrDefault("DeviceId", ""));
        customers.add(customer);
        return table(row("Registered").put("CustomerId", id).put("CustomerName", name).put("MobileNo", mobile)
                .put("UserId", id).put("UPassword", customer.getString("UPassword")));
    }

    private JSONObject details(Map<String, String> p) throws JSONException {
        JSONObject customer = customerByMobile(p.getOrDefault("MobileNumber", ""));
        if (customer == null || !customer.getString("UPassword").equals(p.get("UPassword"))) {
            return error("Mobile number or password is wrong");
        }
        if (p.containsKey("DeviceId")) {
            customer.put("DeviceId", p.get("DeviceId"));
        }
        JSONObject row = row("Welcome");
        for (String field : new String[]{"CustomerId", "CustomerName", "MobileNo", "UserId"}) {
            row.put(field, customer.get(field));
        }
        for (String field : PROFILE_FIELDS) {
            row.put(field, customer.has(field) && !customer.isNull(field) ? customer.get(field) : JSONObject.NULL);
        }
        return table(row);
    }

    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        JSONObject customer = customerByMobile(p.getOrDefault("mobilenumber", ""));
        if (customer == null) {
            return error("Mobile number is not registered");
        }
        return table(row("Password has been sent to your mobile number").put("UPassword", customer.getString("UPassword")));
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        JSONObject customer = customerById(p.get("CustomerId"));
        String password = p.getOrDefault("UPassword", "");
        if (customer == null || password.isEmpty()) {
            return new JSONObject().put("Table1", new JSONArray().put(row("Password not changed").put("iserror", "true")));
        }
        customer.put("UPassword", password);
        return new JSONObject().put("Table1", new JSONArray().put(row("Password changed")));
    }

    private JSONObject updateProfile(Map<String, String> p) throws JSONException {
        JSONObject customer = customerById(p.get("CustomerId"));
        if (customer == null) {
            return error("Customer not found");
        }
        if (p.containsKey("CustomerName") && !p.get("CustomerName").isEmpty()) {
            customer.put("CustomerName", p.get("CustomerName"));
        }
        for (String field : PROFILE_FIELDS) {
            if (p.containsKey(field)) {
                customer.put(field, p.get(field));
            }
        }
        return table(row("Profile updated"));
    }

    private JSONObject carNotAvailable(Map<String, String> p) throws JSONException {
        if (customerById(p.get("CustomerId")) == null) {
            return error("Customer not found");
        }
        assists.add(new JSONObject().put("CustomerId", p.get("CustomerId")).put("Latitude", p.get("Latitude"))
                .put("Longitude", p.get("Longitude")).put("Status", p.getOrDefault("Status", "")));
        return table(row("Request " + assists.size() + " recorded"));
    }

    private JSONObject locations() throws JSONException {
        JSONArray locations = seed.getJSONArray("locations");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < locations.length(); i++) {
            JSONObject location = locations.getJSONObject(i);
            rows.put(row("").put("LocationId", location.get("LocationId")).put("LocationName", location.get("LocationName"))
                    .put("Latitude", location.get("Latitude")).put("Longitude", location.get("Longitude")));
        }
        return new JSONObject().put("Table", rows);
    }

    private JSONObject rateCard(Map<String, String> p) throws JSONException {
        Double lat = number(p.get("Pickuplat"));
        Double lng = number(p.get("Pickuplong"));
        if (lat == null || lng == null) {
            return error("Pickup place is required");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject rate : rates(nearestLocation(lat, lng), p.get("Cabtype"))) {
            rows.put(row("").put("LocationId", rate.get("LocationId")).put("ShiftType", rate.get("ShiftType"))
                    .put("BaseKm", rate.get("BaseKm")).put("BaseKmPrice", rate.get("BaseKmPrice"))
                    .put("KmPrice", rate.get("KmPrice")).put("WaitingPrice", rate.get("WaitingPrice")));
        }
        return rows.length() == 0 ? error("No rates for this car") : new JSONObject().put("Table", rows);
    }

    private JSONObject book(Map<String, String> p) throws JSONException {
        JSONObject customer = customerById(p.get("Customerid"));
        Double lat = number(p.get("PickupLatitude"));
        Double lng = number(p.get("PickupLongitude"));
        if (customer == null) {
            return error("Customer not found");
        }
        if (lat == null || lng == null) {
            return error("Pickup place is required");
        }
        String cabType = p.getOrDefault("CabTypeid", "");
        JSONObject booking = new JSONObject()
                .put("PreBookingId", String.valueOf(1000 + bookings.size() + 1))
                .put("CustomerId", customer.getString("CustomerId"))
                .put("TripType", p.getOrDefault("TripType", ""))
                .put("CabTypeid", cabType)
                .put("PickupLatitude", lat)
                .put("PickupLongitude", lng)
                .put("Pickuplocation", p.getOrDefault("Pickuplocation", ""))
                .put("PlannedDateTime", p.getOrDefault("PlannedDateTime", ""));
        bookings.add(booking);
        JSONObject row = row("Booking accepted").put("PreBookingId", booking.getString("PreBookingId"));
        JSONObject car = nearestFreeCar(cabType, lat, lng);
        if (car != null) {
            double km = km(lat, lng, car.getDouble("Latitude"), car.getDouble("Longitude"));
            row.put("CabTypeid", cabType).put("Minutes", String.valueOf((long) Math.ceil(km / seed.getDouble("cityKmPerHour") * 60)));
        }
        return table(row);
    }

    private JSONObject upcoming(Map<String, String> p) throws JSONException {
        JSONObject customer = customerById(p.get("CustomerId"));
        LocalDateTime now = LocalDateTime.now();
        JSONArray rows = new JSONArray();
        for (JSONObject booking : bookings) {
            LocalDateTime planned = planned(booking.getString("PlannedDateTime"));
            if (customer != null && booking.getString("CustomerId").equals(customer.getString("CustomerId"))
                    && planned != null && planned.isAfter(now)) {
                rows.put(row("").put("CustomerName", customer.get("CustomerName"))
                        .put("PlannedDateTime", ISO.format(planned))
                        .put("BookingPickupLatitude", booking.get("PickupLatitude"))
                        .put("BookingPickupLongitude", booking.get("PickupLongitude"))
                        .put("TripType", booking.get("TripType")));
            }
        }
        return rows.length() == 0 ? error("No upcoming rides") : new JSONObject().put("Table", rows);
    }

    private JSONObject completed(Map<String, String> p) throws JSONException {
        JSONObject customer = customerById(p.get("CustomerId"));
        JSONArray rides = seed.getJSONArray("rides");
        JSONArray rows = new JSONArray();
        for (int i = 0; customer != null && i < rides.length(); i++) {
            JSONObject ride = rides.getJSONObject(i);
            if (ride.getString("CustomerId").equals(customer.getString("CustomerId"))) {
                JSONObject row = row("").put("CustomerName", customer.get("CustomerName"));
                for (String field : new String[]{"CabBookingId", "PreBookingId", "PickupLatitude", "PickupLongitude",
                        "TravelDuration", "TripType", "DropTime", "DropLatitude", "DropLongitude"}) {
                    row.put(field, ride.get(field));
                }
                rows.put(row.put("NetAmount", fare(ride).getDouble("NetAmount")));
            }
        }
        return rows.length() == 0 ? error("No completed rides") : new JSONObject().put("Table", rows);
    }

    private JSONObject endTrip(Map<String, String> p) throws JSONException {
        JSONArray rides = seed.getJSONArray("rides");
        for (int i = 0; i < rides.length(); i++) {
            JSONObject ride = rides.getJSONObject(i);
            if (ride.getString("CabBookingId").equals(p.get("booking_id"))) {
                JSONObject fare = fare(ride);
                return table(row("").put("TravelDistance", ride.getDouble("TravelDistance"))
                        .put("TravelDuration", ride.getDouble("TravelDuration"))
                        .put("Amount", fare.getDouble("Amount")).put("WaitingCharge", fare.getDouble("WaitingCharge"))
                        .put("TaxAmount", fare.getDouble("TaxAmount")).put("NetAmount", fare.getDouble("NetAmount")));
            }
        }
        return error("Ride not found");
    }

    /** A ride's charges from the rate card of the location nearest its pickup, in the shift of its drop time. */
    private JSONObject fare(JSONObject ride) throws JSONException {
        int hour = LocalDateTime.parse(ride.getString("DropTime"), ISO).getHour();
        String shift = hour >= 23 || hour < 6 ? "N" : "D";
        JSONObject rate = null;
        for (JSONObject r : rates(nearestLocation(ride.getDouble("PickupLatitude"), ride.getDouble("PickupLongitude")),
                ride.getString("CabTypeid"))) {
            if (r.getString("ShiftType").equals(shift)) {
                rate = r;
            }
        }
        double amount = rate.getDouble("BaseKmPrice")
                + Math.max(0, ride.getDouble("TravelDistance") - rate.getDouble("BaseKm")) * rate.getDouble("KmPrice");
        double waiting = ride.getDouble("WaitingMinutes") * rate.getDouble("WaitingPrice");
        double tax = (amount + waiting) * seed.getDouble("taxPercent") / 100;
        return new JSONObject().put("Amount", round(amount)).put("WaitingCharge", round(waiting))
                .put("TaxAmount", round(tax)).put("NetAmount", round(amount + waiting + tax));
    }

    private List<JSONObject> rates(String locationId, String cabType) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rates = seed.getJSONArray("rates");
        for (int i = 0; i < rates.length(); i++) {
            JSONObject rate = rates.getJSONObject(i);
            if (rate.getString("LocationId").equals(locationId) && rate.getString("Cabtype").equals(cabType)) {
                found.add(rate);
            }
        }
        return found;
    }

    private String nearestLocation(double lat, double lng) throws JSONException {
        return nearest(seed.getJSONArray("locations"), null, lat, lng).getString("LocationId");
    }

    private JSONObject nearestFreeCar(String cabType, double lat, double lng) throws JSONException {
        return nearest(seed.getJSONArray("cars"), cabType, lat, lng);
    }

    /** The nearest of the places, or of the free cars of that cab type when one is given. */
    private static JSONObject nearest(JSONArray places, String cabType, double lat, double lng) throws JSONException {
        JSONObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (cabType != null && (!place.getBoolean("Free") || !place.getString("CabTypeid").equals(cabType))) {
                continue;
            }
            double km = km(lat, lng, place.getDouble("Latitude"), place.getDouble("Longitude"));
            if (km < bestKm) {
                best = place;
                bestKm = km;
            }
        }
        return best;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static LocalDateTime planned(String text) {
        try {
            return LocalDateTime.parse(text.trim(), PLANNED);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private JSONObject customerByMobile(String mobile) throws JSONException {
        return customer("MobileNo", mobile);
    }

    private JSONObject customerById(String id) throws JSONException {
        return customer("CustomerId", id);
    }

    private JSONObject customer(String field, String value) throws JSONException {
        for (JSONObject customer : customers) {
            if (customer.getString(field).equals(value)) {
                return customer;
            }
        }
        return null;
    }

    private int nextId() throws JSONException {
        int max = 0;
        for (JSONObject customer : customers) {
            max = Math.max(max, Integer.parseInt(customer.getString("CustomerId")));
        }
        return max + 1;
    }

    private static JSONObject row(String message) throws JSONException {
        return new JSONObject().put("iserror", "false").put("message", message);
    }

    private static JSONObject table(JSONObject row) throws JSONException {
        return new JSONObject().put("Table", new JSONArray().put(row));
    }

    private static JSONObject error(String message) throws JSONException {
        return table(row(message).put("iserror", "true"));
    }
}
