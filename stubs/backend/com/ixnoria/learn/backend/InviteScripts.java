// Part of the stand-in for the app's PHP backend: public groups, the activity feed and its likes, pal invitations.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InviteScripts {
    /** The public groups every user sees: id, name, emoji. */
    private static final String[][] ANCHORS = {{"qmg_public_usa", "USA", "🇺🇸"},
            {"qmg_public_nigeria", "Nigeria", "🇳🇬"}, {"qmg_public_kenya", "Kenya", "🇰🇪"},
            {"qmg_public_nerds", "Quiz Nerds", "🤓"}, {"qmg_public_players", "All Players", "🎮"}};

    private InviteScripts() {}

    static void register() {
        Backend.register("public_groups.php", InviteScripts::publicGroups);
        Backend.register("join_group.php", InviteScripts::joinGroup);
        Backend.register("group_create.php", InviteScripts::createGroup);
        Backend.register("a_get_activity_feed13.php", InviteScripts::feed);
        Backend.register("a_like_activity13.php", InviteScripts::like);
        Backend.register("a_post_activity13.php", InviteScripts::post);
        Backend.register("postnewpal.php", InviteScripts::postNewPal);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Rows of "groups" (id is text: an anchor's "qmg_public_*", a created group's number), anchors seeded first. */
    static List<Map<String, Object>> groups() {
        List<Map<String, Object>> rows = State.table("groups");
        if (rows.stream().noneMatch(g -> ANCHORS[0][0].equals(g.get("id")))) {
            for (int i = 0; i < ANCHORS.length; i++) {
                rows.add(i, obj("id", ANCHORS[i][0], "name", ANCHORS[i][1], "emoji", ANCHORS[i][2], "is_public", true,
                        "created_by", 0, "created_at", State.time(now())));
            }
        }
        return rows;
    }

    /** The group with that id, or null. */
    static Map<String, Object> group(String id) {
        for (Map<String, Object> g : groups()) if (g.get("id").equals(id)) return g;
        return null;
    }

    /** Rows of "group_members" for the group (also read by SocialScripts' group chat). */
    static List<Map<String, Object>> members(String groupId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : State.table("group_members")) if (groupId.equals(m.get("group_id"))) list.add(m);
        return list;
    }

    static boolean isMember(String groupId, int userId) {
        for (Map<String, Object> m : members(groupId)) if (Integer.valueOf(userId).equals(m.get("user_id"))) return true;
        return false;
    }

    private static void join(String groupId, int userId) {
        if (!isMember(groupId, userId)) {
            State.insert("group_members", obj("group_id", groupId, "user_id", userId, "joined_at", State.time(now())));
        }
    }

    /** POST user_id: a bare array of the public groups and of the user's own groups. */
    static Object publicGroups(Request req) {
        int me = req.integer("user_id", 0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groups()) {
            String id = (String) g.get("id");
            boolean member = isMember(id, me);
            if (!member && !Boolean.TRUE.equals(g.get("is_public"))) continue;
            out.add(obj("id", id, "name", g.get("name"), "member_count", members(id).size(), "is_member", member,
                    "is_public", g.get("is_public"), "created_at", g.get("created_at")));
        }
        return out;
    }

    /** POST group_id, user_id, user_name: joins a public group (a member just reopens it). */
    static Object joinGroup(Request req) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return fail("User not found");
        Map<String, Object> g = group(req.str("group_id"));
        if (g == null) return fail("Group not found");
        String id = (String) g.get("id");
        boolean member = isMember(id, u.id);
        if (!member && !Boolean.TRUE.equals(g.get("is_public"))) return fail("This group is private");
        join(id, u.id);
        return obj("success", true, "message", member ? "Already a member" : "Joined", "member_count", members(id).size(),
                "name", g.get("name"));
    }

    /**
     * POST name, created_by, member_ids ("1,2,..."): a group its creator opens alone (the public groups screen) is
     * public; one made with chosen members (the chat list's "New group chat") is private to them.
     */
    static Object createGroup(Request req) {
        String name = req.str("name");
        State.User creator = State.user(req.integer("created_by"));
        if (creator == null) return fail("User not found");
        List<State.User> chosen = new ArrayList<>();
        for (String s : req.str("member_ids", "").split(",")) {
            State.User u = s.trim().matches("\\d+") ? State.user(Integer.parseInt(s.trim())) : null;
            if (u != null && u != creator && !chosen.contains(u)) chosen.add(u);
        }
        groups();
        Map<String, Object> g = State.insert("groups", obj("name", name, "emoji", "👥", "is_public", chosen.isEmpty(),
                "created_by", creator.id, "created_at", State.time(now())));
        String id = String.valueOf(g.get("id"));
        g.put("id", id);
        join(id, creator.id);
        for (State.User u : chosen) join(id, u.id);
        return obj("success", true, "message", "Group created", "group_id", id, "name", name, "member_count", members(id).size());
    }

    private static int likes(int eventId) {
        int n = 0;
        for (Map<String, Object> l : State.table("activity_likes")) if (Integer.valueOf(eventId).equals(l.get("activity_id"))) n++;
        return n;
    }

    private static Map<String, Object> likeOf(int eventId, int userId) {
        for (Map<String, Object> l : State.table("activity_likes")) {
            if (Integer.valueOf(eventId).equals(l.get("activity_id")) && Integer.valueOf(userId).equals(l.get("user_id"))) return l;
        }
        return null;
    }

    private static State.Event event(int id) {
        for (State.Event e : State.events) if (e.id == id) return e;
        return null;
    }

    /** POST user_id, page (1-based), limit: {success, activities} newest first, with the viewer's likes. */
    static Object feed(Request req) {
        State.User me = State.user(req.integer("user_id"));
        if (me == null) return fail("User not found");
        int limit = Math.max(1, req.integer("limit", 20));
        int skip = (Math.max(1, req.integer("page", 1)) - 1) * limit;
        List<Object> out = new ArrayList<>();
        for (int i = State.events.size() - 1 - skip; i >= 0 && out.size() < limit; i--) {
            State.Event e = State.events.get(i);
            State.User u = State.user(e.userId);
            out.add(obj("id", e.id, "user_id", e.userId, "user_name", u.name, "avatar_url", u.profilePicture,
                    "activity_type", e.type, "activity_text", e.text, "quiz_name", e.quizName, "score", e.score,
                    "created_at", State.time(e.at), "like_count", likes(e.id), "comment_count", 0,
                    "is_liked", likeOf(e.id, me.id) != null));
        }
        return obj("success", true, "activities", out);
    }

    /** POST user_id, activity_id, action (like|unlike): {success, like_count}. */
    static Object like(Request req) {
        State.User me = State.user(req.integer("user_id"));
        if (me == null) return fail("User not found");
        State.Event e = event(req.integer("activity_id"));
        if (e == null) return fail("Activity not found");
        Map<String, Object> mine = likeOf(e.id, me.id);
        if (req.str("action").equals("unlike")) State.table("activity_likes").remove(mine);
        else if (mine == null) State.insert("activity_likes", obj("activity_id", e.id, "user_id", me.id, "created_at", State.time(now())));
        return obj("success", true, "like_count", likes(e.id));
    }

    /** POST user_id, activity_type, activity_text, quiz_name, score, challenge_id?: adds a post to the feed. */
    static Object post(Request req) {
        State.User u = State.user(req.integer("user_id"));
        if (u == null) return fail("User not found");
        State.event(u, req.str("activity_type", "post"), req.str("activity_text"), req.str("quiz_name", ""),
                req.integer("score", 0));
        return obj("success", true, "message", "Shared", "activity_id", State.events.get(State.events.size() - 1).id);
    }

    /**
     * POST renJSON = [{buddyname, buddyemail, myname, myemail}]: records the invitation; a pal who is already a user
     * gets a pending friend request. The caller reads only the status: 400 bad pal, 404 unknown inviter.
     */
    static Object postNewPal(Request req) {
        List<Object> pals;
        try {
            pals = req.list("renJSON");
        } catch (Request.Missing e) {
            return new Backend.Reply(400, fail(e.getMessage()));
        }
        int requests = 0;
        for (Object o : pals) {
            Map<?, ?> p = o instanceof Map ? (Map<?, ?>) o : Map.of();
            String email = String.valueOf(p.get("buddyemail")).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+")) return new Backend.Reply(400, fail("A valid buddyemail is required"));
            State.User me = State.userByEmail((String) p.get("myemail"));
            if (me == null) return new Backend.Reply(404, fail("Inviting user not found"));
            State.insert("invitations", obj("inviter_id", me.id, "buddyname", p.get("buddyname"), "buddyemail", email,
                    "created_at", State.time(now())));
            State.User pal = State.userByEmail(email);
            if (pal != null && pal != me && !requested(me.id, pal.id)) {
                State.insert("friend_requests", obj("from_user_id", me.id, "to_user_id", pal.id, "status", "pending",
                        "created_at", State.time(now())));
                requests++;
            }
        }
        return obj("success", true, "message", "Invitation sent", "friend_requests", requests);
    }

    /** A pending or accepted request already links the two users (either way). */
    private static boolean requested(int a, int b) {
        for (Map<String, Object> r : State.table("friend_requests")) {
            Object from = r.get("from_user_id"), to = r.get("to_user_id"), status = r.get("status");
            boolean pair = Integer.valueOf(a).equals(from) && Integer.valueOf(b).equals(to)
                    || Integer.valueOf(b).equals(from) && Integer.valueOf(a).equals(to);
            if (pair && ("pending".equals(status) || "accepted".equals(status))) return true;
        }
        return false;
    }
}
