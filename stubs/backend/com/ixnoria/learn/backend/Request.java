// Part of the stand-in for the app's PHP backend: one request's parameters (query, form and JSON body merged).
package com.ixnoria.learn.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Like PHP's $_REQUEST: query parameters, then form fields or a JSON object's top-level keys (which win). */
public final class Request {

    /** A required parameter is absent or unreadable; the server answers {@link Backend#fail}. */
    public static final class Missing extends RuntimeException {
        Missing(String message) {
            super(message);
        }
    }

    public final String method;
    public final String host;
    public final String path;
    /** The last path segment, e.g. "a_auth.php". */
    public final String script;
    public final String body;
    /** The JSON body as Maps, Lists, Strings, Longs, Doubles and Booleans, or null. */
    public final Object json;
    public final Map<String, Object> params = new LinkedHashMap<>();

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        host = ex.getRequestHeaders().getFirst("Host");
        path = ex.getRequestURI().getPath();
        script = path.substring(path.lastIndexOf('/') + 1);
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        readForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String trimmed = body.trim();
        // A JSON body's top-level keys are merged into params here, unlike PHP, whose $_REQUEST is
        // filled only from query and form values and leaves a JSON body for the script to read and
        // decode itself.
        if (type.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            if (trimmed.isEmpty()) {
                json = null;
            } else {
                try {
                    json = plain(JsonParser.parseString(trimmed));
                } catch (RuntimeException e) {
                    throw new Missing("Invalid JSON body");
                }
            }
            if (json instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) params.put((String) e.getKey(), e.getValue());
            }
        } else {
            json = null;
            readForm(body);
        }
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) return;
        // Each key is kept exactly as written, and a repeated key keeps its last value; PHP
        // instead turns a key such as a[]=x into an array and changes dots and spaces in names to
        // underscores.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Parses JSON text (e.g. a form field holding JSON) into Maps, Lists and plain values. */
    public static Object parseJson(String text) {
        return plain(JsonParser.parseString(text));
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> map.put(en.getKey(), plain(en.getValue())));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> list.add(plain(x)));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
    }

    /** True when the parameter is present and not an empty string. */
    public boolean has(String name) {
        Object v = params.get(name);
        return v != null && !"".equals(v);
    }

    /** A required text parameter (blank counts as missing). */
    public String str(String name) {
        if (!has(name) || String.valueOf(params.get(name)).trim().isEmpty()) throw new Missing(name + " is required");
        return String.valueOf(params.get(name)).trim();
    }

    public String str(String name, String fallback) {
        return has(name) ? String.valueOf(params.get(name)).trim() : fallback;
    }

    /** A required whole number, given as a JSON number or as text. */
    public int integer(String name) {
        Object v = params.get(name);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            throw new Missing("Invalid " + name);
        }
    }

    public int integer(String name, int fallback) {
        return has(name) ? integer(name) : fallback;
    }

    /** A required number. */
    public double num(String name) {
        Object v = params.get(name);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            throw new Missing("Invalid " + name);
        }
    }

    public double num(String name, double fallback) {
        return has(name) ? num(name) : fallback;
    }

    /** true/false, 1/0 or "true"/"1". */
    public boolean bool(String name, boolean fallback) {
        if (!has(name)) return fallback;
        Object v = params.get(name);
        if (v instanceof Boolean) return (Boolean) v;
        String s = String.valueOf(v);
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    /** A required JSON array (a JSON-encoded string also works). */
    @SuppressWarnings("unchecked")
    public List<Object> list(String name) {
        Object v = params.get(name);
        if (v instanceof String) {
            try {
                v = parseJson((String) v);
            } catch (RuntimeException e) {
                v = null;
            }
        }
        if (!(v instanceof List)) throw new Missing(name + " must be a list");
        return (List<Object>) v;
    }
}
