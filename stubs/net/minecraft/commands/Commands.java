// Stand-in for Minecraft's Commands: runs `summon <entity> <x> <y> <z>`, the one command the mod sends; each command is recorded.
package net.minecraft.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class Commands {
	public final List<String> performed = new CopyOnWriteArrayList<>();

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		performed.add(command);
		String[] words = command.trim().split("\\s+");
		if (words.length != 5 || !words[0].equals("summon"))
			throw new IllegalArgumentException("Unknown or incomplete command: " + command);
		EntityType<?> type = EntityType.byString(words[1]).orElseThrow(() -> new IllegalArgumentException("Unknown entity " + words[1]));
		Entity entity = type.create(source.level());
		entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
		source.level().addFreshEntity(entity);
	}
}
