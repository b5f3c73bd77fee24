// The example: the host loads the mod, starts a server with a player and a few mobs around, puts the item named on the
// command line in the player's hand, uses it, ticks at the game's pace and prints what changed.
// Usage: Example <item id> [ticks]   e.g. Example voidbreaker 100
package host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Example {
	public static void main(String[] args) throws InterruptedException {
		if (args.length < 1) {
			System.err.println("Usage: Example <item id> [ticks]");
			System.exit(2);
		}
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("legendaresweapons", args[0]);
		int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 200;
		Host host = Host.start();
		// This checks for null on an unknown id, but Minecraft's item registry is defaulted and
		// gives air instead.
		Item item = BuiltInRegistries.ITEM.get(id);
		if (item == null) {
			System.err.println("No item " + id + "; the mod's items: " + BuiltInRegistries.ITEM.keySet().stream()
					.filter(k -> k.getNamespace().equals("legendaresweapons")).map(ResourceLocation::getPath).collect(Collectors.joining(", ")));
			System.exit(2);
		}
		double y = Host.GROUND_Y;
		List<LivingEntity> mobs = List.of(host.spawn(EntityType.ZOMBIE, 3.5, y, 0.5), host.spawn(EntityType.ZOMBIE, -2.5, y, 2.5),
				host.spawn(EntityType.WOLF, 0.5, y, -3.5), host.spawn(EntityType.ZOMBIE, 8.5, y, 0.5));
		Map<BlockPos, BlockState> blocksBefore = new HashMap<>(host.level.getBlocks());
		List<Entity> entitiesBefore = List.copyOf(host.level.getAllEntities());
		host.hold(item);
		System.out.println("Player uses " + host.player.getMainHandItem().getHoverName().getString() + " (" + id + ") with " + mobs.size()
				+ " mobs around, then " + ticks + " ticks pass.");
		System.out.println("use: " + (host.use() == null ? "refused" : "done"));
		host.tick();
		if (host.player.containerMenu != null)
			System.out.println("menu open: \"" + host.player.containerMenu.title.getString() + "\" with " + host.player.containerMenu.slots.stream()
					.limit(9).map(s -> s.getItem().getHoverName().getString()).collect(Collectors.joining(", ")));
		System.out.println("right after use: " + describe(host.player));
		mobs.forEach(m -> System.out.println("  " + describe(m)));
		host.tickRealTime(ticks - 1);
		System.out.println("after " + ticks + " ticks:");
		System.out.println("player: " + describe(host.player) + ", cooldown left " + host.player.getCooldowns().remainingTicks(item) + " ticks, xp "
				+ host.player.totalExperience);
		mobs.forEach(m -> System.out.println("  " + describe(m) + ", damage taken "
				+ m.hurts.stream().map(h -> h.source().getMsgId() + " " + h.amount()).collect(Collectors.joining(", "))));
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
			if (!host.player.getItemBySlot(slot).isEmpty())
				System.out.println("worn on " + slot + ": " + host.player.getItemBySlot(slot).getHoverName().getString());
		host.player.messages.forEach(m -> System.out.println("message" + (m.actionBar() ? " (action bar): " : ": ") + m.text()));
		Map<String, Long> placed = host.level.getBlocks().entrySet().stream().filter(e -> blocksBefore.get(e.getKey()) != e.getValue())
				.collect(Collectors.groupingBy(e -> e.getValue().toString(), Collectors.counting()));
		long removed = blocksBefore.keySet().stream().filter(p -> host.level.getBlockState(p).isAir()).count();
		System.out.println("blocks placed: " + placed + ", blocks removed: " + removed);
		System.out.println("entities added: " + host.level.getAllEntities().stream().filter(e -> !entitiesBefore.contains(e))
				.collect(Collectors.groupingBy(e -> e.getType().toString(), Collectors.counting())) + ", commands run: "
				+ host.server.getCommands().performed.size() + ", explosions: " + host.level.explosions.size());
		System.out.println("particles: " + host.level.particles.stream().collect(Collectors.groupingBy(p -> p.type().toString(), Collectors.counting())));
		// the host ends the JVM, as the game does when it quits
		System.exit(0);
	}

	private static String describe(LivingEntity e) {
		String name = e instanceof Player ? "player" : e.getType() + "#" + e.getId();
		return String.format("%s at %s health %.1f/%.1f%s motion %s pose %s effects %s", name, e.position(), e.getHealth(), e.getMaxHealth(),
				e.isAlive() ? "" : " (dead)", e.getDeltaMovement(), e.getPose(), e.getActiveEffects());
	}
}
