/*
 * Turns one JSON reply string from the API into typed response objects. The constructor parses the
 * text into a JsonObject held in json, and each parse method then reads its own shape under the
 * top-level "message" object (parsePopups reads "popups" instead), filling arrays sized from each
 * JSON array in reply order. Strict reads go through getObject and getString, lenient ones through
 * getNullableString, and both text helpers turn the JSON null text into a real null. Fifteen parse
 * methods, and parseUser, call releaseJson, which drops json, so such a call must be the last one
 * made on an instance; parseType, parseResponse, parsePopups and parseGameItems leave json in
 * place.
 */
package unnamed;

import com.zenvovex.api.items.nativeitems.GameItem;
import com.zenvovex.api.items.nativeitems.ImageItem;
import com.zenvovex.api.items.nativeitems.UserItem;
import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetGameItemsResponse;
import com.zenvovex.api.items.responseItems.GetImageResponse;
import com.zenvovex.api.items.responseItems.TBNewGameResponse;

import org.json.JSONObject;

public final class ApiResponseParser
{

    /**
     * Parsed tree of the whole reply, public, and set to null by releaseJson; calling getObject or
     * getOptionalObject after that dereferences null and throws NullPointerException.
     */
    public JsonObject json = null;
    /**
     * Decides whether releaseJson drops json; the constructor always sets it to true.
     */
    private boolean clearAfterUse = true;


    /**
     * Public entry point: parses jsonString into json through the private constructor, with
     * clearing after use switched on.
     */
    public ApiResponseParser(SessionConfig session, String jsonString) throws ApiParseException
    {
        this(null, jsonString, true);
    }

    private ApiResponseParser(SessionConfig session, String jsonString, boolean clearAfterUse) throws ApiParseException
    {

        // The full text is parsed once here; every parse method afterwards walks this tree, not
        // the string.
        json = new JsonObject(jsonString);
        this.clearAfterUse = true;

    }

    /**
     * Builds a UserItem from fourteen fields of one user object, all read through lookups that
     * declare no checked exception, which is why this method declares none.
     */
    private UserItem parseUser(JsonObject user)
    {

        UserItem userItem = new UserItem(getNullableString("username", user), getNullableString("rank", user), getNullableString("presence_status", user), getNullableString("gender", user), user.optInt("age"), getNullableString("cntry", user), getNullableString("country", user), getNullableString("favorite_app_id", user), getNullableString("favorite_app_name", user), getNullableString("full_img_id", user), getNullableString("head_img_id", user), getNullableString("about_me", user), getNullableString("motto", user), getNullableString("cntry_img_id", user));

        // Drops json even though only the user argument is read; callers such as parseUsers keep
        // working because their loops hold local JsonArray and JsonObject references, not json.
        releaseJson();

        return userItem;

    }

    /**
     * Maps the text of the JSON null marker to a real null.
     */
    private static String nullIfNullLiteral(String nullableText)
    {

        // Compares against JSONObject.NULL's text, which org.json defines as "null": a JSON null
        // read back as text becomes a real null, a null argument also comes back null because
        // equals(null) is false, and any other text, e.g. "Null", is returned unchanged.
        return JSONObject.NULL.toString().equals(nullableText) ? null : nullableText;

    }

    /**
     * Reads the status pair from the "message" object, its own inner "message" text and its "code"
     * number, both strictly; json stays in place, so a type-specific parse call can follow on the
     * same instance.
     */
    public final APIResponseItem parseResponse() throws ApiParseException
    {
        JsonObject message = getObject("message");

        String responseMessage = getString("message", message);
        int responseCode = message.getInt("code");

        return new APIResponseItem(responseCode, responseMessage);
    }


    /**
     * Strict top-level lookup on json; every parse method except parsePopups starts here with
     * "message".
     */
    public JsonObject getObject(String key) throws ApiParseException
    {

        return json.getJsonObject(key);
    }

    /**
     * Lenient text read: the optString result passes through nullIfNullLiteral, so a JSON null
     * comes back as a Java null, and nothing here declares ApiParseException.
     */
    public String getNullableString(String key, JsonObject from)
    {

        return nullIfNullLiteral(from.optString(key));
    }

    /**
     * Top-level lookup that, unlike getObject, declares no ApiParseException.
     */
    public JsonObject getOptionalObject(String key)
    {

        return json.optJsonObject(key);
    }

    /**
     * Strict text read: the from.getString lookup may raise ApiParseException, then the JSON null
     * text is mapped to a real null, so callers can still receive null for a key that is present.
     */
    public String getString(String key, JsonObject from) throws ApiParseException
    {

        return nullIfNullLiteral(from.getString(key));
    }

