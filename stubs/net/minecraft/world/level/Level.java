// Stand-in for Minecraft's Level: a map of block states (air where unset), a list of entities, game time,
// and records of the particles, sounds and explosions it was asked for.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
	public record ParticleRecord(ParticleOptions type, double x, double y, double z, int count) {
	}

	public record SoundRecord(SoundEvent sound, double x, double y, double z) {
	}

	public record ExplosionRecord(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT
	}

	public final boolean isClientSide;
	public final RandomSource random = new RandomSource();
	public final List<ParticleRecord> particles = Collections.synchronizedList(new ArrayList<>());
	public final List<SoundRecord> sounds = Collections.synchronizedList(new ArrayList<>());
	public final List<ExplosionRecord> explosions = new CopyOnWriteArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
	private final List<Entity> entities = new CopyOnWriteArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	private final RegistryAccess registryAccess = new RegistryAccess();
	private final RecipeManager recipeManager = new RecipeManager();
	private final PotionBrewing potionBrewing = new PotionBrewing();
	private volatile long gameTime;

	public Level(boolean clientSide) {
		this.isClientSide = clientSide;
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	public void advanceTime() {
		gameTime++;
	}

	/**
	 * Always null here, even on the server side, where Minecraft returns the running server.
	 */
	public MinecraftServer getServer() {
		return null;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public PotionBrewing potionBrewing() {
		return potionBrewing;
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities)
			if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
				found.add(type.cast(e));
		return found;
	}

	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except);
	}

	/** Every entity in the level, for a run to read. */
	public List<Entity> getAllEntities() {
		return entities;
	}

	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Flags are ignored and nothing else is updated, and true comes back even for an unchanged
		// state, where Minecraft returns false.
		if (state.isAir())
			blocks.remove(pos);
		else
			blocks.put(pos, state);
		return true;
	}

	/** The blocks that are not air, for a run to read. */
	public Map<BlockPos, BlockState> getBlocks() {
		return blocks;
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		if (getBlockState(pos).isAir())
			return false;
		// dropBlock is ignored: no drops, break sound or particles, unlike Minecraft.
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	/** Walks the ray in short steps and stops at the first solid block. */
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.from();
		Vec3 to = context.to();
		// Samples a point every 0.05 (a ray of length 1 gives 21 points) and treats any solid
		// block as a full cube, ignoring the context's modes; Minecraft steps voxel by voxel
		// against block shapes.
		int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.05));
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.lerp(to, (double) i / steps);
			BlockPos pos = BlockPos.containing(point);
			if (getBlockState(pos).isSolid())
				return new BlockHitResult(point, pos, false);
		}
		return new BlockHitResult(to, BlockPos.containing(to), true);
	}

	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new SoundRecord(sound, x, y, z));
	}

	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		sounds.add(new SoundRecord(sound, x, y, z));
	}

	public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
		particles.add(new ParticleRecord(type, x, y, z, 1));
	}

	/**
	 * Hurts the living entities within twice the power (more near the centre) with explosion damage from the source and its owner,
	 * and, unless told NONE, removes the blocks within the power.
	 */
	public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
		explosions.add(new ExplosionRecord(source, x, y, z, power, interaction));
		Vec3 centre = new Vec3(x, y, z);
		double reach = power * 2.0;
		Entity owner = source instanceof net.minecraft.world.entity.projectile.Projectile p ? p.getOwner() : source;
		for (LivingEntity living : getEntitiesOfClass(LivingEntity.class, new AABB(centre, centre).inflate(reach))) {
			// There is no exposure factor or knockback, unlike Minecraft: power 4 at distance 2
			// gives reach 8, impact 0.75 and damage 0.65625 × 56 + 1 = 37.75.
			double impact = 1.0 - living.position().distanceTo(centre) / reach;
			if (impact > 0)
				living.hurt(damageSources.explosion(source, owner), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
		}
		if (interaction == ExplosionInteraction.NONE)
			return;
		// Clears a sphere of radius power, ignoring block resistance and treating BLOCK, MOB and
		// TNT alike.
		int r = (int) Math.ceil(power);
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++)
					if (dx * dx + dy * dy + dz * dz <= power * power)
						destroyBlock(BlockPos.containing(x + dx, y + dy, z + dz), true);
	}
}
