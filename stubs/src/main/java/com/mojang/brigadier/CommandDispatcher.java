// Stand-in for Brigadier (com.mojang.brigadier): holds the command tree and runs single-space-separated lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
	private static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";

	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	/**
	 * Walks the tree one word at a time. Literal children win over argument children; nodes whose
	 * requirement fails for the source are skipped. Runs the command of the last matched node.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		// Each argument gets exactly one space-separated word in this stub, and a double or
		// trailing space gives an empty word, which fails. Brigadier reads with a StringReader, so
		// there an argument type may consume spaces, as quoted or greedy strings do.
		String[] words = input.split(" ", -1);
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		for (int i = 0; i < words.length; i++) {
			CommandNode<S> next = null;
			List<CommandSyntaxException> errors = new ArrayList<>();
			if (!words[i].isEmpty()) {
				CommandNode<S> literal = node.getChild(words[i]);
				if (literal instanceof LiteralCommandNode<S> && literal.canUse(source)) {
					next = literal;
				} else {
					for (CommandNode<S> child : node.getChildren()) {
						if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
							try {
								arguments.put(argument.getName(), argument.getType().parse(words[i]));
								next = child;
								break;
							} catch (CommandSyntaxException e) {
								errors.add(e);
							}
						}
					}
				}
			}
			if (next == null) {
				if (errors.size() == 1) {
					throw errors.get(0);
				}
				throw new CommandSyntaxException(i == 0 ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT);
			}
			node = next;
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException(UNKNOWN_COMMAND);
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
