// Stand-in for the game's saved data: written to its file when dirty.
package net.minecraft.world.level.saveddata;

import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    public void save(File file) {
        if (!dirty) return;
        try {
            Files.createDirectories(file.getParentFile().toPath());
            // Writes JSON, whereas the game writes compressed NBT.
            Files.writeString(file.toPath(), new Gson().toJson(m_7176_(new CompoundTag()).toJson()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }
}
