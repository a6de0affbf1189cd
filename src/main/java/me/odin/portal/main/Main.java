/*
 * Blocks players from entering configured dimensions unless they carry a required item, with the
 * rules read once from a JSON file in the config directory. The lazy REQUIRED map, keyed by
 * dimension id string, is filled by loadRequirementsFromJson. That loader also sets the static
 * unlock flags and fallback message, so code reads those flags only after calling REQUIRED.get().
 * onTravel looks up the target dimension, consults UnlockData stored with the overworld, checks
 * the player's inventory and offhand, and cancels and repositions the player when the item is
 * missing. Pickup and crafting events go through handleItemObtained, which sends the entry's
 * message and may record an unlock.
 */
package me.odin.portal.main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Main.MODID)
public class Main {
    public static final String MODID = "portalrestrict";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * itemString is kept exactly as written in the config and resolved again on every use.
     * dimString holds the same id string as the entry's map key. Both message fields are "" when
     * absent, never null, when built by parseEntriesArray.
     */
    public record Requirement(String itemString, String blockMessage, String gotItemMessage, String dimString) { }

    /**
     * Lazy caches the first result, so the JSON is read once per run, and nothing shown here
     * re-reads it. Evaluating it also overwrites the three runtime statics below, which is why
     * every reader calls REQUIRED.get() before touching them.
     */
    private static final Lazy<Map<String, Requirement>> REQUIRED = Lazy.of(Main::loadRequirementsFromJson);

    // JSON config filename inside the config directory
    private static final String DIMENSIONS_JSON = "portalrestrict-dimensions.json";

    /**
     * These defaults apply only when the config has no unlockBehavior object, for example when its
     * root is a bare array. When unlockBehavior is present, a key missing from it turns the flag
     * false rather than leaving this true.
     */
    private static boolean PER_PLAYER_UNLOCK_RUNTIME = true;
    private static boolean REQUIRE_ITEM_UNTIL_VISITED_RUNTIME = true;
    /**
     * The default JSON is written before any override is read, so a newly created file gets this
     * literal as its globalFallbackMessage.
     */
    private static String GLOBAL_FALLBACK_MESSAGE = "§cYou need {item} to enter the {dimension}!";

    /**
     * Registering first and then forcing REQUIRED makes the config load, and the flags get set,
     * during construction rather than on the first travel or pickup event.
     */
    public Main() {
        MinecraftForge.EVENT_BUS.register(this);
        Map<String, Requirement> loaded = REQUIRED.get();
        LOGGER.info("[PortalRestrict] Mod initialized. Loaded {} requirement(s).", loaded.size());
        LOGGER.debug("[PortalRestrict] Loaded keys: {}", loaded.keySet());
    }

