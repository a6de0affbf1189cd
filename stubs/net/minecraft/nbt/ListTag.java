// Stand-in for the game's list tag.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * A bad index throws here, unlike the game.
     */
    public String m_128778_(int index) {
        return get(index) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public JsonElement toJson() {
        JsonArray json = new JsonArray();
        forEach(tag -> json.add(tag.toJson()));
        return json;
    }
}
