/*
 * The stand-in server's one store: tables of JSON records, first filled from its data file
 * (stubs/standin/data.json and each area's data-*.json; a table in several files joins their
 * rows, a row given twice kept once), then changed by the actions, so that what one call writes
 * the next reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    /** The data file's folder, where the served files lie too. */
    public final Path folder;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int lastId = 1000;

    Store(Path file) throws IOException {
        folder = file.toAbsolutePath().getParent();
        data = new JsonObject();
        // data.json, then each area's data-*.json beside it
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "data*.json")) {
            for (Path each : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(each), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                // a table named in several files gets the rows of each
                part.entrySet().forEach(entry -> {
                    JsonElement had = data.get(entry.getKey());
                    if (had != null && had.isJsonArray() && entry.getValue().isJsonArray()) {
                        for (JsonElement row : entry.getValue().getAsJsonArray()) {
                            if (!had.getAsJsonArray().contains(row)) {
                                had.getAsJsonArray().add(row);
                            }
                        }
                    } else {
                        data.add(entry.getKey(), entry.getValue());
                    }
                });
            }
        }
    }

    /** The records of a table, filled at first use from the data file's array of that name. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonElement seed = data.get(key);
            if (seed != null && seed.isJsonArray()) {
                for (JsonElement row : seed.getAsJsonArray()) {
                    rows.add(row.getAsJsonObject().deepCopy());
                }
            }
            return rows;
        });
    }

    /** The rows of a table that match, as a JSON array. */
    public synchronized JsonArray select(String name, Predicate<JsonObject> match) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : table(name)) {
            if (match.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field has the value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject row : table(name)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A value of the data file that is not a table (an object or a plain value). */
    public JsonElement value(String name) {
        return data.get(name);
    }

    public synchronized int nextId() {
        return ++lastId;
    }
}
