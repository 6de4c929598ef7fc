// Part of the stand-in for the app's PHP backend: challenges between two players: create, notify, play, score, list.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;
import static com.ixnoria.learn.backend.Backend.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChallengeScripts {
    /** The platform's bonus to a challenge's winner (the app promises $0.01), and the coins the win shows. */
    static final double WIN_BONUS = 0.01;
    static final int WIN_COINS = 10;

    private ChallengeScripts() {}

    static void register() {
        Backend.register("create_challenge.php", ChallengeScripts::create);
        Backend.register("create_challenge_free16.php", ChallengeScripts::create);
        Backend.register("send_challenge_notification.php", ChallengeScripts::notifyChallenged);
        Backend.register("get_challenge_questions.php", ChallengeScripts::questions);
        Backend.register("submit_challenge_attempt.php", ChallengeScripts::submit);
        Backend.register("save_challenge_results13.php", ChallengeScripts::saveResults);
        Backend.register("get_my_challenges.php", ChallengeScripts::mine);
        Backend.register("get_real_balance13.php", ChallengeScripts::balance);
        Backend.register("get_user_avatars14.php", ChallengeScripts::avatars);
    }

    /**
     * POST form or JSON {sender_id, recipient_id, category, quiz_id?, difficulty, ...}: a pending challenge (table
     * "challenges") on that quiz, else on the newest quiz titled or filed as category. Names come from the users.
     */
    static Object create(Request req) {
        State.User sender = State.user(req.integer("sender_id"));
        State.User recipient = State.user(req.integer("recipient_id"));
        if (sender == null || recipient == null) return AuthScripts.unknownUser();
        if (sender == recipient) return fail("You cannot challenge yourself");
        String category = req.str("category");
        State.Quiz quiz = null;
        if (req.has("quiz_id")) quiz = State.quiz(req.integer("quiz_id"));
        else for (State.Quiz q : State.quizzes) if (category.equalsIgnoreCase(q.title) || category.equals(q.category)) quiz = q;
        if (quiz == null) return fail("Quiz not found");
        Map<String, Object> c = State.insert("challenges", obj("sender_id", sender.id, "recipient_id", recipient.id,
                "category", category, "quiz_id", quiz.id, "difficulty", req.str("difficulty", "Medium"), "status", "pending",
                "created_at", System.currentTimeMillis(), "sender_score", -1, "recipient_score", -1, "winner_id", null));
        return obj("success", true, "status", "success", "message", "Challenge sent to " + recipient.name,
                "challenge_id", String.valueOf(c.get("id")));
    }

    /**
     * POST form or JSON {challenger_email, challenger_name, challenged_email, challenged_name, quiz_category,
     * challenge_id}: queues the push FCM would deliver to the challenged user's topic (table "push_messages").
     */
    static Object notifyChallenged(Request req) {
        State.User to = State.userByEmail(req.str("challenged_email"));
        if (to == null) return AuthScripts.unknownUser();
        if (challenge(req) == null) return fail("Challenge not found");
        String from = req.str("challenger_name", "A friend");
        String category = req.str("quiz_category", "a quiz");
        State.insert("push_messages", obj("topic", "quizmoney_" + to.email.split("@")[0], "user_id", to.id,
                "type", "challenge", "click_action", "OPEN_CHALLENGE", "title", "New challenge!",
                "body", from + " challenged you: " + category, "challenger_name", from, "quiz_category", category,
                "challenge_id", req.str("challenge_id")));
        return obj("success", true, "status", "success", "message", "Challenge notification sent to " + to.name);
    }

    /** POST JSON {challenge_id}: the challenge and its quiz's statements, in play order, without the answers. */
    static Object questions(Request req) {
        Map<String, Object> c = challenge(req);
        if (c == null) return fail("Challenge not found");
        List<Object> questions = new ArrayList<>();
        for (State.Statement s : quiz(c).statements) questions.add(obj("id", s.id, "question", s.text));
        return ok("Challenge loaded", obj("challenge", obj("id", c.get("id"), "category", c.get("category"),
                "question_count", questions.size(), "status", c.get("status")), "questions", questions));
    }

    /** POST JSON {challenge_id, user_id, score, time_taken, answers[]}: scores the answers by position. */
    static Object submit(Request req) {
        Map<String, Object> c = challenge(req);
        if (c == null) return fail("Challenge not found");
        String side = side(c, req.integer("user_id"));
        if (side == null) return fail("Not your challenge");
        List<State.Statement> statements = quiz(c).statements;
        List<Object> answers = req.list("answers");
        if (answers.size() != statements.size()) return fail("Expected " + statements.size() + " answers");
        int score = 0;
        for (int i = 0; i < answers.size(); i++) if (Boolean.TRUE.equals(answers.get(i)) == statements.get(i).truth) score++;
        Object refused = play(c, side, score);
        if (refused != null) return refused;
        boolean won = c.get(side + "_id").equals(c.get("winner_id"));
        return ok("Challenge attempt saved", obj("score", score, "opponent_score", c.get(other(side) + "_score"),
                "status", c.get("status"), "coins_won", won ? WIN_COINS : 0));
    }

    /** POST form {challenge_id, user_id, score, time_taken}: the score of a sudden-death run, counted by the player. */
    static Object saveResults(Request req) {
        Map<String, Object> c = challenge(req);
        if (c == null) return fail("Challenge not found");
        String side = side(c, req.integer("user_id"));
        if (side == null) return fail("Not your challenge");
        Object refused = play(c, side, req.integer("score"));
        if (refused != null) return refused;
        return obj("success", true, "message", "Result saved", "is_completed", "completed".equals(c.get("status")),
                "opponent_score", c.get(other(side) + "_score"));
    }

    /** Keeps one player's score; with both in, the challenge completes and its winner gets the bonus and coins. */
    private static Object play(Map<String, Object> c, String side, int score) {
        if ((int) c.get(side + "_score") >= 0) return fail("You already played this challenge");
        c.put(side + "_score", score);
        int mine = score, theirs = (int) c.get(other(side) + "_score");
        if (theirs < 0) return null;
        c.put("status", "completed");
        if (mine == theirs) return null;
        State.User winner = State.user((int) c.get((mine > theirs ? side : other(side)) + "_id"));
        c.put("winner_id", winner.id);
        winner.coins += WIN_COINS;
        State.credit(winner, WIN_BONUS, "challenge:" + c.get("id"));
        return null;
    }

    /** POST form user_id: the challenges the user sent or received, newest first. */
    static Object mine(Request req) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return AuthScripts.unknownUser();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : State.table("challenges")) {
            if (side(c, u.id) == null) continue;
            list.add(0, obj("id", String.valueOf(c.get("id")), "sender_id", String.valueOf(c.get("sender_id")),
                    "sender_name", State.user((int) c.get("sender_id")).name,
                    "recipient_id", String.valueOf(c.get("recipient_id")),
                    "recipient_name", State.user((int) c.get("recipient_id")).name, "category", c.get("category"),
                    "quiz_id", String.valueOf(c.get("quiz_id")), "status", c.get("status"),
                    "created_at", State.time((long) c.get("created_at")), "sender_score", c.get("sender_score"),
                    "recipient_score", c.get("recipient_score")));
        }
        return obj("success", true, "message", list.size() + " challenges", "challenges", list);
    }

    /** POST form user_id: the wallet balance in dollars. */
    static Object balance(Request req) {
        State.User u = State.user(req.integer("user_id"));
        return u == null ? AuthScripts.unknownUser() : obj("success", true, "balance", u.balance);
    }

    /** POST form user_ids (comma-separated): {id: picture URL} of the known users. */
    static Object avatars(Request req) {
        Map<String, Object> avatars = new LinkedHashMap<>();
        for (String id : req.str("user_ids").split(",")) {
            State.User u = id.trim().matches("\\d+") ? State.user(Integer.parseInt(id.trim())) : null;
            if (u != null) avatars.put(String.valueOf(u.id), u.profilePicture);
        }
        return obj("success", true, "avatars", avatars);
    }

    private static Map<String, Object> challenge(Request req) {
        int id = req.integer("challenge_id");
        for (Map<String, Object> c : State.table("challenges")) if ((int) c.get("id") == id) return c;
        return null;
    }

    private static State.Quiz quiz(Map<String, Object> c) {
        return State.quiz((int) c.get("quiz_id"));
    }

    /** "sender" or "recipient" for that user, null when the challenge is not theirs. */
    private static String side(Map<String, Object> c, int userId) {
        return c.get("sender_id").equals(userId) ? "sender" : c.get("recipient_id").equals(userId) ? "recipient" : null;
    }

    private static String other(String side) {
        return side.equals("sender") ? "recipient" : "sender";
    }
}