    /**
     * Loads requirements from config/portalrestrict-dimensions.json.
     * Preprocesses comments starting with '#' so files can have comment lines.
     */
    private static Map<String, Requirement> loadRequirementsFromJson() {
        // Whatever goes wrong below, the caller gets a map, possibly empty, and never null. An
        // empty map makes onTravel and handleItemObtained do nothing.
        Map<String, Requirement> map = new HashMap<>();

        try {
            File configDir = new File("config");
            if (!configDir.exists()) {
                // A failed mkdirs is only logged. Creating the file then fails and is logged, the
                // read returns null, and loading ends with an empty map.
                if (!configDir.mkdirs()) {
                    LOGGER.warn("[PortalRestrict] Could not create config directory: {}", configDir.getAbsolutePath());
                }
            }

            File jsonFile = new File(configDir, DIMENSIONS_JSON);
            if (!jsonFile.exists()) {
                createDefaultJson(jsonFile);
                LOGGER.info("[PortalRestrict] Created default {}", jsonFile.getAbsolutePath());
            }

            // Read file while stripping comment lines that start with '#'
            String jsonText = readJsonWithHashComments(jsonFile);
            // A null result means the read failed with an IOException. A blank result means every
            // line was a '#' comment or the file had no content.
            if (jsonText == null || jsonText.isBlank()) {
                LOGGER.warn("[PortalRestrict] JSON config is empty after preprocessing; no entries loaded.");
                return map;
            }

            // Parse
            JsonElement root = JsonParser.parseString(jsonText);
            // Two root shapes are accepted. A bare array is treated as the entry list and leaves
            // the fallback message and both flags at their defaults. An object may carry
            // globalFallbackMessage, unlockBehavior and entries.
            if (root.isJsonArray()) {
                // root array of entries
                parseEntriesArray(root.getAsJsonArray(), map);
            } else if (root.isJsonObject()) {
                JsonObject rootObj = root.getAsJsonObject();

                // global fallback message
                if (rootObj.has("globalFallbackMessage") && rootObj.get("globalFallbackMessage").isJsonPrimitive()) {
                    // getAsString also returns the text of a number or boolean primitive. If it
                    // throws, the earlier message stays.
                    try {
                        GLOBAL_FALLBACK_MESSAGE = rootObj.get("globalFallbackMessage").getAsString();
                    } catch (Exception ignored) { }
                }

                // unlock behavior; a missing key counts as false
                if (rootObj.has("unlockBehavior") && rootObj.get("unlockBehavior").isJsonObject()) {
                    JsonObject ub = rootObj.getAsJsonObject("unlockBehavior");
                    // If either value is not a boolean, getAsBoolean throws into the outer catch.
                    // That happens before the entries are read, so the map comes back empty.
                    PER_PLAYER_UNLOCK_RUNTIME = ub.has("per_player_unlock") && ub.get("per_player_unlock").getAsBoolean();
                    REQUIRE_ITEM_UNTIL_VISITED_RUNTIME = ub.has("require_item_until_visited") && ub.get("require_item_until_visited").getAsBoolean();
                    LOGGER.info("[PortalRestrict] unlockBehavior loaded from JSON: per_player_unlock={}, require_item_until_visited={}", PER_PLAYER_UNLOCK_RUNTIME, REQUIRE_ITEM_UNTIL_VISITED_RUNTIME);
                } else {
                    LOGGER.debug("[PortalRestrict] No unlockBehavior in JSON; using defaults per_player_unlock={}, require_item_until_visited={}", PER_PLAYER_UNLOCK_RUNTIME, REQUIRE_ITEM_UNTIL_VISITED_RUNTIME);
                }

                // entries array (if provided). If missing, leave map empty (we won't fallback to defaults).
                if (rootObj.has("entries") && rootObj.get("entries").isJsonArray()) {
                    // Entries are parsed after the flags, so the flags are settled before any
                    // entry is stored.
                    parseEntriesArray(rootObj.getAsJsonArray("entries"), map);
                } else {
                    LOGGER.warn("[PortalRestrict] JSON config has no 'entries' array; no dimension entries loaded.");
                }
            } else {
                LOGGER.warn("[PortalRestrict] Unexpected JSON root type; expected object or array.");
            }

        } catch (Exception ex) {
            // The map is returned in whatever state it reached. Entries stored before the
            // exception are kept.
            LOGGER.error("[PortalRestrict] Failed to load JSON config.", ex);
        }

        LOGGER.info("[PortalRestrict] Loaded {} requirement(s) from JSON.", map.size());
        return map;
    }

    private static void parseEntriesArray(JsonArray arr, Map<String, Requirement> map) {
        // Each element is handled in its own try, so one bad entry is logged and skipped without
        // stopping the rest.
        for (JsonElement el : arr) {
            try {
                if (!el.isJsonObject()) {
                    LOGGER.warn("[PortalRestrict] Skipping non-object entry in JSON array.");
                    continue;
                }
                JsonObject obj = el.getAsJsonObject();
                String dimStr = getStringOrNull(obj, "dimension");
                String itemStr = getStringOrNull(obj, "item");
                String accessDenied = getStringOrNull(obj, "accessDeniedMessage");
                String gotItem = getStringOrNull(obj, "gotItemMessage");

                // Missing, JSON-null or non-string dimension or item values all come back null
                // from getStringOrNull and drop the entry. The two message fields are optional.
                if (dimStr == null || itemStr == null) {
                    LOGGER.warn("[PortalRestrict] Entry missing 'dimension' or 'item'; skipping. Entry: {}", obj.toString());
                    continue;
                }

                ResourceLocation dimRL = ResourceLocation.m_135820_(dimStr);
                ResourceLocation itemRL = ResourceLocation.m_135820_(itemStr);
                if (dimRL == null || itemRL == null) {
                    LOGGER.warn("[PortalRestrict] Invalid resource location in entry: dim='{}' item='{}' ; skipping.", dimStr, itemStr);
                    continue;
                }

                // Look the item up now only for logging; it is resolved again at runtime
                Item maybe = BuiltInRegistries.f_257033_.m_7745_(itemRL);
                if (maybe == null) {
                    LOGGER.debug("[PortalRestrict] Item {} not present in registry at load time; will resolve lazily at runtime.", itemStr);
                }

                // The entry is keyed by the parsed location's string form, which is the same form
                // onTravel builds from the target dimension. A later entry for the same dimension
                // replaces an earlier one.
                String key = dimRL.toString();
                // Missing messages become "". An empty block message makes onTravel use the global
                // fallback, and an empty got-item message means no message on pickup or craft.
                map.put(key, new Requirement(itemStr, accessDenied == null ? "" : accessDenied,
                        gotItem == null ? "" : gotItem, key));
            } catch (Exception e) {
                LOGGER.error("[PortalRestrict] Error parsing JSON entry; skipping.", e);
            }
        }
    }

