// Part of the stand-in for the app's PHP backend: leaderboard, withdrawals, the for-you feed, instant quizzes and coins.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;
import static com.ixnoria.learn.backend.Backend.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class EarningsScripts {
    static final double MINIMUM_WITHDRAWAL = 10.0;
    private static final Random RANDOM = new Random();

    private EarningsScripts() {}

    static void register() {
        Backend.register("a_get_leaderboard.php", EarningsScripts::leaderboard);
        Backend.register("a_request_withdrawal.php", EarningsScripts::withdraw);
        Backend.register("a_get_for_you_quizzes13.php", EarningsScripts::forYou);
        Backend.register("a_get_random_quiz13.php", EarningsScripts::randomQuiz);
        Backend.register("a_get_coin_balance13.php", EarningsScripts::coinBalance);
        Backend.register("a_credit_coins13.php", req -> coins(req, 1));
        Backend.register("a_debit_coins13.php", req -> coins(req, -1));
    }

    private static int created(State.User u) {
        int n = 0;
        for (State.Quiz q : State.quizzes) if (q.creatorId == u.id) n++;
        return n;
    }

    private static boolean completed(State.Quiz q, int userId) {
        for (State.Attempt a : q.attempts()) if (a.userId == userId) return true;
        return false;
    }

    /** GET ?type=earners|creators&limit: users who earned (or created) anything, best first. */
    static Object leaderboard(Request req) {
        String type = req.str("type", "earners");
        boolean earners = type.equals("earners");
        if (!earners && !type.equals("creators")) return fail("Unknown leaderboard type: " + type);
        List<State.User> list = new ArrayList<>();
        for (State.User u : State.users) if (earners ? u.totalEarned > 0 : created(u) > 0) list.add(u);
        list.sort(earners ? Comparator.comparingDouble((State.User u) -> -u.totalEarned).thenComparingInt(u -> u.id)
                : Comparator.comparingInt((State.User u) -> -created(u)).thenComparingInt(u -> u.id));
        List<Object> rows = new ArrayList<>();
        for (State.User u : list.subList(0, Math.min(Math.max(1, req.integer("limit", 50)), list.size()))) {
            Map<String, Object> row = obj("user_id", u.id, "user_name", u.name, "profile_picture", u.profilePicture);
            row.put(earners ? "total_earned" : "quizzes_created", earners ? (Object) u.totalEarned : created(u));
            rows.add(row);
        }
        return ok("Leaderboard loaded", rows);
    }

    /** POST {email, amount, payment_method, payment_details}: checks minimum and balance, stores a pending request. */
    static Object withdraw(Request req) {
        State.User u = State.userByEmail(req.str("email"));
        if (u == null) return AuthScripts.unknownUser();
        double amount = State.money(req.num("amount"));
        String method = req.str("payment_method");
        String details = req.str("payment_details");
        if (amount < MINIMUM_WITHDRAWAL) return fail("Minimum withdrawal is $10.000");
        if (amount > u.balance) return fail("Insufficient balance");
        u.balance = State.money(u.balance - amount);
        u.totalWithdrawn = State.money(u.totalWithdrawn + amount);
        Map<String, Object> row = State.insert("withdrawals", obj("user_id", u.id, "email", u.email, "amount", amount,
                "fee", 0.0, "payment_method", method, "payment_details", details, "status", "pending",
                "created_at", State.time(System.currentTimeMillis())));
        return ok("Withdrawal request submitted", obj("withdrawal_id", row.get("id"), "current_balance", u.balance));
    }

    /** POST user_id, page, limit: others' quizzes, those the user has not played first, then most played, newest. */
    static Object forYou(Request req) {
        int me = req.integer("user_id", 0);
        if (me != 0 && State.user(me) == null) return AuthScripts.unknownUser();
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 10));
        List<State.Quiz> list = new ArrayList<>();
        for (State.Quiz q : State.quizzes) if (q.creatorId != me) list.add(q);
        list.sort(Comparator.comparing((State.Quiz q) -> completed(q, me))
                .thenComparingInt(q -> -q.attempts().size()).thenComparingInt(q -> -q.id));
        long since = System.currentTimeMillis() - HomeScripts.WEEK;
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            State.Quiz q = list.get(i);
            Map<String, Object> card = HomeScripts.card(q, since);
            int difficulty = (Integer) card.get("difficulty");
            card.putAll(obj("quiz_id", String.valueOf(q.id), "question_count", q.statements.size(),
                    "difficulty", difficulty < 3 ? "Easy" : difficulty > 3 ? "Hard" : "Medium",
                    "avg_score", Math.round(q.successRate() * 10) / 10.0, "coins", 0));
            out.add(card);
        }
        return obj("success", true, "quizzes", out, "page", page, "has_more", page * limit < list.size());
    }

    /** GET ?serial&user_id, or ?user_id&language: that quiz, or a random one (not yet played or made by the user). */
    static Object randomQuiz(Request req) {
        int me = req.integer("user_id", 0);
        State.Quiz q;
        if (req.has("serial")) {
            q = State.quiz(req.integer("serial"));
            if (q == null) return fail("Quiz not found");
        } else {
            String language = req.str("language", null);
            List<State.Quiz> all = new ArrayList<>(), fresh = new ArrayList<>();
            for (State.Quiz x : State.quizzes) {
                if (language != null && !language.equalsIgnoreCase(x.language)) continue;
                all.add(x);
                if (x.creatorId != me && !completed(x, me)) fresh.add(x);
            }
            if (all.isEmpty()) return fail("No quizzes available");
            List<State.Quiz> pool = fresh.isEmpty() ? all : fresh;
            q = pool.get(RANDOM.nextInt(pool.size()));
        }
        List<Object> questions = new ArrayList<>();
        String payout = String.format(Locale.US, "%.3f", QuizScripts.PAY_PER_CORRECT);
        for (State.Statement s : q.statements) {
            questions.add(obj("question_id", s.id, "original_text", s.text, "translation", "",
                    "correct_answer", s.truth, "payout", payout));
        }
        return obj("success", true, "quiz", obj("quiz_id", String.valueOf(q.id), "title", q.title,
                "creator", State.user(q.creatorId).name, "category", q.category, "total_questions", q.statements.size(),
                "perfect_payout", String.format(Locale.US, "%.3f", q.payout()), "already_completed", completed(q, me)),
                "questions", questions);
    }

    /** POST user_id. */
    static Object coinBalance(Request req) {
        State.User u = State.user(req.integer("user_id"));
        return u == null ? AuthScripts.unknownUser() : obj("success", true, "balance", u.coins);
    }

    /** POST user_id, amount, source: adds (sign 1) or takes (sign -1) coins, never below zero; kept in "coin_transactions". */
    static Object coins(Request req, int sign) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return AuthScripts.unknownUser();
        int amount = req.integer("amount");
        String source = req.str("source");
        if (amount <= 0) return fail("Amount must be positive");
        if (sign < 0 && amount > u.coins) return fail("Insufficient coins");
        u.coins += sign * amount;
        State.insert("coin_transactions", obj("user_id", u.id, "amount", sign * amount, "source", source,
                "balance", u.coins, "created_at", State.time(System.currentTimeMillis())));
        return obj("success", true, "new_balance", u.coins, "message", (sign > 0 ? "Credited " : "Debited ") + amount + " coins");
    }
}
