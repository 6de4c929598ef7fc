// Part of the stand-in for the app's PHP backend: the standing tournament (lobby, join, answers, results).
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tournament "1" runs in rounds (tables "tournament_rounds", "tournament_players"): the first join opens a round
 * that starts START_SECONDS later, or as soon as one of its players begins; later joins open the next round.
 * Each player pays ENTRY_FEE coins into the pool. A wrong answer eliminates, and so does asking for the results
 * while still in (a time-out or leaving); once nobody is still in, the pool goes to the best three by correct
 * answers (then the earlier finish).
 */
final class TournamentScripts {
    static final String ID = "1";
    static final String TITLE = "Knockout Tournament";
    static final int ENTRY_FEE = 10, MAX_PLAYERS = 50, START_SECONDS = 60;
    /** Percent of the pool for ranks 1-3; what no one holds goes to rank 1. */
    static final int[] PRIZE_SHARES = {50, 30, 20};
    /** Question, options A-D, index of the right option. */
    static final String[][] QUESTIONS = {
        {"Which planet is closest to the Sun?", "Venus", "Mercury", "Mars", "Earth", "1"},
        {"How many sides has a hexagon?", "Five", "Seven", "Eight", "Six", "3"},
        {"What is the boiling point of water at sea level?", "100 °C", "90 °C", "80 °C", "120 °C", "0"},
        {"Which gas do plants take in for photosynthesis?", "Oxygen", "Nitrogen", "Carbon dioxide", "Helium", "2"},
        {"How many minutes are in two hours?", "100", "120", "140", "160", "1"},
    };

    private TournamentScripts() {}

    static void register() {
        Backend.register("a_get_tournament_lobby13.php", TournamentScripts::lobby);
        Backend.register("a_join_tournament13.php", TournamentScripts::join);
        Backend.register("a_submit_tournament_answer13.php", TournamentScripts::answer);
        Backend.register("a_get_tournament_results13.php", TournamentScripts::results);
    }

    /** POST {tournament_id, user_id?}: the open round; with user_id, that player's round and its questions, without
     *  their answers (play begins). */
    @SuppressWarnings("unchecked")
    static Object lobby(Request req) {
        if (!ID.equals(req.str("tournament_id"))) return fail("Tournament not found");
        Map<String, Object> round = openRound();
        Map<String, Object> reply = obj("success", true, "message", "Tournament loaded");
        if (req.has("user_id")) {
            Map<String, Object> p = player(req);
            if (p == null) return fail("You have not joined this tournament");
            round = row("tournament_rounds", p.get("round_id"));
            round.put("started", true);
            List<Object> questions = new ArrayList<>();
            for (Map<String, Object> q : (List<Map<String, Object>>) round.get("questions")) {
                Map<String, Object> shown = new LinkedHashMap<>(q);
                shown.remove("correct_answer");
                questions.add(shown);
            }
            reply.put("questions", questions);
        }
        int players = round == null ? 0 : players(round).size();
        long left = round == null || (Boolean) round.get("started") ? 0 : (Long) round.get("start_at") - System.currentTimeMillis();
        reply.put("tournament", obj("id", ID, "title", TITLE, "entry_fee", ENTRY_FEE, "prize_pool", players * ENTRY_FEE,
                "max_players", MAX_PLAYERS, "current_players", players));
        reply.put("player_count", players);
        reply.put("seconds_until_start", (int) Math.max(0, (left + 999) / 1000));
        return reply;
    }

    /** POST {tournament_id, user_id, user_name}: takes the entry fee and seats the user in the open round (once). */
    static Object join(Request req) {
        if (!ID.equals(req.str("tournament_id"))) return fail("Tournament not found");
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return AuthScripts.unknownUser();
        Map<String, Object> round = openRound();
        for (Map<String, Object> p : round == null ? new ArrayList<Map<String, Object>>() : players(round)) {
            if (p.get("user_id").equals(u.id)) return joined(p, round, u);
        }
        if (u.coins < ENTRY_FEE) {
            return fail("Not enough coins: the entry fee is " + ENTRY_FEE + " coins and you have " + u.coins);
        }
        if (round == null) {
            List<Map<String, Object>> questions = new ArrayList<>();
            for (String[] q : QUESTIONS) {
                questions.add(obj("id", String.valueOf(questions.size() + 1), "question", q[0], "option_a", q[1],
                        "option_b", q[2], "option_c", q[3], "option_d", q[4], "correct_answer", Integer.parseInt(q[5])));
            }
            Collections.shuffle(questions);
            round = State.insert("tournament_rounds", obj("start_at", System.currentTimeMillis() + START_SECONDS * 1000L,
                    "started", false, "questions", questions));
        } else if (players(round).size() >= MAX_PLAYERS) {
            return fail("Tournament is full");
        }
        u.coins -= ENTRY_FEE;
        return joined(State.insert("tournament_players", obj("round_id", round.get("id"), "user_id", u.id,
                "name", req.str("user_name", u.name), "status", "playing", "answered", 0, "correct", 0,
                "finished", Integer.MAX_VALUE, "coins_won", 0)), round, u);
    }

