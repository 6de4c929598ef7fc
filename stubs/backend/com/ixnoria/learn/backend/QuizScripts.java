// Part of the stand-in for the app's PHP backend: true/false quizzes: list, create, play, score and pay.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;
import static com.ixnoria.learn.backend.Backend.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class QuizScripts {
    /** A first run of someone else's quiz pays this per correct answer; its creator gets CREATOR_PAY per such run. */
    static final double PAY_PER_CORRECT = 0.001;
    static final double CREATOR_PAY = 0.001;
    static final int XP_PER_CORRECT = 5;
    static final int XP_PER_QUIZ = 50;
    static final int STATEMENTS_PER_SIDE = 10;
    static final int MIN_STATEMENT_LENGTH = 10;

    private QuizScripts() {}

    static void register() {
        Backend.register("a_get_quizzes.php", QuizScripts::quizzes);
        Backend.register("a_create_quiz_truefalse.php", QuizScripts::create);
        Backend.register("a_get_quiz_details_truefalse.php", QuizScripts::details);
        Backend.register("a_submit_quiz_attempt_truefalse.php", QuizScripts::submit);
    }

    /** GET ?user_id&page&limit&language: newest quizzes of that language, a page at a time. */
    static Object quizzes(Request req) {
        if (State.user(req.integer("user_id")) == null) return AuthScripts.unknownUser();
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 20));
        String language = req.str("language", null);
        List<State.Quiz> all = new ArrayList<>();
        for (State.Quiz q : State.quizzes) if (language == null || language.equalsIgnoreCase(q.language)) all.add(0, q);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            State.Quiz q = all.get(i);
            State.User c = State.user(q.creatorId);
            list.add(obj("id", q.id, "title", q.title, "description", q.description, "language", q.language,
                    "category", q.category, "question_count", q.statements.size(),
                    "success_rate", Math.round(q.successRate() * 10) / 10.0, "plays", q.attempts().size(),
                    "creator", obj("id", c.id, "name", c.name, "picture", c.profilePicture),
                    "created_at", State.time(q.createdAt)));
        }
        return ok("Quizzes loaded", obj("quizzes", list, "page", page, "limit", limit, "total", all.size(),
                "has_more", page * limit < all.size()));
    }

    /** POST {user_id, title, description, language, true_statements[10], false_statements[10]}. */
    static Object create(Request req) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return AuthScripts.unknownUser();
        String title = req.str("title");
        List<Object> trues = req.list("true_statements");
        List<Object> falses = req.list("false_statements");
        if (trues.size() != STATEMENTS_PER_SIDE || falses.size() != STATEMENTS_PER_SIDE) {
            return fail("Need exactly 10 TRUE and 10 FALSE statements");
        }
        State.Quiz q = new State.Quiz();
        for (int i = 0; i < 2 * STATEMENTS_PER_SIDE; i++) {
            String text = String.valueOf(i < STATEMENTS_PER_SIDE ? trues.get(i) : falses.get(i - STATEMENTS_PER_SIDE)).trim();
            if (text.length() < MIN_STATEMENT_LENGTH) return fail("Each statement needs at least 10 characters");
            q.statements.add(new State.Statement(text, i < STATEMENTS_PER_SIDE));
        }
        Collections.shuffle(q.statements, new Random(q.id));
        for (int i = 0; i < q.statements.size(); i++) q.statements.get(i).order = i + 1;
        q.creatorId = u.id;
        q.title = title;
        q.description = req.str("description", "");
        q.language = req.str("language", "en");
        State.quizzes.add(q);
        u.xp += XP_PER_QUIZ;
        State.event(u, "quiz_created", u.name + " created a quiz", q.title, 0);
        return ok("Quiz created successfully", obj("quiz_id", q.id, "question_count", q.statements.size()));
    }

    /** GET ?quiz_id&user_id: the quiz and its statements in play order, without the answers. */
    static Object details(Request req) {
        State.Quiz q = State.quiz(req.integer("quiz_id"));
        if (q == null) return fail("Quiz not found");
        State.User c = State.user(q.creatorId);
        List<Object> statements = new ArrayList<>();
        for (State.Statement s : q.statements) statements.add(obj("id", s.id, "text", s.text, "order", s.order));
        return ok("Quiz loaded", obj("quiz", obj("id", q.id, "title", q.title, "description", q.description,
                "language", q.language, "category", q.category, "question_count", q.statements.size(),
                "creator_name", c.name), "statements", statements));
    }

    /** POST {user_id, quiz_id, time_taken, answers[]}: scores answers by position, pays a first run. */
    static Object submit(Request req) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return AuthScripts.unknownUser();
        State.Quiz q = State.quiz(req.integer("quiz_id"));
        if (q == null) return fail("Quiz not found");
        List<Object> answers = req.list("answers");
        if (answers.size() != q.statements.size()) return fail("Expected " + q.statements.size() + " answers");
        boolean first = true;
        for (State.Attempt a : q.attempts()) if (a.userId == u.id) first = false;
        State.Attempt a = new State.Attempt();
        a.userId = u.id;
        a.quizId = q.id;
        a.total = q.statements.size();
        a.timeTaken = req.integer("time_taken", 0);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            State.Statement s = q.statements.get(i);
            boolean answer = Boolean.TRUE.equals(answers.get(i)) || "true".equals(answers.get(i));
            a.answers.add(answer);
            if (answer == s.truth) a.score++;
            rows.add(obj("statement_id", s.id, "text", s.text, "user_answer", answer, "correct_answer", s.truth,
                    "is_correct", answer == s.truth));
        }
        boolean paid = first && q.creatorId != u.id;
        a.earned = paid ? State.money(a.score * PAY_PER_CORRECT) : 0;
        State.attempts.add(a);
        if (a.earned > 0) State.credit(u, a.earned, "quiz:" + q.id);
        if (paid) State.credit(State.user(q.creatorId), CREATOR_PAY, "quiz_play:" + q.id);
        u.xp += a.score * XP_PER_CORRECT;
        State.event(u, "quiz_completed", u.name + " scored " + a.score + "/" + a.total, q.title, a.score);
        Map<String, Object> attempt = obj("id", a.id, "score", a.score, "total_questions", a.total,
                "percentage", Math.round(a.percentage() * 10) / 10.0, "is_perfect", a.score == a.total,
                "earned_amount", a.earned, "time_taken", a.timeTaken, "first_attempt", first);
        return ok(a.earned > 0 ? "You earned $" + String.format(Locale.US, "%.3f", a.earned) : "Attempt saved",
                obj("attempt", attempt, "answers", rows, "user", AuthScripts.user(u)));
    }
}
