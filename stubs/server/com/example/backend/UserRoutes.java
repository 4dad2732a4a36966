// Stand-in for the SDK's friend-list server and user-centre settings (not rebuilt): part of StandInServer.
package com.example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * /game/relation/friends: the friends of the signed-in user (game_token cookie) that a test added;
 * and the user centre's items, which CoreRoutes' user config carries.
 */
public class UserRoutes {
    private final StandInServer server;
    private final Map<String, List<String[]>> friends = new ConcurrentHashMap<>();

    private final JsonArray userCenterItems = new JsonArray();

    UserRoutes(StandInServer server) {
        this.server = server;
        server.route("/game/relation/friends", this::friends);
    }

    /** Set by a test: gameId has a friend of that id and name. */
    public void addFriend(String gameId, String friendId, String friendName) {
        friends.computeIfAbsent(gameId, k -> new CopyOnWriteArrayList<>()).add(new String[] {friendId, friendName});
    }

    /** Set by a test: the user centre lists a module with this page and red-dot count. */
    public synchronized void addUserCenterItem(String key, String name, String url, int redHotCount) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("name", name);
        item.addProperty("url", url);
        item.addProperty("redHotCount", redHotCount);
        userCenterItems.add(item);
    }

    /** The user centre's items in one group, as the user config carries them. */
    synchronized JsonObject userCenterData() {
        JsonObject group = new JsonObject();
        group.add("items", userCenterItems.deepCopy());
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject data = new JsonObject();
        data.add("groups", groups);
        return data;
    }

    private void friends(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        JsonObject json = new JsonObject();
        if (user == null || request.query("app_id") == null) {
            json.addProperty("result", user == null ? 109 : 0);
            json.addProperty("error_msg", user == null ? "not signed in" : "no app_id");
            response.json(json);
            return;
        }
        JsonArray list = new JsonArray();
        for (String[] friend : friends.getOrDefault(user, new CopyOnWriteArrayList<>())) {
            JsonObject item = new JsonObject();
            item.addProperty("game_id", friend[0]);
            item.addProperty("user_name", friend[1]);
            list.add(item);
        }
        json.addProperty("result", 1);
        json.add("friends", list);
        response.json(json);
    }
}
