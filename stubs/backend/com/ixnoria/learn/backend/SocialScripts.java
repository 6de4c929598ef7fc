// Part of the stand-in for the app's PHP backend: friends and requests, direct and group chats, block and report.
package com.ixnoria.learn.backend;

import static com.ixnoria.learn.backend.Backend.fail;
import static com.ixnoria.learn.backend.Backend.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tables: "friend_requests" {from_user_id, to_user_id, status pending|accepted|declined, created_at} (AddPal's
 * postnewpal.php writes the pending rows), "messages" (direct), "blocks", "reports", "group_messages"; the groups
 * ("groups" {id (text), name, is_public, ...}, "group_members" {group_id, user_id}) and group_create.php are
 * InviteScripts'.
 */
final class SocialScripts {
    private SocialScripts() {}

    static void register() {
        Backend.register("get_friend_requests.php", SocialScripts::friendRequests);
        Backend.register("respond_friend_request.php", SocialScripts::respond);
        Backend.register("chat_get2.php", SocialScripts::chatGet);
        Backend.register("chat_send2.php", SocialScripts::chatSend);
        Backend.register("block_user.php", SocialScripts::block);
        Backend.register("report_user.php", SocialScripts::report);
        Backend.register("group_chat_list.php", SocialScripts::groupList);
        Backend.register("group_chat_get.php", SocialScripts::groupGet);
        Backend.register("group_chat_send.php", SocialScripts::groupSend);
        Backend.register("group_chat_delete.php", SocialScripts::groupDelete);
    }

    /** The callers here treat any 2xx as success, so a refusal carries an error status. */
    private static Backend.Reply refuse(int code, String message) {
        return new Backend.Reply(code, fail(message));
    }

