package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stand-in's data: named tables (JSON arrays of rows) loaded from the seed file, kept in
 * memory; what the app writes goes into them and shows in later reads. Rows are identified by
 * their "id". Issued tokens live here too.
 */
public final class Store {
    private final Path seed;
    private JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();

    Store(Path seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the seed data; issued tokens are forgotten. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            // Each part may keep its own seed beside the main one (seed-<part>.json); its tables are
            // added to the main seed's.
            try (DirectoryStream<Path> parts = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
                for (Path part : parts) {
                    JsonObject partData = JsonParser.parseString(Files.readString(part, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> table : partData.entrySet()) {
                        if (table.getValue().isJsonArray() && data.has(table.getKey())) {
                            data.getAsJsonArray(table.getKey()).addAll(table.getValue().getAsJsonArray());
                        } else {
                            data.add(table.getKey(), table.getValue());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Stand-in seed " + seed.toAbsolutePath() + " not readable", e);
        }
        tokens.clear();
    }

    /** The whole data tree (live). */
    public JsonObject data() {
        return data;
    }

    /** A table; created empty when the seed has none. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(table)) {
            if (element.isJsonObject() && filter.test(element.getAsJsonObject())) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    public List<JsonObject> rows(String table) {
        return rows(table, row -> true);
    }

    public JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = rows(table, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row with this id, or null. */
    public JsonObject row(String table, int id) {
        return first(table, row -> Json.num(row, "id", Integer.MIN_VALUE) == id);
    }

    /** Adds a row, giving it the next free id when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject existing : rows(table)) {
                max = Math.max(max, Json.num(existing, "id", 0));
            }
            row.addProperty("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** Where a file of the shared "files" table (uploaded through hrm_master/files) is read from; "" for none. */
    public String fileUrl(int id) {
        return Json.str(row("files", id), "url");
    }

    /** A file kept beside the seed (e.g. "brochures/x.pdf"); its bytes, or null when there is none. */
    public byte[] seedFile(String relativePath) throws IOException {
        Path file = seed.toAbsolutePath().getParent().resolve(relativePath);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    public synchronized String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Json.num(user, "id", 0));
        return token;
    }

    /** The user a token was issued to, or null. */
    public synchronized JsonObject userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : row("users", id);
    }
}
