// Stand-in for Brigadier's CommandDispatcher: matches a typed line word by word against the
// registered trees; a word the source may not use counts as unknown.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) { roots.add(command); return command; }

    public int execute(String line, S source) throws CommandSyntaxException {
        List<LiteralArgumentBuilder<S>> choices = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : line.trim().split("\\s+")) {
            node = choices.stream().filter(n -> n.literal.equals(word) && n.requirement.test(source)).findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command: " + line));
            choices = node.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.command.run(new CommandContext<>(source));
    }
}