    /**
     * Reads the top-level "popups" array, not the "message" object; every popup must carry a
     * "buttons" array, each button's "value" and "data" are read strictly, and a popup's title,
     * image and message may be null. json is left in place.
     */
    public final Popup[] parsePopups() throws ApiParseException
    {
        JsonArray popupJsonArray = json.getJsonArray("popups");

        // One slot per popup, filled by index so the result keeps the reply's order; an empty
        // "popups" array yields a zero-length result.
        Popup[] popupList = new Popup[popupJsonArray.values.size()];

        //For every popup 
        for (int i = 0; i < popupJsonArray.values.size(); i++)
        {
            //Create a json variable based on the popup
            JsonObject popupJson = popupJsonArray.getJsonObject(i);

            //Create an array for the buttons
            JsonArray buttonJsonArray = popupJson.getJsonArray("buttons");

            //Create list of buttons
            PopupButton[] buttonArray = new PopupButton[buttonJsonArray.values.size()];

            //Loop the buttons 
            for (int j = 0; j < buttonArray.length; ++j)
            {
                //Get a json button item
                JsonObject buttonJson = buttonJsonArray.getJsonObject(j);

                //Add it to the button array
                buttonArray[j] = new PopupButton(buttonJson.getInt("type"), getString("value", buttonJson), getString("data", buttonJson));
            }

            //Create the popup
            popupList[i] = new Popup(getNullableString("title", popupJson), getNullableString("image", popupJson), getNullableString("message", popupJson), buttonArray);

        }

        return popupList;

    }

    /**
     * Each entry of the "groups" array under "message" becomes a GameGroup whose items are read
     * with the same field set parseGroup uses for a single group.
     */
    public final GroupList parseGroups() throws ApiParseException
    {

        JsonObject message = getObject("message");
        JsonArray groups = message.getJsonArray("groups");
        GameGroup[] groupArray = new GameGroup[groups.values.size()];
        for (int i = 0; i < groups.values.size(); i++)
        {
            JsonObject group = groups.getJsonObject(i);
            int group_id = group.getInt("group_id");
            String group_name = getString("group_name", group);

            JsonArray items = group.getJsonArray("items");

            GroupItem[] itemArray = new GroupItem[items.values.size()];
            for (int j = 0; j < items.values.size(); ++j)
            {
                JsonObject item = items.getJsonObject(j);
                // price arrives as text and is parsed into a Float, e.g. "2.5" gives 2.5f; text
                // that is not a number throws NumberFormatException, which is unchecked and
                // escapes without being wrapped in ApiParseException.
                Float price = new Float(getString("price", item));
                itemArray[j] = new GroupItem(item.getInt("item_id"), getString("item_name", item), price, getString("price_currency", item), item.getBoolean("is_owned"), getString("item_img_id", item), item.getInt("item_x_pos"), item.getInt("item_y_pos"), item.getInt("item_z_pos"), item.getBoolean("is_active"));
            }
            groupArray[i] = new GameGroup(group_id, group_name, itemArray);
        }

        GroupList resp = new GroupList(groupArray);

        // From here json is null, so this must be the last call made on this parser.
        releaseJson();

        return resp;
    }

    /**
     * Same as one iteration of parseGroups, but reads the single "group" object under "message"
     * and returns it directly instead of inside a GroupList.
     */
    public final GameGroup parseGroup() throws ApiParseException
    {

        JsonObject message = getObject("message");
        JsonObject group = message.getJsonObject("group");
        int group_id = group.getInt("group_id");
        String group_name = getString("group_name", group);

        JsonArray items = group.getJsonArray("items");

        GroupItem[] itemArray = new GroupItem[items.values.size()];
        for (int i = 0; i < items.values.size(); ++i)
        {
            JsonObject item = items.getJsonObject(i);
            // Same text-to-Float parse as in parseGroups, with the same NumberFormatException on
            // non-numeric text.
            Float price = new Float(getString("price", item));
            itemArray[i] = new GroupItem(item.getInt("item_id"), getString("item_name", item), price, getString("price_currency", item), item.getBoolean("is_owned"), getString("item_img_id", item), item.getInt("item_x_pos"), item.getInt("item_y_pos"), item.getInt("item_z_pos"), item.getBoolean("is_active"));
        }

        GameGroup resp = new GameGroup(group_id, group_name, itemArray);

        releaseJson();

        return resp;
    }

