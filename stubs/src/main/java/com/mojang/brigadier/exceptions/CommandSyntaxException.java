// Stand-in for Brigadier's CommandSyntaxException: a line that is unknown, incomplete or refused.
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
