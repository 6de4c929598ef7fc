// Part of the stand-in for the app's PHP backend: sign-in, registration and push-token scripts.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;
import static com.ixnoria.learn.backend.Backend.ok;

import java.util.Map;

final class AuthScripts {
    private AuthScripts() {}

    static void register() {
        Backend.register("a_auth.php", AuthScripts::auth);
        Backend.register("a_register_user.php", AuthScripts::registerUser);
        Backend.register("register_fcm_token.php", AuthScripts::registerFcmToken);
    }

    /** The user as a_auth.php and the quizhub scripts describe it. */
    static Map<String, Object> user(State.User u) {
        return obj("id", u.id, "google_id", u.googleId, "email", u.email, "name", u.name,
                "profile_picture", u.profilePicture, "current_balance", u.balance, "total_earned", u.totalEarned,
                "total_withdrawn", u.totalWithdrawn, "created_at", State.time(u.createdAt),
                "level", u.level(), "xp", u.xp, "coins", u.coins);
    }

    /** POST {google_id, id_token, email?, name?, profile_picture?}: finds the user by Google id, then e-mail, or creates
     *  one (needs e-mail). No ID token, no sign-in (Google's check of the token itself is not here). */
    static Object auth(Request req) {
        String googleId = req.str("google_id");
        req.str("id_token");
        String email = req.str("email", null);
        State.User u = State.userByGoogleId(googleId);
        if (u == null) u = State.userByEmail(email);
        boolean created = u == null;
        if (created && email == null) return fail("An e-mail address is needed to create an account");
        if (created) u = State.addUser(req.str("name", email.split("@")[0]), email);
        u.googleId = googleId;
        u.name = req.str("name", u.name);
        if (u.email == null) u.email = email;
        u.profilePicture = req.str("profile_picture", u.profilePicture);
        return ok(created ? "Account created" : "Signed in", obj("user", user(u), "is_new_user", created));
    }

    /** POST {user_name, email, phone, country}: registers (or updates) the user with that e-mail; returns user_id. */
    static Object registerUser(Request req) {
        String email = req.str("email");
        State.User u = State.userByEmail(email);
        boolean created = u == null;
        if (created) u = State.addUser(req.str("user_name", email.split("@")[0]), email);
        else u.name = req.str("user_name", u.name);
        u.phone = req.str("phone", u.phone);
        u.country = req.str("country", u.country);
        return obj("status", "success", "success", true,
                "message", created ? "User registered" : "User already registered", "user_id", u.id);
    }

    /** POST {user_email, fcm_token, device_id, platform}: keeps one token per device (table "fcm_tokens"). */
    static Object registerFcmToken(Request req) {
        String email = req.str("user_email");
        String token = req.str("fcm_token");
        String device = req.str("device_id");
        State.table("fcm_tokens").removeIf(row -> device.equals(row.get("device_id")));
        State.User u = State.userByEmail(email);
        State.insert("fcm_tokens", obj("user_email", email, "user_id", u == null ? null : u.id, "fcm_token", token,
                "device_id", device, "platform", req.str("platform", "android"), "updated_at", State.time(System.currentTimeMillis())));
        return obj("status", "success", "success", true, "message", "Token registered");
    }

    /** The user named by user_id, or by email when no user_id is given; null when unknown. */
    static State.User find(Request req) {
        if (req.has("user_id")) return State.user(req.integer("user_id"));
        if (req.has("email")) return State.userByEmail(req.str("email"));
        throw new Request.Missing("user_id or email is required");
    }

    static Object unknownUser() {
        return fail("User not found");
    }
}
