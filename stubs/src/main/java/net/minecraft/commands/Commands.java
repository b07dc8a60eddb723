// Stand-in for Minecraft's Commands: starts a literal of a command tree.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class Commands {
    private Commands() {}

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String literal) { return new LiteralArgumentBuilder<>(literal); }
}
