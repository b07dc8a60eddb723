// Stand-in for Minecraft's MutableComponent: a literal or translatable text with a colour.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();
    private final String text;
    private final boolean translatable;
    private ChatFormatting color;

    MutableComponent(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public MutableComponent m_130940_(ChatFormatting color) { this.color = color; return this; }

    public ChatFormatting color() { return color; }

    /** A key such as block.ns.name is looked up in assets/ns/lang/en_us.json; a missing one shows the key. */
    @Override
    public String getString() {
        String[] parts = text.split("\\.");
        if (!translatable || parts.length < 2) return text;
        // Only the en_us file of the key's second segment is read, unlike Minecraft, which looks
        // keys up in the current language merged from all loaded packs.
        JsonObject lang = LANGUAGES.computeIfAbsent(parts[1], ns -> {
            try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                return in == null ? new JsonObject()
                        : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        return lang.has(text) ? lang.get(text).getAsString() : text;
    }
}
