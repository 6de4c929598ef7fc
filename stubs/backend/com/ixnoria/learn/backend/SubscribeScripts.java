// Part of the stand-in for the app's PHP backend: registration of a store subscription (subscribe.php).
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;
import static com.ixnoria.learn.backend.Backend.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class SubscribeScripts {
    /** The subscription products the app sells in the store. */
    private static final List<String> PRODUCTS = Arrays.asList("learnweekly", "learnmonthly", "learnquarterly", "learnannual");

    private SubscribeScripts() {}

    static void register() {
        Backend.register("subscribe.php", SubscribeScripts::subscribe);
    }

    /** POST renJSON=[{mysub, email, country}]: records each (table "subscriptions"); a missing field or unknown
     *  product answers 400, an unknown user 404, and then nothing is recorded. */
    static Object subscribe(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try {
            for (Object entry : req.list("renJSON")) {
                if (!(entry instanceof Map)) throw new Request.Missing("renJSON entries must be objects");
                Map<?, ?> e = (Map<?, ?>) entry;
                String product = String.valueOf(e.get("mysub")), email = String.valueOf(e.get("email")).trim();
                if (!PRODUCTS.contains(product)) throw new Request.Missing("Unknown product: " + product);
                if (e.get("email") == null || email.isEmpty()) throw new Request.Missing("email is required");
                State.User u = State.userByEmail(email);
                if (u == null) return new Backend.Reply(404, fail("User not found"));
                Object country = e.get("country");
                rows.add(obj("user_id", u.id, "email", u.email, "product_id", product,
                        "country", country == null ? u.country : country, "created_at", State.time(System.currentTimeMillis())));
            }
        } catch (Request.Missing m) {
            return new Backend.Reply(400, fail(m.getMessage()));
        }
        if (rows.isEmpty()) return new Backend.Reply(400, fail("renJSON is empty"));
        for (Map<String, Object> row : rows) State.insert("subscriptions", row);
        return ok("Subscription registered", rows);
    }
}
