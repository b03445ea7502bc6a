// Stand-in for the maker's content server, which can't be had: a small HTTP server on 127.0.0.1
// that answers the app's two POSTs from the records in stubs/server/content.txt.
//   /categories  {"story_app_id", "app_id"} -> {"data": [{"catagory_id", "catagory_name", "total_records"}], "data1", "data2"}
//   /stories     {"catagory"}               -> {"data": [{"story", "catagory"}]}
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {

    private final List<String[]> records = new ArrayList<>();
    private final HttpServer server;

    public ContentServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/categories", exchange -> answer(exchange, false));
        server.createContext("/stories", exchange -> answer(exchange, true));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean stories) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply = stories ? stories(request.getString("catagory")) : categories();
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject categories() throws JSONException {
        JSONObject reply = new JSONObject();
        JSONArray data = new JSONArray();
        for (String[] record : records) {
            if (record[0].equals("ads")) {
                reply.put("data1", record[1]);
                reply.put("data2", record[2]);
            } else if (record[0].equals("category")) {
                data.put(new JSONObject()
                        .put("catagory_id", record[1])
                        .put("catagory_name", record[2])
                        .put("total_records", String.valueOf(storiesOf(record[1]).size())));
            }
        }
        return reply.put("data", data);
    }

    private JSONObject stories(String catagory) throws JSONException {
        JSONArray data = new JSONArray();
        for (String story : storiesOf(catagory)) {
            data.put(new JSONObject().put("story", story).put("catagory", catagory));
        }
        return new JSONObject().put("data", data);
    }

    private List<String> storiesOf(String catagory) {
        List<String> stories = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals("story") && record[1].equals(catagory)) {
                stories.add(record[2]);
            }
        }
        return stories;
    }
}
