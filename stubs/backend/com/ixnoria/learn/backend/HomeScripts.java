// Part of the stand-in for the app's PHP backend: the home screen's profile, earnings, stats, lists and feed.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HomeScripts {
    static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    private static final String[] COLORS = {"#3498db", "#e74c3c", "#2ecc71", "#9b59b6", "#f39c12", "#1abc9c"};

    private HomeScripts() {}

    static void register() {
        Backend.register("a_get_user_profile.php", HomeScripts::profile);
        Backend.register("a_get_user_earnings.php", HomeScripts::earnings);
        Backend.register("a_get_user_stats.php", HomeScripts::stats);
        Backend.register("a_get_trending_quizzes.php", HomeScripts::trending);
        Backend.register("a_get_recommended_quizzes.php", HomeScripts::recommended);
        Backend.register("a_get_mini_leaderboard.php", HomeScripts::miniLeaderboard);
        Backend.register("search_users.php", HomeScripts::searchUsers);
        Backend.register("a_get_categories.php", HomeScripts::categories);
        Backend.register("a_get_activity_feed.php", HomeScripts::activityFeed);
    }

    /** Callers that read the reply's top level (no envelope) get a 404 for an unknown user, so they take their error path. */
    private static Object notFound() {
        return new Backend.Reply(404, AuthScripts.unknownUser());
    }

    /** GET ?user_id or ?email. Top level for network.ApiService, {status,message,data.user} for api.ApiService. */
    static Object profile(Request req) {
        State.User u = AuthScripts.find(req);
        if (u == null) return notFound();
        Map<String, Object> user = AuthScripts.user(u);
        Map<String, Object> reply = Backend.ok("Profile loaded", obj("user", user));
        reply.putAll(obj("user_id", u.id, "user_name", u.name, "email", u.email, "avatar_url", u.profilePicture,
                "level", u.level(), "rank", u.league() + " League", "streak", State.streak(u),
                "paypal_address", u.paypalAddress, "current_balance", u.balance, "total_earned", u.totalEarned));
        user.putAll(obj("rank", reply.get("rank"), "streak", reply.get("streak"), "paypal_address", u.paypalAddress));
        return reply;
    }

    /** GET ?email (or ?user_id): camelCase sums, as both callers read them. */
    static Object earnings(Request req) {
        State.User u = AuthScripts.find(req);
        if (u == null) return notFound();
        return obj("status", "success", "todayEarnings", State.earnedSince(u, State.today()),
                "weeklyEarnings", State.earnedSince(u, System.currentTimeMillis() - WEEK),
                "lifetimeEarnings", u.totalEarned, "currentBalance", u.balance, "totalWithdrawn", u.totalWithdrawn);
    }

    /** GET ?user_id. */
    static Object stats(Request req) {
        State.User u = AuthScripts.find(req);
        if (u == null) return notFound();
        int created = 0, completed = 0, perfect = 0;
        for (State.Quiz q : State.quizzes) if (q.creatorId == u.id) created++;
        for (State.Attempt a : State.attempts) {
            if (a.userId != u.id) continue;
            completed++;
            if (a.score == a.total) perfect++;
        }
        return obj("status", "success", "quizzes_completed", completed, "quizzes_created", created,
                "perfect_scores", perfect, "level", u.level(), "xp", u.xp);
    }

    /** A quiz as model.Quiz reads it. */
    static Map<String, Object> card(State.Quiz q, long since) {
        State.User c = State.user(q.creatorId);
        double rate = q.successRate();
        int plays = q.attempts().size();
        String payout = String.format(Locale.US, "%.3f", q.payout());
        return obj("id", q.id, "myserial", String.valueOf(q.id), "title", q.title, "description", q.description,
                "category", q.category, "category_color", color(q.category), "creator_name", c.name,
                "creator_avatar", c.profilePicture, "creator_image_fallback", "ic_person_circle",
                "estimated_time", Math.max(1, (q.statements.size() * 10 + 59) / 60), "play_count", plays,
                // rating 0-5 from the mean score; difficulty 1-5 from how often players fail (3 before any play)
                "rating", plays == 0 ? 0.0 : Math.round(rate / 2) / 10.0,
                "difficulty", plays == 0 ? 3 : Math.max(1, (int) Math.ceil((100 - rate) / 20)),
                "is_trending", recentPlays(q, since) > 0, "is_recommended", false, "reason", null,
                "earnings_potential", payout, "mypayout", payout);
    }

    private static String color(String category) {
        return COLORS[Math.floorMod(category.hashCode(), COLORS.length)];
    }

    private static int recentPlays(State.Quiz q, long since) {
        int n = 0;
        for (State.Attempt a : q.attempts()) if (a.at >= since) n++;
        return n;
    }

    /** GET: quizzes by plays this week, then all plays, then newest. */
    static Object trending(Request req) {
        long since = System.currentTimeMillis() - WEEK;
        List<State.Quiz> list = new ArrayList<>(State.quizzes);
        list.sort(Comparator.comparingInt((State.Quiz q) -> -recentPlays(q, since))
                .thenComparingInt(q -> -q.attempts().size()).thenComparingInt(q -> -q.id));
        List<Object> out = new ArrayList<>();
        for (State.Quiz q : list.subList(0, Math.min(20, list.size()))) out.add(card(q, since));
        return out;
    }

    /** GET ?user_id: quizzes the user neither made nor played, best rated first, each with its reason. */
    static Object recommended(Request req) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return notFound();
        List<String> played = new ArrayList<>();
        List<Integer> playedIds = new ArrayList<>();
        for (State.Attempt a : State.attempts) {
            if (a.userId == u.id) {
                playedIds.add(a.quizId);
                played.add(State.quiz(a.quizId).category);
            }
        }
        List<State.Quiz> list = new ArrayList<>();
        for (State.Quiz q : State.quizzes) if (q.creatorId != u.id && !playedIds.contains(q.id)) list.add(q);
        list.sort(Comparator.comparingDouble((State.Quiz q) -> -q.successRate()).thenComparingInt(q -> -q.id));
        long since = System.currentTimeMillis() - WEEK;
        List<Object> out = new ArrayList<>();
        for (State.Quiz q : list.subList(0, Math.min(10, list.size()))) {
            Map<String, Object> card = card(q, since);
            int plays = q.attempts().size();
            card.put("is_recommended", true);
            card.put("reason", played.contains(q.category) ? "You play " + q.category + " quizzes"
                    : plays > 0 ? "Played " + plays + " times" : "New quiz by " + card.get("creator_name"));
            out.add(card);
        }
        return out;
    }

    /** GET (?user_id marks that user): top ten earners, points = dollars x 100. */
    static Object miniLeaderboard(Request req) {
        int me = req.integer("user_id", 0);
        List<State.User> list = new ArrayList<>(State.users);
        list.sort(Comparator.comparingDouble((State.User u) -> -u.totalEarned).thenComparingInt(u -> -u.xp)
                .thenComparingInt(u -> u.id));
        long since = System.currentTimeMillis() - WEEK;
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(10, list.size()); i++) {
            State.User u = list.get(i);
            out.add(obj("rank", i + 1, "user_id", u.id, "user_name", u.name,
                    "total_points", (int) Math.round(u.totalEarned * 100),
                    "weekly_points", (int) Math.round(State.earnedSince(u, since) * 100), "level", u.level(),
                    "streak", State.streak(u), "league", u.league(), "is_current_user", u.id == me,
                    "avatar_url", u.profilePicture));
        }
        return out;
    }

    /** GET ?query: users whose name or e-mail contains it (all users for an empty query), as model.User reads them. */
    static Object searchUsers(Request req) {
        String query = req.str("query", "").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (State.User u : State.users) {
            String name = String.valueOf(u.name).toLowerCase(Locale.ROOT);
            if (!name.contains(query) && !String.valueOf(u.email).toLowerCase(Locale.ROOT).contains(query)) continue;
            out.add(user(u));
        }
        return out;
    }

    /** A user as model.User reads it. */
    static Map<String, Object> user(State.User u) {
        return obj("id", String.valueOf(u.id), "name", u.name, "email", u.email, "profile_picture", u.profilePicture,
                "display_info", String.format(Locale.US, "Level %d • $%.3f earned", u.level(), u.totalEarned),
                "total_earned", u.totalEarned, "current_balance", u.balance, "level", u.level());
    }

    /** GET: the categories of the quizzes, most quizzes first. */
    static Object categories(Request req) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (State.Quiz q : State.quizzes) counts.merge(q.category, 1, Integer::sum);
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            out.add(obj("id", out.size() + 1, "name", e.getKey(), "quiz_count", e.getValue(), "color", color(e.getKey())));
        }
        return out;
    }

    /** GET (?limit): the newest public events (joined, quiz created, quiz completed, ...). */
    static Object activityFeed(Request req) {
        int limit = req.integer("limit", 20);
        List<Object> out = new ArrayList<>();
        for (int i = State.events.size() - 1; i >= 0 && out.size() < limit; i--) {
            State.Event e = State.events.get(i);
            State.User u = State.user(e.userId);
            if (u == null) continue; // a removed account's events are not shown
            out.add(obj("id", e.id, "user_id", e.userId, "user_name", u.name, "avatar_url", u.profilePicture,
                    "activity_type", e.type, "activity_text", e.text, "quiz_name", e.quizName, "score", e.score,
                    "created_at", State.time(e.at)));
        }
        return out;
    }
}
