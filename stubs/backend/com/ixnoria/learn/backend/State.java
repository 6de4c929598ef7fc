// Part of the stand-in for the app's PHP backend: its database, kept in memory.
package com.ixnoria.learn.backend;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Users, quizzes, attempts, the earnings ledger and the activity log; other areas keep rows in {@link #table}. */
public final class State {

    /** Held while a script runs (scripts run one at a time); tests that read or change the state hold it too. */
    public static final Object LOCK = new Object();

    public static final class User {
        public final int id = nextId("user");
        public final long createdAt = System.currentTimeMillis();
        public String googleId, name, email, phone, country, profilePicture = "", paypalAddress = "";
        public double balance, totalEarned, totalWithdrawn;
        public int coins, xp;

        public int level() {
            return 1 + xp / 100;
        }

        /** Gold above $10 earned, Silver above $1, else Bronze. */
        public String league() {
            return totalEarned > 10 ? "Gold" : totalEarned > 1 ? "Silver" : "Bronze";
        }
    }

    public static final class Statement {
        public final int id = nextId("statement");
        public final String text;
        public final boolean truth;
        public int order;

        public Statement(String text, boolean truth) {
            this.text = text;
            this.truth = truth;
        }
    }

    public static final class Quiz {
        public final int id = nextId("quiz");
        public final long createdAt = System.currentTimeMillis();
        public int creatorId;
        public String title, description = "", language = "en", category = "General";
        /** In the order the player shows them (answers arrive by position). */
        public final List<Statement> statements = new ArrayList<>();

        public List<Attempt> attempts() {
            List<Attempt> list = new ArrayList<>();
            for (Attempt a : State.attempts) if (a.quizId == id) list.add(a);
            return list;
        }

        /** Mean percentage of all attempts (0 when never played). */
        public double successRate() {
            List<Attempt> list = attempts();
            double sum = 0;
            for (Attempt a : list) sum += a.percentage();
            return list.isEmpty() ? 0 : sum / list.size();
        }

        /** Sum a perfect first run pays. */
        public double payout() {
            return money(statements.size() * QuizScripts.PAY_PER_CORRECT);
        }
    }

    public static final class Attempt {
        public final int id = nextId("attempt");
        public final long at = System.currentTimeMillis();
        public int userId, quizId, score, total, timeTaken;
        public double earned;
        public final List<Boolean> answers = new ArrayList<>();

        public double percentage() {
            return total == 0 ? 0 : score * 100.0 / total;
        }
    }

    /** One line of a user's earnings ledger. */
    public static final class Earning {
        public final long at = System.currentTimeMillis();
        public int userId;
        public double amount;
        public String source;
    }

    /** One entry of the public activity feed. */
    public static final class Event {
        public final int id = nextId("event");
        public final long at = System.currentTimeMillis();
        public int userId, score;
        public String type, text, quizName = "";
    }

    public static final List<User> users = new ArrayList<>();
    public static final List<Quiz> quizzes = new ArrayList<>();
    public static final List<Attempt> attempts = new ArrayList<>();
    public static final List<Earning> earnings = new ArrayList<>();
    public static final List<Event> events = new ArrayList<>();
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
    private static final Map<String, Integer> IDS = new HashMap<>();

    private State() {}

    /** Empties everything (ids start again at 1). */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            quizzes.clear();
            attempts.clear();
            earnings.clear();
            events.clear();
            TABLES.clear();
            IDS.clear();
        }
    }

    /** 1, 2, 3, ... for each kind of row. */
    public static int nextId(String kind) {
        return IDS.merge(kind, 1, Integer::sum);
    }

    /** Rows of a later area's data (e.g. "friend_requests"); {@link #insert} gives each an int "id". */
    public static List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public static Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", nextId(table));
        table(table).add(row);
        return row;
    }

    public static User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public static User userByEmail(String email) {
        for (User u : users) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    public static User userByGoogleId(String googleId) {
        for (User u : users) if (googleId != null && googleId.equals(u.googleId)) return u;
        return null;
    }

    public static User addUser(String name, String email) {
        User u = new User();
        u.name = name;
        u.email = email;
        users.add(u);
        event(u, "joined", u.name + " joined", "", 0);
        return u;
    }

    public static Quiz quiz(int id) {
        for (Quiz q : quizzes) if (q.id == id) return q;
        return null;
    }

    /** Adds to the user's balance and lifetime earnings, and to the ledger. */
    public static void credit(User u, double amount, String source) {
        Earning e = new Earning();
        e.userId = u.id;
        e.amount = money(amount);
        e.source = source;
        earnings.add(e);
        u.balance = money(u.balance + e.amount);
        u.totalEarned = money(u.totalEarned + e.amount);
    }

    /** What the user earned since the given time. */
    public static double earnedSince(User u, long since) {
        double sum = 0;
        for (Earning e : earnings) if (e.userId == u.id && e.at >= since) sum += e.amount;
        return money(sum);
    }

    /** Start of today (the machine's time zone). */
    public static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Days in a row, up to today (or yesterday), on which the user played. */
    public static int streak(User u) {
        java.util.Set<LocalDate> days = new java.util.HashSet<>();
        for (Attempt a : attempts) {
            if (a.userId == u.id) days.add(Instant.ofEpochMilli(a.at).atZone(ZoneId.systemDefault()).toLocalDate());
        }
        LocalDate day = LocalDate.now();
        if (!days.contains(day)) day = day.minusDays(1);
        int n = 0;
        while (days.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    public static void event(User u, String type, String text, String quizName, int score) {
        Event e = new Event();
        e.userId = u.id;
        e.type = type;
        e.text = text;
        e.quizName = quizName;
        e.score = score;
        events.add(e);
    }

    /** Money is kept in tenths of a cent. */
    public static double money(double amount) {
        return Math.round(amount * 1000) / 1000.0;
    }

    /** "yyyy-MM-dd HH:mm:ss" in UTC, as the scripts print dates. */
    public static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