    private static String getStringOrNull(JsonObject obj, String key) {
        // A missing key and an explicit JSON null are treated alike. getAsString throws on arrays
        // with other than one element and on objects, and the catch turns that into null as well.
        if (!obj.has(key) || obj.get(key).isJsonNull()) return null;
        try {
            return obj.get(key).getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    private static void createDefaultJson(File file) {
        // Any failure here is only logged and the caller continues. If no file was written, the
        // read that follows fails and loading yields an empty map.
        try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonObject root = new JsonObject();

            JsonObject meta = new JsonObject();
            meta.addProperty("description", "PortalRestrict dimensions config. Edit entries to add or change dimension requirements.");
            meta.addProperty("notes", "Lines starting with '#' are treated as comments and ignored.");
            meta.addProperty("placeholders", "Use {dimension} and {item} in messages; they will be replaced at runtime.");
            root.add("meta", meta);

            // The current fallback value is written, which on first run is still the literal
            // default declared above.
            root.addProperty("globalFallbackMessage", GLOBAL_FALLBACK_MESSAGE);

            JsonObject unlock = new JsonObject();
            // These values match the field defaults, so the first run behaves the same whether the
            // file or the defaults are used.
            unlock.addProperty("per_player_unlock", true);
            unlock.addProperty("require_item_until_visited", true);
            root.add("unlockBehavior", unlock);

            JsonArray entries = new JsonArray();

            JsonObject o1 = new JsonObject();
            o1.addProperty("dimension", "minecraft:the_nether");
            o1.addProperty("item", "minecraft:diamond");
            o1.addProperty("accessDeniedMessage", "§cYou need {item} to enter the {dimension}!");
            o1.addProperty("gotItemMessage", "§aYou have now the power");
            entries.add(o1);

            JsonObject o2 = new JsonObject();
            o2.addProperty("dimension", "example:one");
            o2.addProperty("item", "example:item_one");
            o2.addProperty("accessDeniedMessage", "§cYou need {item} for {dimension}!");
            o2.addProperty("gotItemMessage", "§aYou now wield {item}");
            entries.add(o2);

            JsonObject o3 = new JsonObject();
            o3.addProperty("dimension", "example:two");
            o3.addProperty("item", "example:item_two");
            // Empty messages here show the defaults in use: a denial falls back to
            // globalFallbackMessage, and obtaining the item sends nothing.
            o3.addProperty("accessDeniedMessage", "");
            o3.addProperty("gotItemMessage", "");
            entries.add(o3);

            root.add("entries", entries);

            gson.toJson(root, fw);
        } catch (Exception e) {
            LOGGER.error("[PortalRestrict] Could not create default JSON config file.", e);
        }
    }

    /**
     * Read a file line-by-line, remove lines that start with '#' and return the resulting JSON text.
     * This allows comments in the JSON file without breaking Gson.
     */
    private static String readJsonWithHashComments(File file) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                // The line is trimmed only for the test, so indented comment lines are dropped
                // too. A '#' after other text on a line is kept and passed on to the parser.
                String trimmed = line.trim();
                if (trimmed.startsWith("#")) {
                    continue;
                }
                // Each kept line is appended untrimmed with a '\n', so the original line endings
                // become '\n'.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            LOGGER.error("[PortalRestrict] Error reading JSON config file: {}", file.getAbsolutePath(), e);
            return null;
        }
    }

    /** Resolve item object from REQUIRED entry at runtime (safe lookup). */
    private Item resolveItem(String itemString) {
        // resolveItem is called on every travel into a restricted dimension and once per
        // configured entry on every pickup or craft, so items registered after load time are still
        // found.
        if (itemString == null) return null;
        ResourceLocation rl = ResourceLocation.m_135820_(itemString);
        if (rl == null) return null;
        try {
            Item it = BuiltInRegistries.f_257033_.m_7745_(rl);
            // The item registry answers an unknown id with its default item, so only an item
            // registered under this very id counts.
            return it != null && rl.equals(BuiltInRegistries.f_257033_.m_7981_(it)) ? it : null;
        } catch (Exception e) {
            LOGGER.debug("[PortalRestrict] Exception while resolving item {}: {}", itemString, e.getMessage());
            return null;
        }
    }

    /**
     * Unlocks are kept in two independent stores, one per player UUID and one server-wide, both
     * always saved. Changing per_player_unlock switches which store is read and written without
     * moving any data between them.
     */
    public static class UnlockData extends SavedData {
        private final Map<UUID, Set<ResourceKey<Level>>> perPlayer = new HashMap<>();
        private final Set<ResourceKey<Level>> global = new HashSet<>();

        /**
         * onTravel and handleItemObtained always pass the overworld, so every dimension's unlocks
         * share one saved file named portalrestrict_unlocks.
         */
        public static UnlockData get(ServerLevel level) {
            return level.m_8895_()
                    .m_164861_(UnlockData::load, UnlockData::new, "portalrestrict_unlocks");
        }

        /**
         * The tag names read here, globalDims and players, must match those written by m_7176_
         * below.
         */
        public static UnlockData load(CompoundTag tag) {
            UnlockData data = new UnlockData();

            ListTag gList = tag.m_128437_("globalDims", 8);
            for (int i = 0; i < gList.size(); i++) {
                ResourceLocation loc = ResourceLocation.m_135820_(gList.m_128778_(i));
                // Ids that fail to parse are dropped one by one, and the remaining dimensions in
                // the same list are kept.
                if (loc != null) {
                    data.global.add(ResourceKey.m_135785_(Registries.f_256858_, loc));
                }
            }

            CompoundTag players = tag.m_128469_("players");
            for (String key : players.m_128431_()) {
                try {
                    // A players key that is not a UUID throws here, and the catch drops only that
                    // player's list.
                    UUID uuid = UUID.fromString(key);
                    ListTag list = players.m_128437_(key, 8);
                    Set<ResourceKey<Level>> set = new HashSet<>();
                    for (int i = 0; i < list.size(); i++) {
                        ResourceLocation loc = ResourceLocation.m_135820_(list.m_128778_(i));
                        if (loc != null) {
                            set.add(ResourceKey.m_135785_(Registries.f_256858_, loc));
                        }
                    }
                    data.perPlayer.put(uuid, set);
                } catch (Exception e) {
                    // ignore malformed entries
                }
            }

            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag gList = new ListTag();
            for (ResourceKey<Level> k : global) {
                // Each dimension is written as the string form of its location, which load parses
                // back into a key.
                gList.add(StringTag.m_129297_(k.m_135782_().toString()));
            }
            tag.m_128365_("globalDims", gList);

            CompoundTag players = new CompoundTag();
            for (Map.Entry<UUID, Set<ResourceKey<Level>>> e : perPlayer.entrySet()) {
                ListTag list = new ListTag();
                for (ResourceKey<Level> k : e.getValue()) {
                    list.add(StringTag.m_129297_(k.m_135782_().toString()));
                }
                // The UUID's string form becomes the tag name, which UUID.fromString in load reads
                // back.
                players.m_128365_(e.getKey().toString(), list);
            }
            tag.m_128365_("players", players);

            return tag;
        }

        public boolean isUnlocked(ResourceKey<Level> dim, UUID uuid, boolean perPlayerUnlock) {
            // In per-player mode a UUID with no recorded unlocks gets an empty set, so the answer
            // is false rather than an exception.
            return perPlayerUnlock
                    ? perPlayer.getOrDefault(uuid, Collections.emptySet()).contains(dim)
                    : global.contains(dim);
        }

        /**
         * Unlocking is idempotent because both stores are sets. A dimension already present is
         * simply added again with no change.
         */
        public void unlock(ResourceKey<Level> dim, UUID uuid, boolean perPlayerUnlock) {
            if (perPlayerUnlock) {
                perPlayer.computeIfAbsent(uuid, k -> new HashSet<>()).add(dim);
            } else {
                global.add(dim);
            }
            // This call runs after every unlock, including repeats of an existing one.
            m_77762_();
        }
    }

    // -----------------------------
    // Portal travel restriction event handler
    // -----------------------------
    @SubscribeEvent
    public void onTravel(EntityTravelToDimensionEvent evt) {
        // Travel by non-player entities and client-side players is never restricted.
        if (!(evt.getEntity() instanceof ServerPlayer player)) return;

        ResourceKey<Level> target = evt.getDimension();
        String targetKey = target.m_135782_().toString();

        // This get() also makes sure the runtime flags below have been loaded from the config.
        Requirement req = REQUIRED.get().get(targetKey);
        if (req == null) {
            LOGGER.debug("[PortalRestrict] No requirement for '{}'. Available keys: {}", targetKey, REQUIRED.get().keySet());
            return;
        }

        // Use overworld level storage for persistent unlocks (server-wide)
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        // The unlock store is fetched even when requireUntilVisited is false, though it is then
        // never read on this path.
        UnlockData data = UnlockData.get(overworld);

        // The flags are copied once, so the check here and the unlock at the end use the same
        // mode.
        boolean perPlayer = PER_PLAYER_UNLOCK_RUNTIME;
        boolean requireUntilVisited = REQUIRE_ITEM_UNTIL_VISITED_RUNTIME;

        // If require-until-visited enabled and the dimension is already unlocked -> allow
        if (requireUntilVisited) {
            // req.dimString() equals the map key, which equals targetKey, so this rebuilds the key
            // of the dimension being entered.
            ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(req.dimString()));
            if (data.isUnlocked(dimKey, player.m_20148_(), perPlayer)) {
                return;
            }
        }

        // Resolve required item (safe runtime lookup)
        Item required = resolveItem(req.itemString());
        // A configured item that does not resolve never blocks travel.
        if (required == null) {
            // item not found in registry (yet) — allow the teleport and log
            LOGGER.debug("[PortalRestrict] Required item '{}' for dimension '{}' not found in registry yet; skipping block check.", req.itemString(), req.dimString());
            return;
        }

        // With requireUntilVisited false, this check runs on every travel and nothing is ever
        // unlocked, so the item must be carried each time.
        if (!hasItem(player, required)) {
            // cancel the teleport
            evt.setCanceled(true);

            // send message with placeholders replaced
            String itemName = required.m_41466_().getString();
            String dimName = getFriendlyDimensionName(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(req.dimString())));

            String rawMsg = req.blockMessage();
            String msg;
            // An empty per-entry message uses the global fallback. If that also resolves to an
            // empty string, the player is blocked with no message.
            if (rawMsg == null || rawMsg.isEmpty()) {
                // use global fallback message if provided, replace placeholders
                msg = GLOBAL_FALLBACK_MESSAGE != null ? GLOBAL_FALLBACK_MESSAGE : "";
                // Both placeholders are replaced wherever they appear. With the default text,
                // diamond and the nether, the message names the diamond's display name and
                // "Nether".
                msg = msg.replace("{dimension}", dimName).replace("{item}", itemName);
            } else {
                msg = rawMsg.replace("{dimension}", dimName).replace("{item}", itemName);
            }

            if (!msg.isEmpty()) player.m_5661_(Component.m_237113_(msg), true);

            // reposition player after forbidding portal
            BlockPos pos = player.m_20183_();
            // The player is placed at the centre of the block they stand on, in their current
            // level, keeping yaw and pitch. For example, a position of (10, 64, -3) becomes (10.5,
            // 64, -2.5).
            player.m_8999_(
                    player.f_8924_.m_129880_(player.m_9236_().m_46472_()),
                    pos.m_123341_() + 0.5,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5,
                    player.m_146908_(),
                    player.m_146909_()
            );
            return;
        }

        // If we reach here, player has the item at the moment of teleport.
        // If require-until-visited is true and player had not yet visited, mark that it's now unlocked for them.
        if (requireUntilVisited) {
            ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(req.dimString()));
            // Passing the check unlocks the target, so later trips under the same mode skip the
            // item check at the top of this method.
            UnlockData.get(player.f_8924_.m_129880_(Level.f_46428_)).unlock(dimKey, player.m_20148_(), perPlayer);
        }
    }

    private boolean hasItem(ServerPlayer player, Item required) {
        // main inventory
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // Items are compared by reference, so any stack size or tag on a matching item counts.
            if (!stack.m_41619_() && stack.m_41720_() == required) {
                return true;
            }
        }

        // offhand
        ItemStack off = player.m_21206_();
        if (!off.m_41619_() && off.m_41720_() == required) {
            return true;
        }

        // armor slots are not checked — only inventory + offhand
        return false;
    }

    /**
     * The result only fills the {dimension} placeholder and has no effect on lookups or saved
     * data.
     */
    private String getFriendlyDimensionName(ResourceKey<Level> dim) {
        // Common vanilla names
        if (dim.equals(Level.f_46428_)) return "Overworld";
        if (dim.equals(Level.f_46429_)) return "Nether";
        if (dim.equals(Level.f_46430_)) return "End";

        // Other dimensions: path only for the minecraft namespace, full id otherwise
        ResourceLocation loc = dim.m_135782_();
        // For example, a minecraft-namespace dimension other than the three above shows only its
        // path, while "example:one" is shown in full.
        if ("minecraft".equals(loc.m_135827_())) {
            return loc.m_135815_();
        }
        return loc.toString();
    }

    // -----------------------------
    // Item pickup / crafting unlock handlers
    // -----------------------------
    @SubscribeEvent
    public void onEntityItemPickup(EntityItemPickupEvent evt) {
        // Only ServerPlayer pickups are handled, which keeps the saved-data calls in
        // handleItemObtained on the server.
        if (!(evt.getEntity() instanceof ServerPlayer)) return;
        ItemStack stack = evt.getItem().m_32055_();
        if (stack == null || stack.m_41619_()) return;
        // The stack is read before the pickup completes, and the unlock happens whether or not the
        // pickup goes ahead.
        handleItemObtained(evt.getEntity(), stack.m_41720_());
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent evt) {
        if (!(evt.getEntity() instanceof ServerPlayer)) return;
        ItemStack stack = evt.getCrafting();
        if (stack == null || stack.m_41619_()) return;
        // Crafting reaches the same handler as pickup, so crafting the required item has the same
        // effect as picking it up.
        handleItemObtained(evt.getEntity(), stack.m_41720_());
    }

    private void handleItemObtained(Player player, Item item) {
        if (!(player instanceof ServerPlayer sp)) return;
        Map<String, Requirement> map = REQUIRED.get();
        // An empty config means no unlock data is touched and no messages are sent.
        if (map.isEmpty()) return;

        ServerLevel overworld = sp.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        UnlockData data = UnlockData.get(overworld);
        boolean perPlayer = PER_PLAYER_UNLOCK_RUNTIME;
        boolean requireUntilVisited = REQUIRE_ITEM_UNTIL_VISITED_RUNTIME;

        // get registry key string for obtained item (safe)
        String obtainedReg = null;
        try {
            // The obtained item's id is computed once, outside the loop, for the string fallback
            // used when a configured item does not resolve.
            ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
            if (key != null) obtainedReg = key.toString();
        } catch (Exception ignored) { }

        // Every entry is checked, so one item that several dimensions require unlocks, and
        // messages, each of them in one event.
        for (Map.Entry<String, Requirement> e : map.entrySet()) {
            String dimStr = e.getKey();
            Requirement r = e.getValue();

            // try resolve both as registry-safe reference and fallback registry id string
            Item required = resolveItem(r.itemString());
            boolean matches;
            if (required != null) {
                matches = (required == item);
            } else {
                // fallback compare by textual registry id
                matches = obtainedReg != null && obtainedReg.equals(r.itemString());
            }
            if (!matches) continue;

            ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(dimStr));
            if (requireUntilVisited) {
                // With requireUntilVisited on, a dimension already unlocked is skipped so its
                // message is not repeated. With it off, the message is sent on every pickup or
                // craft of the item.
                if (data.isUnlocked(dimKey, sp.m_20148_(), perPlayer)) continue;
            }

            // send got-item message (if present) and mark unlocked
            String itemName = item.m_41466_().getString();
            String dimName = getFriendlyDimensionName(dimKey);

            String rawGot = r.gotItemMessage();
            if (rawGot != null && !rawGot.isEmpty()) {
                String gotMsg = rawGot.replace("{dimension}", dimName).replace("{item}", itemName);
                sp.m_5661_(Component.m_237113_(gotMsg), true);
            }

            // Obtaining the item unlocks the dimension even if the player never travels there.
            // Later travel then passes the check in onTravel without the item.
            if (requireUntilVisited) {
                data.unlock(dimKey, sp.m_20148_(), perPlayer);
            }
        }
    }
}
