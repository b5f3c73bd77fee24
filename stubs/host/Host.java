// Stand-in for the host: NeoForge's mod loader and the game's integrated server and client loops, in one JVM as in single player.
// It loads the mod, starts a server with a flat stone world and one player (and the player's client twin), ticks them,
// and turns a player's actions into the calls and events the game makes.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
	public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	/** The players stand on this height; the stone ground below reaches 8 blocks down. */
	public static final int GROUND_Y = 64;
	private static final int GROUND_RADIUS = 16;
	private static IEventBus modBus;
	private static String modId;
	private static final List<Class<?>> subscribers = new ArrayList<>();

	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.overworld();
	public final Level clientLevel = new Level(true);
	public final ServerPlayer player;
	public final AbstractClientPlayer clientPlayer;

	/** Loads the mod once for this JVM, as NeoForge does at game start. */
	public static synchronized IEventBus load() {
		if (modBus != null)
			return modBus;
		modBus = BusBuilder.builder().build();
		try {
			URL toml = Host.class.getClassLoader().getResource(MODS_TOML);
			if (toml == null)
				throw new IllegalStateException("No " + MODS_TOML + " on the class path");
			modId = readModId(toml);
			Path root = Paths.get(toml.toURI()).getParent().getParent();
			List<Class<?>> classes = scanClasses(root);
			Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
					.findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
			Language.getInstance().load(modId);
			modClass.getConstructor(IEventBus.class).newInstance(modBus);
			for (Class<?> c : classes) {
				EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
				if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)))
					continue;
				(sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
				subscribers.add(c);
			}
		} catch (ReflectiveOperationException | IOException | URISyntaxException e) {
			throw new IllegalStateException("The mod failed to load", e);
		}
		modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
		modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
		modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
		modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
		for (var id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet())
			BuiltInRegistries.CREATIVE_MODE_TAB.get(id).buildContents(new CreativeModeTab.ItemDisplayParameters(false));
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new FMLClientSetupEvent());
		modBus.post(new RegisterClientExtensionsEvent());
		modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
		return modBus;
	}

	private static String readModId(URL toml) throws IOException {
		try (InputStream in = toml.openStream()) {
			Matcher m = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (!m.find())
				throw new IllegalStateException("No modId in " + toml);
			return m.group(1);
		}
	}

	private static List<Class<?>> scanClasses(Path root) throws IOException, ClassNotFoundException {
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
				if (!name.startsWith("host.") && !name.equals("module-info"))
					classes.add(Class.forName(name, false, Host.class.getClassLoader()));
			}
		}
		return classes;
	}

	/** The @EventBusSubscriber classes of the mod that the loader registered. */
	public static List<Class<?>> subscribers() {
		return subscribers;
	}

	public static IEventBus modBus() {
		return modBus;
	}

	/** Loads the mod if it is not yet, then starts a server with a new player who logs in. */
	public static Host start() {
		load();
		return new Host();
	}

	private Host() {
		for (int x = -GROUND_RADIUS; x <= GROUND_RADIUS; x++)
			for (int z = -GROUND_RADIUS; z <= GROUND_RADIUS; z++)
				for (int y = GROUND_Y - 8; y < GROUND_Y; y++)
					level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
		UUID uuid = UUID.randomUUID();
		player = new ServerPlayer(server, level, uuid);
		player.setPos(0.5, GROUND_Y, 0.5);
		level.addFreshEntity(player);
		server.getPlayerList().getPlayers().add(player);
		clientPlayer = new AbstractClientPlayer(clientLevel, uuid);
		clientLevel.addFreshEntity(clientPlayer);
		Minecraft.getInstance().setSingleplayerServer(server);
		Minecraft.getInstance().player = clientPlayer;
		syncClient();
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
		T entity = type.create(level);
		entity.setPos(x, y, z);
		level.addFreshEntity(entity);
		return entity;
	}

	/** Puts one of the item into the player's selected hotbar slot. */
	public void hold(Item item) {
		Inventory inventory = player.getInventory();
		inventory.setItem(inventory.selected, new ItemStack(item));
		syncClient();
	}

	/** One server tick: queued tasks, game time, entities, players (cooldowns, inventory ticks, PlayerTickEvent, open menu), then ServerTickEvent.Post. */
	public void tick() {
		server.runQueuedTasks();
		Minecraft.getInstance().runQueuedTasks();
		level.advanceTime();
		clientLevel.advanceTime();
		for (Entity entity : level.getAllEntities())
			if (!(entity instanceof Player))
				entity.tick();
		for (ServerPlayer p : server.getPlayerList().getPlayers()) {
			p.tick();
			p.getCooldowns().tick();
			Inventory inventory = p.getInventory();
			for (int i = 0; i < inventory.getContainerSize(); i++) {
				ItemStack stack = inventory.getItem(i);
				if (!stack.isEmpty())
					stack.getItem().inventoryTick(stack, p.level(), p, i, i == inventory.selected);
			}
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
			if (p.containerMenu != null)
				p.containerMenu.broadcastChanges();
		}
		server.countTick();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		syncClient();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			tick();
	}

	/** Ticks at the game's pace, 50 ms a tick, for the parts of the mod that count real time. */
	public void tickRealTime(int ticks) throws InterruptedException {
		for (int i = 0; i < ticks; i++) {
			long start = System.nanoTime();
			tick();
			long left = 50 - (System.nanoTime() - start) / 1_000_000;
			if (left > 0)
				Thread.sleep(left);
		}
	}

	/** What the client learns from the server each tick: where the player is and what it holds. */
	private void syncClient() {
		clientPlayer.setPos(player.getX(), player.getY(), player.getZ());
		clientPlayer.setDeltaMovement(player.getDeltaMovement());
		clientPlayer.setYRot(player.getYRot());
		clientPlayer.setXRot(player.getXRot());
		clientPlayer.yBodyRot = player.yBodyRot;
		clientPlayer.yBodyRotO = player.yBodyRotO;
		clientPlayer.yHeadRot = player.yHeadRot;
		clientPlayer.yHeadRotO = player.yHeadRotO;
		clientPlayer.yRotO = player.yRotO;
		clientPlayer.xRotO = player.xRotO;
		clientPlayer.setOnGround(player.onGround());
		clientPlayer.tickCount = player.tickCount;
		clientPlayer.getAbilities().flying = player.getAbilities().flying;
		clientPlayer.getInventory().selected = player.getInventory().selected;
		clientPlayer.getInventory().setItem(player.getInventory().selected, player.getMainHandItem().copy());
	}

	/** Right-click with the held item: nothing while it cools down; RightClickItem may cancel it; else Item.use. */
	public InteractionResultHolder<ItemStack> use() {
		ItemStack stack = player.getMainHandItem();
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem()))
			return null;
		if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled())
			return null;
		// The returned stack is not put back into the hand, unlike the game's useItem, which sets
		// the hand to the result's stack.
		return stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
	}

	public PlayerInteractEvent.RightClickBlock rightClickBlock(BlockPos pos) {
		return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
	}

	public PlayerInteractEvent.EntityInteract rightClickEntity(Entity target) {
		return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
	}

	/** Left-click a block: the game posts LeftClickBlock on both sides, the client's twin first, then the server's player. */
	public PlayerInteractEvent.LeftClickBlock leftClickBlock(BlockPos pos) {
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(clientPlayer, pos));
		return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos));
	}

	/** Left-click a mob: AttackEntityEvent, and unless cancelled a punch of 1. */
	public AttackEntityEvent attack(Entity target) {
		AttackEntityEvent event = NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
		if (!event.isCanceled())
			target.hurt(level.damageSources().playerAttack(player), 1.0F);
		return event;
	}

	/** Left-click the air: only the client knows, so the event is posted with the client twin. */
	public void leftClickEmpty() {
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(clientPlayer));
	}

	public void rightClickEmpty() {
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(clientPlayer, InteractionHand.MAIN_HAND));
	}

	/**
	 * A jump of the given height and the fall back to the ground, a block a tick; on landing LivingFallEvent,
	 * and unless cancelled the game's fall damage: a point a block past the third.
	 */
	public void fall(int height) {
		double ground = player.getY();
		player.setOnGround(false);
		player.setPos(player.getX(), ground + height, player.getZ());
		tick();
		for (int i = height - 1; i >= 0; i--) {
			player.setPos(player.getX(), ground + i, player.getZ());
			player.fallDistance += 1;
			tick();
		}
		player.setOnGround(true);
		float distance = player.fallDistance;
		player.fallDistance = 0;
		LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(player, distance, 1.0F));
		int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
		if (!event.isCanceled() && damage > 0)
			player.hurt(level.damageSources().fall(), damage);
		tick();
	}

	public void respawn() {
		// The same player object stays; the game makes a new ServerPlayer on respawn and copies
		// the old one's data into it.
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
	}

	/** The player logs in again, with what its persistent data kept. */
	public void relog() {
		// No PlayerLoggedOutEvent comes first and the same object is reused, whereas the game
		// posts logout and loads a new ServerPlayer.
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	/** The client draws the player: RenderPlayerEvent.Pre with a fresh pose and a recording buffer. */
	public RenderPlayerEvent.Pre render() {
		return NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(clientPlayer, 0.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 15728880));
	}

	public void clickSlot(int slotId) {
		player.containerMenu.clicked(slotId, 0, ClickType.PICKUP, player);
	}

	public void quickMove(int slotId) {
		player.containerMenu.clicked(slotId, 0, ClickType.QUICK_MOVE, player);
	}

	public void closeMenu() {
		player.closeContainer();
	}
}
