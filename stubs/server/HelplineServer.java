/*
 * Stand-in for the app's server, which cannot be had here: the .asp endpoints of
 * app.donation.data.HospitalApi, answered under any base path (both of ApiClient's base URLs may
 * point here). Entries live in memory, loaded at start from a JSON file:
 *   {"emergency":   {"EmergencyDetails": [...]},     eye and skin banks, body donation, NGOs, ...
 *    "transplant":  {"EmergencyDetails": [...]},     transplant hospitals (the helpline endpoints)
 *    "telecallers": {"TeleCallersDetails": [...]}}   staff logins and counsellors
 * A list the file does not hold answers 404. Run alone: java server.HelplineServer PORT DATA.json
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HelplineServer {
    /** Every field of HospitalListResponse.HospitalEntry, present in each listed entry. */
    private static final String[] HOSPITAL_FIELDS = {"hospital_name", "address", "city", "state",
            "pincode", "email", "phone", "category", "active", "submitby", "region", "contperson1",
            "cpmobile1", "contperson2", "cpmobile2", "contperson3", "cpmobile3", "mobile"};
    /** Request parameter of the add and update calls, and the entry field it sets. */
    private static final String[][] HOSPITAL_PARAMS = {{"hname", "hospital_name"},
            {"haddress", "address"}, {"hcity", "city"}, {"hstate", "state"}, {"hpin", "pincode"},
            {"hphone", "phone"}, {"hemail", "email"}, {"hwebsite", "website"},
            {"hlicense", "license"}, {"hconperson1", "contperson1"},
            {"hcpmobile1", "cpmobile1"}, {"hconperson2", "contperson2"}, {"hcpmobile2", "cpmobile2"},
            {"hconperson3", "contperson3"}, {"hcpmobile3", "cpmobile3"}, {"hregion", "region"},
            {"hcomments", "comments"}, {"hsubmitby", "submitby"}};
    /** The emergency calls send the category as "cat", the helpline calls as "organ". */
    private static final String[][] EMERGENCY_PARAMS = withCategory(HOSPITAL_PARAMS, "cat");
    private static final String[][] HELPLINE_PARAMS = withCategory(HOSPITAL_PARAMS, "organ");
    private static final String[][] TELECALLER_PARAMS = {{"fullname", "fullname"},
            {"mobile", "mobile"}, {"email", "email"}};

    private final JsonObject data;
    private final HttpServer server;

    private HelplineServer(int port, Reader json) throws IOException {
        data = new JsonParser().parse(json).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HelplineServer start(int port, Reader json) throws IOException {
        return new HelplineServer(port, json);
    }

    /** The base URL for ApiClient's settings, e.g. url("mf") gives http://127.0.0.1:PORT/mf/ */
    public String url(String basePath) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + basePath + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        try (Reader json = new FileReader(args[1])) {
            HelplineServer s = start(Integer.parseInt(args[0]), json);
            System.out.println("Serving " + args[1] + " at " + s.url("mf") + " and " + s.url("helpline"));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        Object body;
        try {
            switch (endpoint) {
                case "emergency.asp":
                    body = hospitalList(query.get("cat"));
                    break;
                case "emergency-details.asp":
                    body = edit("emergency", "EmergencyDetails", query, EMERGENCY_PARAMS);
                    break;
                case "helpline-details.asp":
                    body = edit("transplant", "EmergencyDetails", query, HELPLINE_PARAMS);
                    break;
                case "telecallers.asp":
                    body = "view".equals(query.get("action"))
                            ? section("telecallers")
                            : edit("telecallers", "TeleCallersDetails", query, TELECALLER_PARAMS);
                    break;
                default:
                    throw new HttpError(404, "No such page: " + endpoint);
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.getMessage();
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "transplant" gives the transplant hospitals, any other category its emergency entries. */
    private JsonObject hospitalList(String category) throws HttpError {
        boolean transplant = "transplant".equalsIgnoreCase(category);
        JsonArray entries = new JsonArray();
        for (JsonElement e : entries(transplant ? "transplant" : "emergency", "EmergencyDetails")) {
            JsonObject entry = e.getAsJsonObject();
            if (transplant || text(entry, "category").equalsIgnoreCase(category)) {
                for (String field : HOSPITAL_FIELDS) {
                    if (!entry.has(field)) entry.addProperty(field, "");
                }
                entries.add(entry);
            }
        }
        JsonObject list = new JsonObject();
        list.add("EmergencyDetails", entries);
        return list;
    }

    /** add, update or delete (sets the active flag to "visible") in one list; answers a string. */
    private String edit(String name, String listKey, Map<String, String> query, String[][] params)
            throws HttpError {
        JsonArray entries = entries(name, listKey);
        String action = String.valueOf(query.get("action"));
        if (action.equals("add")) {
            int id = 0;
            for (JsonElement e : entries) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            JsonObject entry = new JsonObject();
            entry.addProperty("id", ++id);
            entry.addProperty("active", "1");
            set(entry, query, params);
            entries.add(entry);
            return "Added " + id;
        }
        if (!action.equals("update") && !action.equals("delete")) {
            throw new HttpError(400, "Unknown action: " + action);
        }
        JsonObject entry = find(entries, query.get("id"));
        if (action.equals("update")) {
            set(entry, query, params);
            return "Updated " + entry.get("id").getAsInt();
        }
        entry.addProperty("active", String.valueOf(query.get("visible")));
        return "Active of " + entry.get("id").getAsInt() + " set to " + query.get("visible");
    }

    private static void set(JsonObject entry, Map<String, String> query, String[][] params) {
        for (String[] param : params) {
            if (query.containsKey(param[0])) entry.addProperty(param[1], query.get(param[0]));
        }
    }

    private static String[][] withCategory(String[][] params, String categoryParam) {
        String[][] all = Arrays.copyOf(params, params.length + 1);
        all[params.length] = new String[] {categoryParam, "category"};
        return all;
    }

    private static JsonObject find(JsonArray entries, String id) throws HttpError {
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new HttpError(404, "No entry with id " + id);
    }

    private JsonObject section(String name) throws HttpError {
        if (!data.has(name)) throw new HttpError(404, "No list " + name);
        return data.getAsJsonObject(name);
    }

    private JsonArray entries(String name, String listKey) throws HttpError {
        JsonObject section = section(name);
        if (!section.has(listKey)) section.add(listKey, new JsonArray());
        return section.getAsJsonArray(listKey);
    }

    private static String text(JsonObject entry, String field) {
        return entry.has(field) ? entry.get(field).getAsString() : "";
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // '+' is read as a space, as the server's own form decoding does
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
