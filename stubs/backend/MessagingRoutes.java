/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the app's secure-messaging
 * paths (api/v1/securemessaging/..., called by messaging.MessagingApi): the chat user and its token,
 * the user's identity, the conversations by type, one conversation, its members and settings,
 * leaving, creating and renaming, the users to pick, search, the user's settings and the
 * assistant's conversation. Conversations are the data file's "messaging" channels over its users
 * (the chat user id is the user's id as a string); the chat service itself (messages, read
 * receipts) is the chat stand-in's (stubs/chat), which reads the same data file and checks the
 * same access tokens: a hash of messaging.token_secret and the user id.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessagingRoutes {
    private final Backend backend;
    private final Map<String, Object> messaging;
    private final List<Map<String, Object>> channels;

    private MessagingRoutes(Backend backend) {
        this.backend = backend;
        messaging = Backend.obj(backend.data.get("messaging"));
        channels = Backend.list(messaging.get("channels"));
    }

    static void register(Backend b) {
        MessagingRoutes r = new MessagingRoutes(b);
        String root = "api/v1/securemessaging/";
        b.route("GET", root + "auth", true, r::auth);
        b.route("GET", root + "identity", true, r::identity);
        b.route("GET", root + "channels", true, r::listChannels);
        b.route("POST", root + "channels", true, r::createChannel);
        b.route("GET", root + "channels/(\\d+)", true, r::channel);
        b.route("PATCH", root + "channels/(\\d+)", true, r::renameChannel);
        b.route("GET", root + "channels/(\\d+)/settings", true, r::settings);
        b.route("PATCH", root + "channels/(\\d+)/settings", true, r::updateSettings);
        b.route("GET", root + "channels/(\\d+)/members", true, r::members);
        // MessagingApi.addChannelMembers sends its user_ids with DELETE
        b.route("DELETE", root + "channels/(\\d+)/members", true, r::addMembers);
        b.route("DELETE", root + "channels/(\\d+)/members/leave", true, r::leave);
        b.route("GET", root + "users", true, r::users);
        b.route("PATCH", root + "users/settings", true, r::userSettings);
        b.route("GET", root + "search", true, r::search);
        b.route("PUT", root + "bot/layla/my-channel", true, r::assistantChannel);
        b.route("GET", "m/" + root + "attachment/(.+)", true, r::attachment);
        // Not the app's: the run names the chat stand-in's address (form parameter url), where the
        // channels made, renamed and left here change too, as the tenant's backend changes them at the chat service.
        b.route("POST", "standin/chat", false, r::setChat);
    }

    private String chatUrl;

    private Backend.Reply setChat(Backend.Request request) {
        chatUrl = AuthRoutes.form(request).get("url");
        return Backend.Reply.json(Backend.map("url", chatUrl));
    }

    /** A new channel's id: one past the highest. */
    private long nextId() {
        long max = 500;
        for (Map<String, Object> channel : channels) {
            max = Math.max(max, ((Number) channel.get("id")).longValue());
        }
        return max + 1;
    }

    /** The channel's data at the chat service: its type, name and id here. */
    private static String chatData(Map<String, Object> channel) {
        return Json.write(Backend.map("channel_type", channel.get("channel_type"), "name", channel.get("name"), "id", String.valueOf(channel.get("id"))));
    }

    /** The new channel at the chat stand-in (its Platform API, with the API token), so that the app opens it there. */
    private void createAtChat(Map<String, Object> channel) {
        toChat("POST", "", Backend.map("channel_url", channel.get("channel_url"), "name", channel.get("name"),
                "custom_type", channel.get("custom_type"), "data", chatData(channel), "user_ids", memberIds(channel)));
    }

    /** A change of a channel made here, made at the chat stand-in too (Platform API group_channels[path]). */
    private void toChat(String method, String path, Map<String, Object> json) {
        if (chatUrl == null) {
            return;
        }
        byte[] body = Json.write(json).getBytes(StandardCharsets.UTF_8);
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(chatUrl + "/v3/group_channels" + path).openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            c.setRequestProperty("Api-Token", String.valueOf(messaging.get("token_secret")));
            c.getOutputStream().write(body);
            if (c.getResponseCode() != 200) {
                throw new Backend.ApiError(502, "chat", "The chat service refused the change.");
            }
        } catch (java.io.IOException e) {
            throw new Backend.ApiError(502, "chat", "The chat service can't be reached.");
        }
    }

    /** The chat user's access token, which the chat stand-in computes the same way. */
    static String accessToken(Object secret, Object userId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((secret + ":" + userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                s.append(String.format("%02x", hash[i]));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String userId(Backend.Request request) {
        return String.valueOf(request.session.user.get("id"));
    }

    private Backend.Reply auth(Backend.Request request) {
        Object id = request.session.user.get("id");
        return Backend.Reply.json(Backend.map(
                "access_token", accessToken(messaging.get("token_secret"), id),
                "app_id", messaging.get("app_id"),
                "expires_at", System.currentTimeMillis() / 1000 + 24 * 3600,
                "provider", "sendbird",
                "user_id", String.valueOf(id),
                "id", id));
    }

    private Backend.Reply identity(Backend.Request request) {
        Map<String, Object> user = userJson(request.session.user);
        // The user's own settings, as users/settings last saved them.
        user.put("settings", Backend.map("is_closed", false, "web_notifications_enabled", true,
                "push_notifications_enabled", request.session.user.getOrDefault("sm_push_notifications_enabled", true)));
        return Backend.Reply.json(user);
    }

    /** User / ACUser JSON of a data-file user. */
    private Map<String, Object> userJson(Map<String, Object> user) {
        Map<String, Object> details = Backend.obj(user.get("details"));
        Map<String, Object> branch = Backend.obj(details.get("branch"));
        return Backend.map(
                "id", user.get("id"),
                "user_id", String.valueOf(user.get("id")),
                "guid", user.get("guid"),
                "email", user.get("email"),
                "first_name", details.get("first_name"),
                "last_name", details.get("last_name"),
                "nickname", user.get("full_name"),
                "branch_id", branch.get("id"),
                "branch_name", branch.get("name"),
                "departments", List.of(),
                "groups", List.of(),
                "status", 1,
                "provider_metadata", Backend.map("user_id", String.valueOf(user.get("id")),
                        "nickname", user.get("full_name"), "is_active", true, "is_created", true));
    }

    private Map<String, Object> user(Object id) {
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(id))) {
                return user;
            }
        }
        return null;
    }

    private static List<String> memberIds(Map<String, Object> channel) {
        List<String> ids = new ArrayList<>();
        for (Object id : (List<?>) channel.get("members")) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    /** The channel of the path's id, which the user must be a member of. */
    private Map<String, Object> ownChannel(Backend.Request request) {
        String id = request.match.group(1);
        for (Map<String, Object> channel : channels) {
            if (String.valueOf(channel.get("id")).equals(id)) {
                if (!memberIds(channel).contains(userId(request))) {
                    throw new Backend.ApiError(403, "forbidden", "Not a member of channel " + id + ".");
                }
                return channel;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No channel " + id + ".");
    }

    /** The user's settings of a channel, kept per member. */
    private Map<String, Object> settingsOf(Map<String, Object> channel, String userId) {
        Map<String, Object> all = Backend.obj(channel.get("settings"));
        channel.put("settings", all);
        return Backend.obj(all.computeIfAbsent(userId, k -> Backend.map("is_closed", false,
                "web_notifications_enabled", true, "push_notifications_enabled", true)));
    }

    /** ChannelResponse JSON for the signed-in user. */
    private Map<String, Object> channelJson(Map<String, Object> channel, String userId) {
        List<String> members = memberIds(channel);
        Object other = null;
        for (String id : members) {
            if (!id.equals(userId) && user(id) != null && other == null) {
                other = userJson(user(id));
            }
        }
        String type = (String) channel.get("channel_type");
        Map<String, Object> metadata = Backend.map(
                "channel_url", channel.get("channel_url"),
                "name", channel.get("name"),
                "custom_type", channel.get("custom_type"),
                "created_at", channel.get("created_at"),
                "member_count", members.size(),
                "joined_member_count", members.size(),
                "unread_message_count", 0,
                "is_distinct", "private".equals(type));
        return Backend.map(
                "id", channel.get("id"),
                "channel_type", type,
                "name", channel.get("name"),
                "description", "",
                "icon_url", "",
                "created_at", Backend.format(backend.at(0, "00:00")),
                "other_member", "private".equals(type) ? other : null,
                "provider_metadata", metadata,
                "settings", settingsOf(channel, userId));
    }

    /** group_by_type: the user's conversations with employees and with clients. */
    private Backend.Reply listChannels(Backend.Request request) {
        String me = userId(request);
        List<Object> employees = new ArrayList<>();
        List<Object> clients = new ArrayList<>();
        for (Map<String, Object> channel : channels) {
            if (memberIds(channel).contains(me) && !"assistant".equals(channel.get("custom_type"))) {
                ("client".equals(channel.get("custom_type")) ? clients : employees).add(channelJson(channel, me));
            }
        }
        return Backend.Reply.json(Backend.map("page", 1, "page_count", 1,
                "result", Backend.map("employees", employees, "clients", clients)));
    }

    private Backend.Reply channel(Backend.Request request) {
        return Backend.Reply.json(channelJson(ownChannel(request), userId(request)));
    }

    /** Body {channel_type: private|group, users: [ids], name, user_id}; a private one is reused. */
    private Backend.Reply createChannel(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        String type = String.valueOf(body.get("channel_type"));
        List<String> members = new ArrayList<>();
        members.add(userId(request));
        for (Object id : body.get("users") instanceof List ? (List<?>) body.get("users") : List.of()) {
            String member = String.valueOf(((Number) id).longValue());
            if (user(member) == null) {
                throw new Backend.ApiError(400, "validation", "No user " + member + ".");
            }
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        if (!type.equals("private") && !type.equals("group") || members.size() < 2
                || type.equals("private") && members.size() != 2) {
            throw new Backend.ApiError(400, "validation", "A private channel needs one other user, a group channel one or more.");
        }
        String name = body.get("name") == null ? "" : String.valueOf(body.get("name"));
        if (type.equals("group") && name.isBlank()) {
            throw new Backend.ApiError(400, "validation", "A group channel needs a name.");
        }
        synchronized (channels) {
            for (Map<String, Object> channel : channels) {
                if (type.equals("private") && type.equals(channel.get("channel_type"))
                        && memberIds(channel).containsAll(members) && memberIds(channel).size() == 2) {
                    return Backend.Reply.json(channelJson(channel, userId(request)));
                }
            }
            long id = nextId();
            Map<String, Object> channel = new LinkedHashMap<>(Backend.map(
                    "id", id, "channel_url", "sm-channel-" + id, "channel_type", type, "name", name,
                    "custom_type", "employee", "created_at", System.currentTimeMillis(),
                    "members", new ArrayList<Object>(members)));
            createAtChat(channel);
            channels.add(channel);
            return Backend.Reply.json(channelJson(channel, userId(request)));
        }
    }

    private Backend.Reply renameChannel(Backend.Request request) {
        Map<String, Object> channel = ownChannel(request);
        Object name = request.jsonBody().get("name");
        if (!(name instanceof String) || ((String) name).isBlank()) {
            throw new Backend.ApiError(400, "validation", "name is required.");
        }
        channel.put("name", name);
        toChat("PUT", "/" + channel.get("channel_url"), Backend.map("name", name, "data", chatData(channel)));
        return Backend.Reply.json(channelJson(channel, userId(request)));
    }

    private Backend.Reply settings(Backend.Request request) {
        return Backend.Reply.json(settingsOf(ownChannel(request), userId(request)));
    }

    /** Body of flags as strings or booleans, e.g. {"is_closed": "true"}. */
    private Backend.Reply updateSettings(Backend.Request request) {
        Map<String, Object> settings = settingsOf(ownChannel(request), userId(request));
        for (Map.Entry<String, Object> e : request.jsonBody().entrySet()) {
            if (!settings.containsKey(e.getKey())) {
                throw new Backend.ApiError(400, "validation", "Unknown setting " + e.getKey() + ".");
            }
            settings.put(e.getKey(), Boolean.parseBoolean(String.valueOf(e.getValue())));
        }
        return Backend.Reply.json(settings);
    }

    private Backend.Reply members(Backend.Request request) {
        List<Object> members = new ArrayList<>();
        for (String id : memberIds(ownChannel(request))) {
            if (user(id) != null) {
                members.add(userJson(user(id)));
            }
        }
        return Backend.Reply.json(members);
    }

    @SuppressWarnings("unchecked")
    private Backend.Reply addMembers(Backend.Request request) {
        Map<String, Object> channel = ownChannel(request);
        List<Object> members = (List<Object>) channel.get("members");
        Object ids = request.jsonBody().get("user_ids");
        for (Object id : ids instanceof List ? (List<?>) ids : List.of()) {
            if (user(id) == null) {
                throw new Backend.ApiError(400, "validation", "No user " + id + ".");
            }
            if (!memberIds(channel).contains(String.valueOf(((Number) id).longValue()))) {
                members.add(((Number) id).longValue());
            }
        }
        return Backend.Reply.json(channelJson(channel, userId(request)));
    }

    private Backend.Reply leave(Backend.Request request) {
        Map<String, Object> channel = ownChannel(request);
        ((List<?>) channel.get("members")).removeIf(id -> String.valueOf(id).equals(userId(request)));
        toChat("PUT", "/" + channel.get("channel_url") + "/leave", Backend.map("user_ids", List.of(userId(request))));
        return Backend.Reply.json("success");
    }

    /** Where a message's attachment (messaging.attachments, by id) is, for a member of its channel: a path of the files. */
    private Backend.Reply attachment(Backend.Request request) {
        for (Map<String, Object> attachment : Backend.list(messaging.getOrDefault("attachments", List.of()))) {
            if (attachment.get("id").equals(request.match.group(1))) {
                for (Map<String, Object> channel : channels) {
                    if (channel.get("id").equals(attachment.get("channel_id")) && memberIds(channel).contains(userId(request))) {
                        return Backend.Reply.json(Backend.map("url", attachment.get("url")));
                    }
                }
            }
        }
        throw new Backend.ApiError(404, "not_found", "No attachment " + request.match.group(1) + ".");
    }

    /** The users one may start a conversation with: every messaging user but oneself, by q. */
    private Backend.Reply users(Backend.Request request) {
        String q = request.param("q") == null ? "" : request.param("q").toLowerCase();
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            boolean messaging = Backend.list(user.get("acls")).contains((Object) "sm/general");
            if (messaging && !user.get("id").equals(request.session.user.get("id"))
                    && ((String) user.get("full_name")).toLowerCase().contains(q)) {
                users.add(userJson(user));
            }
        }
        return Backend.Reply.json(Backend.map("page", 1, "page_count", 1, "result", users));
    }

    private Backend.Reply userSettings(Backend.Request request) {
        Object enabled = request.jsonBody().get("push_notifications_enabled");
        if (!(enabled instanceof Boolean)) {
            throw new Backend.ApiError(400, "validation", "push_notifications_enabled is required.");
        }
        request.session.user.put("sm_push_notifications_enabled", enabled);
        return Backend.Reply.json(Backend.map("is_closed", false, "web_notifications_enabled", true,
                "push_notifications_enabled", enabled));
    }

    /** Conversations whose name holds q, of the given type (employee or client). */
    private Backend.Reply search(Backend.Request request) {
        String q = request.param("q") == null ? "" : request.param("q").toLowerCase();
        if (q.isBlank()) {
            throw new Backend.ApiError(400, "validation", "q is required.");
        }
        String me = userId(request);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> channel : channels) {
            String name = String.valueOf(channel.get("name")).toLowerCase();
            if (memberIds(channel).contains(me) && name.contains(q)
                    && String.valueOf(channel.get("custom_type")).equals(request.param("conversation_type"))) {
                Map<String, Object> json = channelJson(channel, me);
                json.put("users", List.of());
                found.add(json);
            }
        }
        return Backend.Reply.json(Backend.map("total_count", found.size(),
                "result", Backend.map("channels", found, "messages", List.of()), "next_page", ""));
    }

    /** The user's conversation with the assistant, made on first use. */
    private Backend.Reply assistantChannel(Backend.Request request) {
        String me = userId(request);
        if (!Backend.list(request.session.user.get("acls")).contains((Object) "assistant/chat/general")) {
            throw new Backend.ApiError(403, "forbidden", "No assistant for this user.");
        }
        synchronized (channels) {
            for (Map<String, Object> channel : channels) {
                if ("assistant".equals(channel.get("custom_type")) && memberIds(channel).contains(me)) {
                    return Backend.Reply.json(Backend.map("sendbird_channel_url", channel.get("channel_url"), "sm_channel_id", channel.get("id")));
                }
            }
            long id = nextId();
            String url = "sm-assistant-" + me;
            Map<String, Object> channel = new LinkedHashMap<>(Backend.map("id", id, "channel_url", url, "channel_type", "private",
                    "name", "Layla", "custom_type", "assistant", "created_at", System.currentTimeMillis(),
                    "members", new ArrayList<Object>(List.of(me, "layla"))));
            createAtChat(channel);
            channels.add(channel);
            return Backend.Reply.json(Backend.map("sendbird_channel_url", url, "sm_channel_id", id));
        }
    }
}