    /** POST {tournament_id, user_id, question_index, selected_answer, participation_id?}: the server checks the answer
     *  and tells the right option. */
    static Object answer(Request req) {
        Map<String, Object> p = player(req);
        if (p == null) return fail("You have not joined this tournament");
        Map<String, Object> round = row("tournament_rounds", p.get("round_id"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> questions = (List<Map<String, Object>>) round.get("questions");
        int index = req.integer("question_index");
        if (!"playing".equals(p.get("status")) || !p.get("answered").equals(index) || index >= questions.size()) {
            return fail("This answer cannot be accepted");
        }
        boolean right = questions.get(index).get("correct_answer").equals(req.integer("selected_answer"));
        p.put("answered", index + 1);
        if (right) p.put("correct", (Integer) p.get("correct") + 1);
        if (!right || index + 1 == questions.size()) finish(round, p, right ? "completed" : "eliminated");
        int remaining = 0;
        for (Map<String, Object> other : players(round)) if (!"eliminated".equals(other.get("status"))) remaining++;
        return obj("success", true, "message", right ? "Correct" : "Eliminated", "is_correct", right,
                "correct_answer", questions.get(index).get("correct_answer"), "remaining_players", remaining);
    }

    /** POST {tournament_id, user_id}: the standings of the user's round; prizes once it is over. */
    static Object results(Request req) {
        Map<String, Object> p = player(req);
        if (p == null) return fail("You have not joined this tournament");
        Map<String, Object> round = row("tournament_rounds", p.get("round_id"));
        if ("playing".equals(p.get("status"))) finish(round, p, "eliminated");
        List<Map<String, Object>> ranking = ranking(round);
        List<Object> board = new ArrayList<>();
        for (Map<String, Object> r : ranking) {
            board.add(obj("user_id", String.valueOf(r.get("user_id")), "name", r.get("name"), "rank", board.size() + 1,
                    "score", r.get("correct"), "coins_won", r.get("coins_won"),
                    "avatar_url", State.user((Integer) r.get("user_id")).profilePicture));
        }
        return obj("success", true, "message", "Results", "user_result", obj("rank", ranking.indexOf(p) + 1,
                "score", p.get("correct"), "coins_won", p.get("coins_won")),
                "top_winners", board.subList(0, Math.min(3, board.size())), "leaderboard", board);
    }

    /** The last round, while it has not started. */
    static Map<String, Object> openRound() {
        List<Map<String, Object>> rounds = State.table("tournament_rounds");
        Map<String, Object> r = rounds.isEmpty() ? null : rounds.get(rounds.size() - 1);
        boolean open = r != null && !(Boolean) r.get("started") && (Long) r.get("start_at") > System.currentTimeMillis();
        return open ? r : null;
    }

    /** The user's seat in tournament ID: the one participation_id names, else the latest. */
    static Map<String, Object> player(Request req) {
        if (!ID.equals(req.str("tournament_id"))) return null;
        Map<String, Object> found = null;
        for (Map<String, Object> p : State.table("tournament_players")) {
            if (p.get("user_id").equals(req.integer("user_id"))
                    && (!req.has("participation_id") || p.get("id").equals(req.integer("participation_id")))) found = p;
        }
        return found;
    }

    static Map<String, Object> row(String table, Object id) {
        for (Map<String, Object> r : State.table(table)) if (r.get("id").equals(id)) return r;
        return null;
    }

    static List<Map<String, Object>> players(Map<String, Object> round) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : State.table("tournament_players")) if (p.get("round_id").equals(round.get("id"))) list.add(p);
        return list;
    }

    static List<Map<String, Object>> ranking(Map<String, Object> round) {
        List<Map<String, Object>> list = players(round);
        list.sort(Comparator.comparing((Map<String, Object> p) -> -(Integer) p.get("correct"))
                .thenComparing(p -> (Integer) p.get("finished")));
        return list;
    }

    static Map<String, Object> joined(Map<String, Object> p, Map<String, Object> round, State.User u) {
        return obj("success", true, "message", "Joined tournament", "participation_id", String.valueOf(p.get("id")),
                "player_count", players(round).size(), "coins", u.coins);
    }

    /** Takes the player out; when no one is still in, shares the pool among the best three. */
    static void finish(Map<String, Object> round, Map<String, Object> p, String status) {
        p.put("status", status);
        p.put("finished", State.nextId("tournament_finish"));
        List<Map<String, Object>> ranking = ranking(round);
        for (Map<String, Object> other : ranking) if ("playing".equals(other.get("status"))) return;
        int pool = ranking.size() * ENTRY_FEE, rest = pool;
        for (int i = Math.min(ranking.size(), PRIZE_SHARES.length) - 1; i >= 0; i--) {
            int prize = i == 0 ? rest : pool * PRIZE_SHARES[i] / 100;
            rest -= prize;
            ranking.get(i).put("coins_won", prize);
            State.user((Integer) ranking.get(i).get("user_id")).coins += prize;
        }
    }
}