    private static State.User user(Request req, String key) {
        try {
            return State.user(Integer.parseInt(req.str(key, "0")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int id(Map<String, Object> row, String key) {
        return Integer.parseInt(String.valueOf(row.get(key)));
    }

    private static String now() {
        return State.time(System.currentTimeMillis());
    }

    /** GET ?user_id&type=friends|received|sent: the other users, as model.User reads them, with request_id. */
    static Object friendRequests(Request req) {
        State.User me = user(req, "user_id");
        if (me == null) return refuse(404, "User not found");
        String type = req.str("type");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : State.table("friend_requests")) {
            int from = id(r, "from_user_id"), to = id(r, "to_user_id");
            Object status = r.get("status");
            State.User other;
            if (type.equals("received") && "pending".equals(status) && to == me.id) other = State.user(from);
            else if (type.equals("sent") && "pending".equals(status) && from == me.id) other = State.user(to);
            else if (type.equals("friends") && "accepted".equals(status) && (from == me.id || to == me.id)) {
                other = State.user(from == me.id ? to : from);
            } else continue;
            if (other == null) continue;
            Map<String, Object> row = HomeScripts.user(other);
            row.put("request_id", String.valueOf(r.get("id")));
            out.add(row);
        }
        return out;
    }

    /** POST JSON {user_id, request_id, action=accept|decline}: only the receiver answers a pending request. */
    static Object respond(Request req) {
        State.User me = user(req, "user_id");
        String requestId = req.str("request_id");
        String action = req.str("action");
        if (!action.equals("accept") && !action.equals("decline")) return refuse(400, "Unknown action");
        for (Map<String, Object> r : State.table("friend_requests")) {
            if (!requestId.equals(String.valueOf(r.get("id")))) continue;
            if (me == null || id(r, "to_user_id") != me.id || !"pending".equals(r.get("status"))) break;
            r.put("status", action.equals("accept") ? "accepted" : "declined");
            return obj("success", true, "message", action.equals("accept") ? "Friend request accepted" : "Friend request declined");
        }
        return refuse(404, "Request not found");
    }

    private static boolean blocked(int blocker, int blocked) {
        for (Map<String, Object> b : State.table("blocks")) {
            if (id(b, "blocker_id") == blocker && id(b, "blocked_id") == blocked) return true;
        }
        return false;
    }

    /** POST sender_id (me), receiver_id: both directions, oldest first; a user I blocked is not shown. */
    static Object chatGet(Request req) {
        State.User me = user(req, "sender_id"), friend = user(req, "receiver_id");
        if (me == null || friend == null) return refuse(404, "User not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : State.table("messages")) {
            int s = id(m, "sender_id"), r = id(m, "receiver_id");
            boolean mine = s == me.id && r == friend.id;
            if (!mine && !(s == friend.id && r == me.id && !blocked(me.id, friend.id))) continue;
            out.add(obj("id", m.get("id"), "sender_id", s, "receiver_id", r, "message", m.get("message"),
                    "timestamp", m.get("created_at"), "sender_name", m.get("sender_name")));
        }
        return out;
    }

    /** POST sender_id, receiver_id, message, sender_name, receiver_email: refused when the receiver blocked me. */
    static Object chatSend(Request req) {
        State.User me = user(req, "sender_id"), to = user(req, "receiver_id");
        if (me == null || to == null) return refuse(404, "User not found");
        String text = req.str("message", "");
        if (text.isEmpty()) return refuse(400, "message is required");
        if (blocked(to.id, me.id)) return refuse(403, "You can't message this user");
        Map<String, Object> m = State.insert("messages", obj("sender_id", me.id, "receiver_id", to.id,
                "sender_name", req.str("sender_name", me.name), "message", text, "created_at", now()));
        return obj("success", true, "message_id", m.get("id"));
    }

    /** POST blocker_id, blocked_id, action=block|unblock. */
    static Object block(Request req) {
        State.User me = user(req, "blocker_id"), other = user(req, "blocked_id");
        if (me == null || other == null) return refuse(404, "User not found");
        if (me.id == other.id) return refuse(400, "You can't block yourself");
        boolean block = req.str("action", "block").equals("block");
        State.table("blocks").removeIf(b -> id(b, "blocker_id") == me.id && id(b, "blocked_id") == other.id);
        if (block) State.insert("blocks", obj("blocker_id", me.id, "blocked_id", other.id, "created_at", now()));
        return obj("success", true, "message", other.name + (block ? " blocked" : " unblocked"));
    }

    /** POST reporter_id, reported_id, reported_name, reason, context=direct|group, group_id?. */
    static Object report(Request req) {
        State.User me = user(req, "reporter_id"), other = user(req, "reported_id");
        if (me == null || other == null) return refuse(404, "User not found");
        if (!req.has("reason")) return refuse(400, "reason is required");
        State.insert("reports", obj("reporter_id", me.id, "reported_id", other.id,
                "reported_name", req.str("reported_name", other.name), "reason", req.str("reason"),
                "context", req.str("context", "direct"), "group_id", req.str("group_id", null), "created_at", now()));
        return obj("success", true, "message", "Report submitted");
    }

    /** POST user_id: the groups I belong to, newest first. */
    static Object groupList(Request req) {
        State.User me = user(req, "user_id");
        if (me == null) return refuse(404, "User not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : State.table("groups")) {
            String gid = String.valueOf(g.get("id"));
            if (InviteScripts.isMember(gid, me.id)) {
                out.add(0, obj("id", gid, "name", g.get("name"), "member_count", InviteScripts.members(gid).size(),
                        "created_at", g.get("created_at")));
            }
        }
        return out;
    }

    /** A refusal for a group the user may not read or write, or null. */
    private static Backend.Reply closed(String groupId, State.User u) {
        if (InviteScripts.group(groupId) == null) return refuse(404, "Group not found");
        return u == null || !InviteScripts.isMember(groupId, u.id) ? refuse(403, "Not a member of this group") : null;
    }

    /** POST group_id, requester_id: the group's messages, oldest first (members only). */
    static Object groupGet(Request req) {
        String gid = req.str("group_id");
        Backend.Reply no = closed(gid, user(req, "requester_id"));
        if (no != null) return no;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : State.table("group_messages")) {
            if (!gid.equals(m.get("group_id"))) continue;
            out.add(obj("id", m.get("id"), "sender_id", m.get("sender_id"), "sender_name", m.get("sender_name"),
                    "message", m.get("message"), "created_at", m.get("created_at")));
        }
        return out;
    }

    /** POST group_id, sender_id, sender_name, message (members only). */
    static Object groupSend(Request req) {
        String gid = req.str("group_id");
        State.User me = user(req, "sender_id");
        Backend.Reply no = closed(gid, me);
        if (no != null) return no;
        String text = req.str("message", "");
        if (text.isEmpty()) return refuse(400, "message is required");
        Map<String, Object> m = State.insert("group_messages", obj("group_id", gid, "sender_id", me.id,
                "sender_name", req.str("sender_name", me.name), "message", text, "created_at", now()));
        return obj("success", true, "message_id", m.get("id"));
    }

    /** POST message_id, sender_id: only the sender deletes a message. */
    static Object groupDelete(Request req) {
        String messageId = req.str("message_id");
        State.User me = user(req, "sender_id");
        for (Map<String, Object> m : State.table("group_messages")) {
            if (!messageId.equals(String.valueOf(m.get("id")))) continue;
            if (me == null || id(m, "sender_id") != me.id) return obj("success", false, "message", "Not your message");
            State.table("group_messages").remove(m);
            return obj("success", true, "message", "Message deleted");
        }
        return obj("success", false, "message", "Message not found");
    }
}
