// Stand-in for Brigadier (com.mojang.brigadier): checked exception carrying a plain error message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandSyntaxException(String message) {
		super(message);
	}
}