    /**
     * Paged list: total_num and index_of_first describe the page, and each "users" entry goes
     * through parseUser, whose releaseJson on every pass does not disturb this loop over the local
     * array.
     */
    public final UsersResponse parseUsers() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray users = message.getJsonArray("users");
        UserItem[] usersArray = new UserItem[users.values.size()];
        for (int i = 0; i < usersArray.length; ++i)
        {
            JsonObject user = users.getJsonObject(i);
            usersArray[i] = parseUser(user);

        }

        UsersResponse resp = new UsersResponse(total_num, index_of_first, usersArray);

        releaseJson();

        return resp;
    }

    /**
     * Each message's "sender" object is parsed with parseUser, while message_id, text, subject and
     * date are strict strings.
     */
    public final MessagesResponse parseMessages() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray messages = message.getJsonArray("messages");
        Message[] messagesArray = new Message[messages.values.size()];
        for (int i = 0; i < messagesArray.length; ++i)
        {
            JsonObject msg = messages.getJsonObject(i);
            UserItem sender = parseUser(msg.getJsonObject("sender"));
            messagesArray[i] = new Message(getString("message_id", msg), getString("text", msg), getString("subject", msg), getString("date", msg), sender);
        }

        MessagesResponse resp = new MessagesResponse(total_num, index_of_first, messagesArray);

        releaseJson();

        return resp;
    }


    /**
     * Each transaction keeps date, reason and comment as strict strings and amount as an int; no
     * user object is parsed, so json is cleared only once, at the end.
     */
    public final TransactionsResponse parseTransactions() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray transactions = message.getJsonArray("transactions");
        Transaction[] transactionsArray = new Transaction[transactions.values.size()];
        for (int i = 0; i < transactionsArray.length; ++i)
        {
            JsonObject tr = transactions.getJsonObject(i);
            transactionsArray[i] = new Transaction(getString("date", tr), tr.getInt("amount"), getString("reason", tr), getString("comment", tr));
        }

        TransactionsResponse resp = new TransactionsResponse(total_num, index_of_first, transactionsArray);

        releaseJson();

        return resp;
    }


    /**
     * Each "hof_items" entry becomes a Base64Codec built from position, the parsed "user" object
     * and score, in that constructor order.
     */
    public final HallOfFameResponse parseHallOfFame() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray hof_items = message.getJsonArray("hof_items");
        Base64Codec[] hofArray = new Base64Codec[hof_items.values.size()];
        for (int i = 0; i < hofArray.length; ++i)
        {
            JsonObject hofEntry = hof_items.getJsonObject(i);
            int pos = hofEntry.getInt("position");
            int score = hofEntry.getInt("score");
            UserItem user = parseUser(hofEntry.getJsonObject("user"));
            hofArray[i] = new Base64Codec(pos, user, score);
        }

        HallOfFameResponse resp = new HallOfFameResponse(total_num, index_of_first, hofArray);

        releaseJson();

        return resp;
    }

    /**
     * Unlike the other paged parsers, "achievements" is optional: when it is absent or empty the
     * response carries a null array, not a zero-length one.
     */
    public final AchievementsResponse parseAchievements() throws ApiParseException
    {
        JsonObject message = getObject("message");
        int totalNum = message.getInt("total_num");
        int indexOfFirst = message.getInt("index_of_first");

        JsonArray achievements = message.optJsonArray("achievements");

        Achievement[] achievementsArray = null;
        // Both cases leave achievementsArray null; e.g. [] gives null, while one entry gives a
        // one-element array.
        if (achievements != null && achievements.values.size() != 0)
        {
            achievementsArray = new Achievement[achievements.values.size()];

            for (int i = 0; i < achievementsArray.length; ++i)
            {
                JsonObject tr = achievements.getJsonObject(i);
                int achievementId = tr.getInt("achievement_id");
                String title = getString("title", tr);
                String description = getString("description", tr);
                boolean isAchieved = tr.getBoolean("is_achieved");
                achievementsArray[i] = new Achievement(achievementId, title, description, isAchieved);
            }
        }

        AchievementsResponse resp = new AchievementsResponse(totalNum, indexOfFirst, achievementsArray);

        releaseJson();

        return resp;
    }


    /**
     * Each wall post maps post_id, text and the poster's "user" object; the WallPost constructor
     * takes text before post_id.
     */
    public final WallPostsResponse parseWallPosts() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray wall_posts = message.getJsonArray("wall_posts");
        WallPost[] wallPostsArray = new WallPost[wall_posts.values.size()];
        for (int i = 0; i < wallPostsArray.length; ++i)
        {
            JsonObject post = wall_posts.getJsonObject(i);
            int post_id = post.getInt("post_id");
            String text = getString("text", post);
            UserItem postedBy = parseUser(post.getJsonObject("user"));
            wallPostsArray[i] = new WallPost(text, post_id, postedBy);
        }

        WallPostsResponse resp = new WallPostsResponse(total_num, index_of_first, wallPostsArray);

        releaseJson();

        return resp;
    }

    /**
     * "categories" and "offers" are optional and handled separately: an absent array leaves its
     * part of the response null, while a present empty array yields a zero-length array.
     */
    public final StoreResponse parseStore() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray categories = message.optJsonArray("categories");
        JsonArray offers = message.optJsonArray("offers");

        Category[] categoriesArray = null;
        if (categories != null)
        {
            categoriesArray = new Category[categories.values.size()];
            for (int i = 0; i < categoriesArray.length; ++i)
            {
                JsonObject category = categories.getJsonObject(i);
                int category_id = category.getInt("category_id");
                String title = getString("title", category);
                String description = getString("description", category);
                String thumb_img_id = getString("thumb_img_id", category);
                categoriesArray[i] = new Category(category_id, title, description, thumb_img_id);
            }
        }
        Offer[] offersArray = null;
        if (offers != null)
        {
            offersArray = new Offer[offers.values.size()];
            for (int i = 0; i < offersArray.length; ++i)
            {
                JsonObject offer = offers.getJsonObject(i);
                int offer_id = offer.getInt("offer_id");
                String title = getString("title", offer);
                String description = getString("description", offer);
                String thumb_img_id = getString("thumb_img_id", offer);
                String mime_type = getString("mime_type", offer);
                offersArray[i] = new Offer(offer_id, title, description, thumb_img_id, mime_type);
            }
        }

        StoreResponse resp = new StoreResponse(total_num, index_of_first, categoriesArray, offersArray);

        releaseJson();

        return resp;
    }


    /**
     * Same paging header as parseUsers; each entry adds position, game_rank, the four game
     * counters and a parsed user, passed to LeaderboardEntry with the user second.
     */
    public final LeaderboardResponse parseLeaderboard() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray leaderboard = message.getJsonArray("leaderboard");
        LeaderboardEntry[] leaderboardArray = new LeaderboardEntry[leaderboard.values.size()];
        for (int i = 0; i < leaderboardArray.length; ++i)
        {
            JsonObject lb = leaderboard.getJsonObject(i);
            int position = lb.getInt("position");
            String game_rank = getString("game_rank", lb);
            int num_of_played = lb.getInt("num_of_played");
            int num_of_won = lb.getInt("num_of_won");
            int num_of_lost = lb.getInt("num_of_lost");
            int num_of_tied = lb.getInt("num_of_tied");
            UserItem user = parseUser(lb.getJsonObject("user"));
            leaderboardArray[i] = new LeaderboardEntry(position, user, game_rank, num_of_played, num_of_won, num_of_lost, num_of_tied);
        }

        LeaderboardResponse resp = new LeaderboardResponse(total_num, index_of_first, leaderboardArray);

        releaseJson();

        return resp;
    }


    /**
     * Each lobby entry carries a strict game_id, fee and pot plus its "user" object; LobbyEntry
     * takes game_id first.
     */
    public final LobbyResponse parseLobby() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray lobby = message.getJsonArray("lobby");
        LobbyEntry[] lobbyArray = new LobbyEntry[lobby.values.size()];
        for (int i = 0; i < lobbyArray.length; ++i)
        {
            JsonObject l = lobby.getJsonObject(i);
            int fee = l.getInt("fee");
            int pot = l.getInt("pot");
            String game_id = getString("game_id", l);
            UserItem user = parseUser(l.getJsonObject("user"));
            lobbyArray[i] = new LobbyEntry(game_id, fee, pot, user);
        }

        LobbyResponse resp = new LobbyResponse(total_num, index_of_first, lobbyArray);

        releaseJson();

        return resp;
    }


    /**
     * A single game, not a paged list: state, fee and pot use optInt, owner and guest are parsed
     * only when their objects are present and otherwise stay null, and game_id alone is strict.
     */
    public final TBNewGameResponse parseNewGame() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int gameState = message.optInt("game_state");
        int fee = message.optInt("fee");
        int pot = message.optInt("pot");
        UserItem owner = null;
        JsonObject ownerO = message.optJsonObject("owner");
        if (ownerO != null)
            owner = parseUser(ownerO);
        UserItem guest = null;
        JsonObject guestO = message.optJsonObject("guest");
        if (guestO != null)
            guest = parseUser(guestO);
        // Read after parseUser may already have cleared json; this still works because message is
        // a local reference.
        String game_id = getString("game_id", message);
        TBNewGameResponse newGameResponse = new TBNewGameResponse(gameState, owner, guest, game_id, fee, pot);

        releaseJson();

        return newGameResponse;
    }


    /**
     * Never returns null: an absent "game_items" array gives a response with a zero-length array,
     * and unlike most parsers this one does not call releaseJson, so json stays usable.
     */
    public final GetGameItemsResponse parseGameItems() throws ApiParseException
    {

        JsonObject message = getObject("message");
        JsonArray gameItems = message.optJsonArray("game_items");
        GetGameItemsResponse resp = null;
        if (gameItems != null)
        {
            GameItem[] gameItemArray = new GameItem[gameItems.values.size()];
            for (int i = 0; i < gameItemArray.length; ++i)
            {
                JsonObject gi = gameItems.getJsonObject(i);
                String id = getString("id", gi);
                String title = getString("title", gi);
                String description = getString("description", gi);
                int amount = gi.getInt("amount");

                gameItemArray[i] = new GameItem(id, title, description, amount);
            }
            resp = new GetGameItemsResponse(gameItemArray);
        }
        else
        {
            GameItem[] gameItemArray = new GameItem[0];
            resp = new GetGameItemsResponse(gameItemArray);
        }
        return resp;
    }


    /**
     * Reads the same "leaderboard" key as parseLeaderboard but keeps a highscore instead of won,
     * lost and tied counts.
     */
    public final HighscoreResponse parseHighscores() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray leaderboard = message.getJsonArray("leaderboard");
        HighscoreEntry[] leaderboardArray = new HighscoreEntry[leaderboard.values.size()];
        for (int i = 0; i < leaderboardArray.length; ++i)
        {
            JsonObject entry = leaderboard.getJsonObject(i);
            int position = entry.getInt("position");
            String game_rank = getString("game_rank", entry);
            int num_of_played = entry.getInt("num_of_played");
            int highscore = entry.getInt("highscore");
            UserItem user = parseUser(entry.getJsonObject("user"));
            leaderboardArray[i] = new HighscoreEntry(game_rank, num_of_played, position, user, highscore);
        }

        HighscoreResponse resp = new HighscoreResponse(total_num, index_of_first, leaderboardArray);

        releaseJson();

        return resp;
    }


    /**
     * Tournaments are read from the "lobby" array, the key parseLobby also uses; games_left and
     * participated_before go through optInt and end_time may be null, while tournament_id, fee and
     * pot are strict.
     */
    public final TournamentsResponse parseTournaments() throws ApiParseException
    {

        JsonObject message = getObject("message");
        int total_num = message.getInt("total_num");
        int index_of_first = message.getInt("index_of_first");
        JsonArray lobby = message.getJsonArray("lobby");
        Tournament[] tournamentsArray = new Tournament[lobby.values.size()];
        for (int i = 0; i < tournamentsArray.length; ++i)
        {
            JsonObject tJson = lobby.getJsonObject(i);
            int tournament_id = tJson.getInt("tournament_id");
            int fee = tJson.getInt("fee");
            int pot = tJson.getInt("pot");
            int games_left = tJson.optInt("games_left");
            String end_time = getNullableString("end_time", tJson);
            int participated_before = tJson.optInt("participated_before");
            tournamentsArray[i] = new Tournament(tournament_id, fee, pot, participated_before, games_left, end_time);
        }

        TournamentsResponse resp = new TournamentsResponse(total_num, index_of_first, tournamentsArray);

        releaseJson();

        return resp;
    }

    /**
     * Pairs each strict image_id with its strict image_data string in reply order; no paging
     * header is read.
     */
    public final GetImageResponse parseImages() throws ApiParseException
    {

        JsonObject message = getObject("message");
        JsonArray images = message.getJsonArray("images");

        ImageItem[] imagesArray = new ImageItem[images.values.size()];

        for (int i = 0; i < imagesArray.length; ++i)
        {
            JsonObject image = images.getJsonObject(i);
            String image_id = getString("image_id", image);
            String image_data = getString("image_data", image);
            imagesArray[i] = new ImageItem(image_id, image_data);
        }

        GetImageResponse resp = new GetImageResponse(imagesArray);

        releaseJson();

        return resp;
    }

    /**
     * clearAfterUse is private and only ever assigned true, so every call nulls json; repeated
     * calls only assign null again.
     */
    public void releaseJson()
    {

        if (clearAfterUse)
        {
            json = null;
        }
    }

    /**
     * The "message" object and its "type" are both read strictly. json is
     * left in place so the matching parse call can follow.
     */
    public final String parseType() throws ApiParseException
    {

        JsonObject message = getObject("message");

        // A JSON null "type" comes back as a real null rather than the text, so callers
        // dispatching on the result must allow for null.
        return getString("type", message);
    }
}
