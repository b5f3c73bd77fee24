// Stand-in for Minecraft's EntityType: an id, a size and a factory; `summon` finds types here by id.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	private static final Map<ResourceLocation, EntityType<?>> BY_ID = new ConcurrentHashMap<>();
	public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F);
	public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6F, 0.85F);
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
	public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, 16.0F, 8.0F);
	public static final EntityType<WitherSkull> WITHER_SKULL = register("wither_skull", WitherSkull::new, 0.3125F, 0.3125F);
	public static final EntityType<DragonFireball> DRAGON_FIREBALL = register("dragon_fireball", DragonFireball::new, 1.0F, 1.0F);

	private final ResourceLocation id;
	private final EntityFactory<T> factory;
	private final float width;
	private final float height;

	private EntityType(ResourceLocation id, EntityFactory<T> factory, float width, float height) {
		this.id = id;
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height) {
		EntityType<T> type = new EntityType<>(ResourceLocation.withDefaultNamespace(name), factory, width, height);
		BY_ID.put(type.id, type);
		return type;
	}

	public static Optional<EntityType<?>> byString(String id) {
		return Optional.ofNullable(BY_ID.get(ResourceLocation.parse(id)));
	}

	/**
	 * Skips Minecraft's feature-flag check, which gives null for a type not enabled in the level;
	 * here only the player's null factory gives null.
	 */
	public T create(Level level) {
		return factory == null ? null : factory.create(this, level);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return id.toString();
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
