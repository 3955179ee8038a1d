// Stand-in for Brigadier (com.mojang.brigadier): an int argument with inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
	private final int min;
	private final int max;

	private IntegerArgumentType(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public static IntegerArgumentType integer(int min, int max) {
		return new IntegerArgumentType(min, max);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	/** Reads the number at the start of the word as Brigadier's reader does, then checks the bounds and the rest. */
	@Override
	public Integer parse(String word) throws CommandSyntaxException {
		int end = 0;
		while (end < word.length() && "0123456789.-".indexOf(word.charAt(end)) >= 0) {
			end++;
		}
		String number = word.substring(0, end);
		if (number.isEmpty()) {
			throw new CommandSyntaxException("Expected integer");
		}
		int value;
		try {
			value = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid integer '" + number + "'");
		}
		if (value < min) {
			throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value);
		}
		if (value > max) {
			throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + value);
		}
		// Brigadier's type reads from a StringReader and leaves this trailing-data check to the
		// dispatcher; this stub gets one space-free word and makes the check itself.
		if (end < word.length()) {
			throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
		}
		return value;
	}
}
