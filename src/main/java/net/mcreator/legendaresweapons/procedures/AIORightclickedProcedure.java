/*
 * Right-clicking the item puts a 40-tick cooldown on it and, on the server, opens a 3x3 chooser
 * whose nine locked icons each open a portable copy of a workstation menu. Picking an icon closes
 * the chooser and opens the chosen menu in a later server task. Crafting, anvil, enchanting,
 * smithing and grindstone reuse vanilla menus tied to the player's position, with validity forced
 * to true. The three cooking menus share BaseCookingMenu, which keeps slots and timers per player
 * and menu type in a static map and in player persistent data, and a one-thread scheduler keeps
 * them cooking after the menu closes. The brewing menu has its own five-slot container and brews
 * only while open.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

public class AIORightclickedProcedure {

    /**
     * One daemon thread serves every cooking menu, and being a daemon it does not keep the JVM
     * alive at shutdown. It only posts work; every change to cooking state runs on the server
     * thread through server.execute.
     */
    private static final ScheduledExecutorService backgroundScheduler = Executors.newScheduledThreadPool(1, task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Null and non-player entities do nothing. The cooldown is added before the side check, so it
     * applies wherever this runs, while the chooser opens only on the logical server.
     */
    public static void execute(Entity entity) {
        if (entity == null) return;

        if (entity instanceof Player player) {
            player.getCooldowns().addCooldown(LegendaresweaponsModItems.AIO.get(), 40);

            if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
                openSelectionGUI(serverPlayer);
            }
        }
    }

    /**
     * The provider supplies the window id and inventory; the third lambda argument is ignored
     * because the menu takes the player from the inventory.
     */
    private static void openSelectionGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
            (id, inventory, p) -> new SelectionMenu(id, inventory),
            Component.literal("Select Option")
        ));
    }

    /**
     * Menu slots 0-8 are the icons, 9-35 the main inventory and 36-44 the hotbar. These indices
     * are what clicked and quickMoveStack test against.
     */
    public static class SelectionMenu extends AbstractContainerMenu {
        /**
         * Each chooser gets a new container, so icons never carry over between openings.
         */
        private final SimpleContainer container = new SimpleContainer(9);

        public SelectionMenu(int id, Inventory playerInv) {
            super(MenuType.GENERIC_3x3, id);

            setupMenuItems();

            // Icons fill row by row: index j + i * 3. For example i = 1, j = 2 gives index 5 at x
            // = 62 + 36 = 98, y = 17 + 18 = 35.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    int index = j + i * 3;
                    addSlot(new SelectionSlot(container, index, 62 + j * 18, 17 + i * 18));
                }
            }

            // Main inventory slots start at inventory index 9: row 0, column 0 maps to 9, and row
            // 2, column 8 maps to 35. Rows sit at y 84, 102 and 120.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 9; j++) {
                    addSlot(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
                }
            }
            // Hotbar inventory indices 0-8 become menu slots 36-44, all on the row at y 142.
            for (int k = 0; k < 9; k++) {
                addSlot(new Slot(playerInv, k, 8 + k * 18, 142));
            }
        }

        /**
         * The items and names arrays must stay the same length and in the same order as the cases
         * in handleSlotClick, because array index i becomes slot i and slot i selects case i.
         */
        private void setupMenuItems() {
            container.clearContent();

            ItemStack[] items = {
                new ItemStack(Items.CRAFTING_TABLE),
                new ItemStack(Items.FURNACE),
                new ItemStack(Items.ANVIL),
                new ItemStack(Items.ENCHANTING_TABLE),
                new ItemStack(Items.SMOKER),
                new ItemStack(Items.BLAST_FURNACE),
                new ItemStack(Items.SMITHING_TABLE),
                new ItemStack(Items.GRINDSTONE),
                new ItemStack(Items.BREWING_STAND)
            };

            String[] names = {
                "§eCrafting Table",
                "§cFurnace",
                "§7Anvil",
                "§dEnchanting Table",
                "§8Smoker",
                "§6Blast Furnace",
                "§9Smithing Table",
                "§aGrindstone",
                "§5Brewing Stand"
            };

            for (int i = 0; i < items.length; i++) {
                // The custom name replaces the item's displayed name. Each literal starts with a
                // legacy formatting prefix that the client renders rather than shows.
                items[i].set(DataComponents.CUSTOM_NAME, Component.literal(names[i]));
                container.setItem(i, items[i]);
            }
        }

        @Override
        public void clicked(int slotId, int dragType, ClickType clickType, Player player) {
            // Every click type on an icon slot is stopped here and never reaches super, so icons
            // cannot be moved. On the client the click is just swallowed, and the server decides
            // what opens.
            if (slotId >= 0 && slotId < 9) {
                if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    handleSlotClick(slotId, serverPlayer);
                }
                return;
            }
            super.clicked(slotId, dragType, clickType, player);
        }

        private void handleSlotClick(int slotId, ServerPlayer player) {
            // The chooser closes first. Then opening the next menu is queued on the server so it
            // happens after this click's handling returns, not while the chooser is still being
            // processed.
            player.closeContainer();

            player.getServer().execute(() -> {
                // clicked only passes slot ids 0-8, so each reachable id has a case.
                switch (slotId) {
                    case 0 -> openCraftingGUI(player);
                    case 1 -> openFurnaceGUI(player);
                    case 2 -> openAnvilGUI(player);
                    case 3 -> openEnchantingGUI(player);
                    case 4 -> openSmokerGUI(player);
                    case 5 -> openBlastFurnaceGUI(player);
                    case 6 -> openSmithingGUI(player);
                    case 7 -> openGrindstoneGUI(player);
                    case 8 -> openBrewingGUI(player);
                }
            });
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            // Shift-clicking an icon moves nothing.
            if (index < 9) return ItemStack.EMPTY;

            ItemStack itemstack = ItemStack.EMPTY;
            Slot slot = this.slots.get(index);

            if (slot != null && slot.hasItem()) {
                ItemStack itemstack1 = slot.getItem();
                itemstack = itemstack1.copy();

                // Shift-click swaps between areas: main inventory (9-35) goes to the hotbar
                // (36-44) and the reverse. A failed move returns EMPTY so the caller stops
                // retrying.
                if (index >= 9 && index < 36) {
                    if (!this.moveItemStackTo(itemstack1, 36, 45, false)) return ItemStack.EMPTY;
                } else if (index >= 36 && index < 45) {
                    if (!this.moveItemStackTo(itemstack1, 9, 36, false)) return ItemStack.EMPTY;
                }

                // If the stack was moved completely, the slot is emptied. Otherwise the slot is
                // only marked changed so the remaining count syncs.
                if (itemstack1.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                } else {
                    slot.setChanged();
                }
            }

            return itemstack;
        }

        @Override
        public boolean stillValid(Player player) {return true;}
    }

    /**
     * Blocking placement, pickup and removal keeps icons in place even on paths that do not go
     * through SelectionMenu.clicked.
     */
    public static class SelectionSlot extends Slot {
        public SelectionSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {return false;}

        @Override
        public boolean mayPickup(Player player) {return false;}

        @Override
        public ItemStack remove(int amount) {return ItemStack.EMPTY;}
    }

    private static void openCraftingGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicCraftingMenu(id, inventory),
        Component.literal("Crafting Table")));
    }

    /**
     * Each cooking menu gets the player's level, which it uses for recipe lookups, registry access
     * and reaching the server.
     */
    private static void openFurnaceGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicSmeltingMenu(id, inventory, player.level()),
        Component.literal("Furnace")));
    }

    private static void openAnvilGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicAnvilMenu(id, inventory),
        Component.literal("Anvil")));
    }

    private static void openEnchantingGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicEnchantingMenu(id, inventory),
        Component.literal("Enchanting Table")));
    }

    private static void openSmokerGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicSmokingMenu(id, inventory, player.level()),
        Component.literal("Smoker")));
    }

    private static void openBlastFurnaceGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicBlastingMenu(id, inventory, player.level()),
        Component.literal("Blast Furnace")));
    }

    private static void openSmithingGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicSmithingMenu(id, inventory),
        Component.literal("Smithing Table")));
    }

    private static void openGrindstoneGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicGrindstoneMenu(id, inventory),
        Component.literal("Grindstone")));
    }

    private static void openBrewingGUI(ServerPlayer player) {
        player.openMenu(new SimpleMenuProvider(
        (id, inventory, p) -> new MagicBrewingMenu(id, inventory),
        Component.literal("Brewing Stand")));
    }

    /**
     * The access points at the block the player stands on. The vanilla validity check tests the
     * block there, so it is replaced with true; the anvil, enchanting, smithing and grindstone
     * menus below do the same.
     */
    public static class MagicCraftingMenu extends CraftingMenu {
        public MagicCraftingMenu(int id, Inventory playerInv) {
            super(id, playerInv, ContainerLevelAccess.create(playerInv.player.level(), playerInv.player.blockPosition()));
        }
        @Override
        public boolean stillValid(Player player) {return true;}
    }

    /**
     * Slots 0, 1 and 2 are input, fuel and result, followed by main inventory 3-29 and hotbar
     * 30-38. Timers exist twice. The menu fields advance in tick while a menu is open, and
     * ContainerState advances in tickBackground while it is closed. saveState copies menu to
     * state, and the constructor and slotsChanged copy state to menu.
     */
    public abstract static class BaseCookingMenu extends AbstractContainerMenu {
        /**
         * This is the very container held in ContainerState, so items placed here are what the
         * background task cooks and what the next opening shows.
         */
        protected final SimpleContainer container;
        /**
         * Four values are synced to the client in order: lit time, lit duration, cooking progress
         * and total cook time.
         */
        protected final SimpleContainerData data;
        protected final Level level;
        protected final RecipeType<? extends AbstractCookingRecipe> recipeType;
        private final Player player;

        protected int cookingProgress = 0;
        /**
         * The constructor overrides this default, and tick later replaces it with the current
         * recipe's cooking time.
         */
        protected int cookingTotalTime = 200;
        protected int litTime = 0;
        protected int litDuration = 0;

        // One state per player and cooking menu type, kept across menu openings
        private static final Map<String, ContainerState> containerStates = new ConcurrentHashMap<>();
        /**
         * Holds the player UUID followed by ":furnace", ":smoker" or ":blast_furnace". It is both
         * the map key and the tag name in the player's persistent data.
         */
        private final String stateKey;

        /**
         * isProcessing is set by broadcastChanges and cleared by tickBackground once nothing is
         * left to do. backgroundProcessingStarted limits scheduling to one task per key. menuOpen
         * pauses background ticks while an open menu ticks instead.
         */
        private static class ContainerState {
            SimpleContainer container = new SimpleContainer(3);
            int cookingProgress = 0;
            int litTime = 0;
            int litDuration = 0;
            long lastTickTime = System.currentTimeMillis();
            boolean isProcessing = false;
            boolean backgroundProcessingStarted = false;
            boolean menuOpen = false;
        }

        public BaseCookingMenu(MenuType<?> menuType, int id, Inventory playerInv, Level level, RecipeType<? extends AbstractCookingRecipe> recipeType, int defaultCookTime) {
            super(menuType, id);
            this.level = level;
            this.recipeType = recipeType;
            this.player = playerInv.player;
            this.cookingTotalTime = defaultCookTime;

            this.stateKey = playerInv.player.getUUID() + ":" + getStateKey(menuType);

            // Only the first opening per key, counted since the map was last cleared, reads
            // persistent data. A missing tag yields an empty compound, so every slot loads empty.
            // This lambda relies on the player field already being assigned above.
            ContainerState state = containerStates.computeIfAbsent(stateKey, k -> loadState(player.getPersistentData().getCompound(k), level));

            this.container = state.container;
            // Marking the state open makes the background task skip it, so the open menu and the
            // scheduler never both advance the same furnace.
            state.menuOpen = true;

            this.cookingProgress = state.cookingProgress;
            this.litTime = state.litTime;
            this.litDuration = state.litDuration;

            // The data values start at zero and are filled from the timer fields in
            // broadcastChanges.
            this.data = new SimpleContainerData(4);

            this.addSlot(new Slot(container, 0, 56, 17));
            this.addSlot(new FuelSlot(this, container, 1, 56, 53));
            // The result slot only allows taking items out, so the player cannot place anything
            // into it.
            this.addSlot(new FurnaceResultSlot(playerInv.player, container, 2, 116, 35));

            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 9; ++j) {
                    this.addSlot(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
                }
            }

            for (int k = 0; k < 9; ++k) {
                this.addSlot(new Slot(playerInv, k, 8 + k * 18, 142));
            }

            // The data slots are registered after all slots, which makes the client receive the
            // four timer values with this menu.
            this.addDataSlots(data);

            // The call is skipped if this player and menu type already have a scheduled task.
            startBackgroundProcessing();
        }

        // The contents are also kept in the player's saved data, so they outlast a server restart
        private static ContainerState loadState(CompoundTag saved, Level level) {
            // A missing "SlotN" entry reads as an empty compound, which parseOptional turns into
            // an empty stack. Slots that saveState omitted therefore load empty.
            ContainerState state = new ContainerState();
            for (int i = 0; i < state.container.getContainerSize(); i++) {
                state.container.setItem(i, ItemStack.parseOptional(level.registryAccess(), saved.getCompound("Slot" + i)));
            }
            return state;
        }

        private String getStateKey(MenuType<?> menuType) {
            // The type is matched by identity with the vanilla menu type constants, and any other
            // type falls back to "unknown".
            if (menuType == MenuType.FURNACE) return "furnace";
            if (menuType == MenuType.SMOKER) return "smoker";
            if (menuType == MenuType.BLAST_FURNACE) return "blast_furnace";
            return "unknown";
        }

        /**
         * The flag is read and set inside the constructor, on the server thread. The scheduled
         * lambda captures this first menu's level, stateKey, recipeType and cookingTotalTime, and
         * later menus with the same key reuse that one task.
         */
        private void startBackgroundProcessing() {
            ContainerState owned = containerStates.get(stateKey);
            if (owned.backgroundProcessingStarted) return;
            owned.backgroundProcessingStarted = true;

            // Runs every 50 ms starting 50 ms after scheduling. It does no work itself and only
            // hands a task to the server.
            backgroundScheduler.scheduleAtFixedRate(() -> {
                MinecraftServer server = level.getServer();
                // With no server reachable from the level, the period is skipped.
                if (server == null) return;
                server.execute(() -> {
                    ContainerState state = containerStates.get(stateKey);
                    // Nothing runs when no state exists, when it was never marked as processing,
                    // or when a menu for it is open and ticking.
                    if (state == null || !state.isProcessing || state.menuOpen) return;

                    long currentTime = System.currentTimeMillis();
                    long timeDiff = currentTime - state.lastTickTime;

                    // Whole 50 ms ticks are counted and the remainder dropped. For example, 175 ms
                    // gives 3 ticks, and lastTickTime then moves to now, discarding the extra 25
                    // ms.
                    int ticksPassed = (int)(timeDiff / 50);

                    if (ticksPassed > 0) {
                        for (int i = 0; i < ticksPassed; i++) {
                            tickBackground(state);
                        }
                        state.lastTickTime = currentTime;
                    }
                });
            }, 50, 50, TimeUnit.MILLISECONDS);
        }

        /**
         * Mirrors tick but works on ContainerState. It compares progress against this menu's
         * cookingTotalTime field as last set, rather than looking up the recipe's time.
         */
        private void tickBackground(ContainerState state) {
            if (state.litTime > 0) {
                state.litTime--;
            }

            ItemStack input = state.container.getItem(0);
            ItemStack fuel = state.container.getItem(1);
            boolean hasRecipe = hasRecipeForState(state);

            // Work happens if the fire is already burning, or if fuel, input and a matching recipe
            // together allow lighting it.
            if (state.litTime > 0 || (!fuel.isEmpty() && !input.isEmpty() && hasRecipe)) {
                // Fuel is used only when a recipe exists. Items missing from the fuel map give 0,
                // so they are not consumed and the fire stays out.
                if (state.litTime <= 0 && hasRecipe) {
                    state.litTime = state.litDuration = getBurnDuration(fuel);
                    if (state.litTime > 0) {
                        // The remainder is read before shrinking, since the stack may be empty
                        // afterwards. It goes into the fuel slot only when the stack runs out, for
                        // example a bucket left by lava.
                        ItemStack remainder = fuel.getCraftingRemainingItem();
                        fuel.shrink(1);
                        if (fuel.isEmpty()) {
                            state.container.setItem(1, remainder);
                        }
                    }
                }

                if (state.litTime > 0 && hasRecipe) {
                    state.cookingProgress++;
                    // With a total of 200, the 200th lit tick cooks one item and restarts progress
                    // from 0.
                    if (state.cookingProgress >= cookingTotalTime) {
                        state.cookingProgress = 0;
                        cookItemForState(state);
                    }
                } else {
                    // A fire that burns with no recipe for the input drops progress straight to
                    // zero.
                    state.cookingProgress = 0;
                }
            } else {
                // Unlit with no way to relight, progress decays by 2 per tick and stops at 0: 5,
                // then 3, then 1, then 0.
                if (state.litTime <= 0) {
                    if (state.cookingProgress > 0) {
                        state.cookingProgress = Math.max(0, state.cookingProgress - 2);
                    }
                }
            }

            // This is the only place isProcessing is cleared. The result slot is not checked, so
            // finished output never keeps the task running.
            if (input.isEmpty() && fuel.isEmpty() && state.litTime <= 0 && state.cookingProgress <= 0) {
                state.isProcessing = false;
            }
        }

        /**
         * Looks up the recipe again on every tick, so changing the input is noticed on the next
         * tick.
         */
        private boolean hasRecipeForState(ContainerState state) {
            ItemStack input = state.container.getItem(0);
            if (input.isEmpty()) return false;
            SingleRecipeInput recipeInput = new SingleRecipeInput(input);
            Optional<? extends RecipeHolder<? extends AbstractCookingRecipe>> recipe =
                level.getRecipeManager().getRecipeFor(recipeType, recipeInput, level);
            return recipe.isPresent();
        }

        /**
         * The result lands in slot 2 if it is empty, or is added to a stack with the same item and
         * components that has room. Otherwise nothing is consumed. For example 63 + 1 fits a 64
         * stack, while 64 + 1 leaves everything as it is.
         */
        private void cookItemForState(ContainerState state) {
            ItemStack input = state.container.getItem(0);
            ItemStack result = state.container.getItem(2);

            if (input.isEmpty()) return;

            SingleRecipeInput recipeInput = new SingleRecipeInput(input);
            Optional<? extends RecipeHolder<? extends AbstractCookingRecipe>> recipe =
                level.getRecipeManager().getRecipeFor(recipeType, recipeInput, level);

            if (recipe.isEmpty()) return;

            ItemStack recipeResult = recipe.get().value().getResultItem(level.registryAccess());

            if (result.isEmpty()) {
                // Places a copy so that later grow or shrink calls on the slot stack do not touch
                // the recipe's own result stack.
                state.container.setItem(2, recipeResult.copy());
            } else if (ItemStack.isSameItemSameComponents(result, recipeResult) && result.getCount() + recipeResult.getCount() <= result.getMaxStackSize()) {
                result.grow(recipeResult.getCount());
            } else {
                return;
            }

            // Each successful cook takes exactly one input item, whatever the result count.
            input.shrink(1);
        }

        @Override
        public void broadcastChanges() {
            super.broadcastChanges();

            data.set(0, this.litTime);
            data.set(1, this.litDuration);
            data.set(2, this.cookingProgress);
            data.set(3, this.cookingTotalTime);

            if (!level.isClientSide()) {
                tick();
                saveState();
                ContainerState state = containerStates.get(stateKey);
                if (state != null) {
                    // Marks the state for background work whenever input or fuel is present or the
                    // fire is lit. Resetting lastTickTime each tick means that after closing, the
                    // scheduler counts only the time since the last open tick.
                    if (!container.getItem(0).isEmpty() || !container.getItem(1).isEmpty() || litTime > 0) {
                        state.isProcessing = true;
                        state.lastTickTime = System.currentTimeMillis();
                    }
                }
            }
        }

        /**
         * Called every open tick and on close. Timers go only to the in-memory state, while items
         * are written as Slot0 to Slot2 under stateKey. Empty slots are left out, and loadState
         * reads them back as empty.
         */
        private void saveState() {
            ContainerState state = containerStates.get(stateKey);
            if (state != null) {
                state.cookingProgress = this.cookingProgress;
                state.litTime = this.litTime;
                state.litDuration = this.litDuration;
            }
            CompoundTag saved = new CompoundTag();
            for (int i = 0; i < container.getContainerSize(); i++) {
                if (!container.getItem(i).isEmpty()) saved.put("Slot" + i, container.getItem(i).save(level.registryAccess()));
            }
            player.getPersistentData().put(stateKey, saved);
        }

        @Override
        public void slotsChanged(Container container) {
            super.slotsChanged(container);

            ContainerState state = containerStates.get(stateKey);
            if (state != null) {
                this.cookingProgress = state.cookingProgress;
                this.litTime = state.litTime;
                this.litDuration = state.litDuration;
            }
        }

        /**
         * Runs once per open server tick from broadcastChanges, using the same rules as
         * tickBackground on the menu's own fields.
         */
        private void tick() {
            if (isLit()) {
                litTime--;
            }

            ItemStack input = container.getItem(0);
            ItemStack fuel = container.getItem(1);
            boolean hasRecipe = hasRecipe();

            if (isLit() || (!fuel.isEmpty() && !input.isEmpty() && hasRecipe)) {
                if (!isLit() && hasRecipe) {
                    litTime = litDuration = getBurnDuration(fuel);
                    if (isLit()) {
                        ItemStack remainder = fuel.getCraftingRemainingItem();
                        fuel.shrink(1);
                        if (fuel.isEmpty()) {
                            container.setItem(1, remainder);
                        }
                    }
                }

                if (isLit() && hasRecipe) {
                    // The target is refreshed from the current recipe on every tick. If no recipe
                    // is found, the previous value stays.
                    cookingTotalTime = getTotalCookTime();
                    cookingProgress++;
                    if (cookingProgress >= cookingTotalTime) {
                        cookingProgress = 0;
                        cookItem();
                    }
                } else {
                    cookingProgress = 0;
                }
            } else {
                if (!isLit()) {
                    if (cookingProgress > 0) {
                        cookingProgress = Math.max(0, cookingProgress - 2);
                    }
                }
            }
        }

        private boolean hasRecipe() {
            ItemStack input = container.getItem(0);
            if (input.isEmpty()) return false;
            SingleRecipeInput recipeInput = new SingleRecipeInput(input);
            Optional<? extends RecipeHolder<? extends AbstractCookingRecipe>> recipe =
                level.getRecipeManager().getRecipeFor(recipeType, recipeInput, level);
            return recipe.isPresent();
        }

        private boolean cookItem() {
            ItemStack input = container.getItem(0);
            ItemStack result = container.getItem(2);

            if (input.isEmpty()) return false;

            SingleRecipeInput recipeInput = new SingleRecipeInput(input);
            Optional<? extends RecipeHolder<? extends AbstractCookingRecipe>> recipe =
                level.getRecipeManager().getRecipeFor(recipeType, recipeInput, level);

            if (recipe.isEmpty()) return false;

            ItemStack recipeResult = recipe.get().value().getResultItem(level.registryAccess());

            if (result.isEmpty()) {
                container.setItem(2, recipeResult.copy());
            } else if (ItemStack.isSameItemSameComponents(result, recipeResult) && result.getCount() + recipeResult.getCount() <= result.getMaxStackSize()) {
                result.grow(recipeResult.getCount());
            } else {
                return false;
            }

            input.shrink(1);
            return true;
        }

        private boolean isLit() {return litTime > 0;}

        /**
         * Reads the vanilla fuel map, which gives burn ticks per item, so coal gives 1600. Items
         * not in the map give 0.
         */
        private int getBurnDuration(ItemStack fuel) {return FurnaceBlockEntity.getFuel().getOrDefault(fuel.getItem(), 0);}

        private int getTotalCookTime() {
            // Called only after hasRecipe found a recipe, so the fallback is rarely used.
            SingleRecipeInput recipeInput = new SingleRecipeInput(container.getItem(0));
            return level.getRecipeManager().getRecipeFor(recipeType, recipeInput, level)
                .map(recipe -> recipe.value().getCookingTime())
                .orElse(cookingTotalTime);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            ItemStack itemstack = ItemStack.EMPTY;
            Slot slot = this.slots.get(index);

            if (slot != null && slot.hasItem()) {
                ItemStack itemstack1 = slot.getItem();
                itemstack = itemstack1.copy();

                if (index == 2) {
                    if (!this.moveItemStackTo(itemstack1, 3, 39, true)) return ItemStack.EMPTY;
                    // Lets the result slot run its take handling for the amount that was moved.
                    slot.onQuickCraft(itemstack1, itemstack);
                } else if (index != 1 && index != 0) {
                    if (FurnaceBlockEntity.isFuel(itemstack1)) {
                        if (!this.moveItemStackTo(itemstack1, 1, 2, false)) return ItemStack.EMPTY;
                    } else if (!this.moveItemStackTo(itemstack1, 0, 1, false)) return ItemStack.EMPTY;
                } else if (!this.moveItemStackTo(itemstack1, 3, 39, false)) return ItemStack.EMPTY;

                if (itemstack1.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                } else {
                    slot.setChanged();
                }
            }
            return itemstack;
        }

        @Override
        public boolean stillValid(Player player) {return true;}

        @Override
        public void removed(Player player) {
            super.removed(player);
            saveState();
            ContainerState state = containerStates.get(stateKey);
            if (state != null) state.menuOpen = false;
        }

        /**
         * Drops all in-memory states. The next opening rebuilds them from persistent data, with
         * fresh timers and flags.
         */
        public static void clearAllStates() {
            containerStates.clear();
        }
    }

    public static class MagicSmeltingMenu extends BaseCookingMenu {
        public MagicSmeltingMenu(int id, Inventory playerInv, Level level) {
            // Smelting defaults to 200 ticks, while smoking and blasting below default to 100.
            // tick swaps these for the recipe's time once an input matches.
            super(MenuType.FURNACE, id, playerInv, level, RecipeType.SMELTING, 200);
        }
    }

    public static class MagicSmokingMenu extends BaseCookingMenu {
        public MagicSmokingMenu(int id, Inventory playerInv, Level level) {
            super(MenuType.SMOKER, id, playerInv, level, RecipeType.SMOKING, 100);
        }
    }

    public static class MagicBlastingMenu extends BaseCookingMenu {
        public MagicBlastingMenu(int id, Inventory playerInv, Level level) {
            super(MenuType.BLAST_FURNACE, id, playerInv, level, RecipeType.BLASTING, 100);
        }
    }

    /**
     * Accepts anything in the vanilla fuel list plus an empty bucket. A bucket is limited to one
     * per slot.
     */
    public static class FuelSlot extends Slot {
        private final BaseCookingMenu menu;

        public FuelSlot(BaseCookingMenu menu, Container container, int slot, int x, int y) {
            super(container, slot, x, y);
            this.menu = menu;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {return FurnaceBlockEntity.isFuel(stack) || stack.is(Items.BUCKET);}

        @Override
        public int getMaxStackSize(ItemStack stack) {return stack.is(Items.BUCKET) ? 1 : super.getMaxStackSize(stack);}
    }

    public static class MagicAnvilMenu extends AnvilMenu {
        public MagicAnvilMenu(int id, Inventory playerInv) {
            super(id, playerInv, ContainerLevelAccess.create(playerInv.player.level(), playerInv.player.blockPosition()));
        }
        @Override
        public boolean stillValid(Player player) {return true;}
    }

    public static class MagicEnchantingMenu extends EnchantmentMenu {
        public MagicEnchantingMenu(int id, Inventory playerInv) {
            super(id, playerInv, ContainerLevelAccess.create(playerInv.player.level(), playerInv.player.blockPosition()));
        }
        @Override
        public boolean stillValid(Player player) {return true;}
    }

    public static class MagicSmithingMenu extends SmithingMenu {
        public MagicSmithingMenu(int id, Inventory playerInv) {
            super(id, playerInv, ContainerLevelAccess.create(playerInv.player.level(), playerInv.player.blockPosition()));
        }

        @Override
        public boolean stillValid(Player player) {return true;}
    }

    public static class MagicGrindstoneMenu extends GrindstoneMenu {
        public MagicGrindstoneMenu(int id, Inventory playerInv) {
            super(id, playerInv, ContainerLevelAccess.create(playerInv.player.level(), playerInv.player.blockPosition()));
        }
        @Override
        public boolean stillValid(Player player) {return true;}
    }

    /**
     * Slots 0-2 are bottles, 3 the ingredient, 4 blaze powder, 5-31 main inventory and 32-40 the
     * hotbar. The container is new for each menu and nothing is saved, so brewing advances only
     * while this menu is open.
     */
    public static class MagicBrewingMenu extends AbstractContainerMenu {
        private final SimpleContainer brewingContainer;
        private final SimpleContainerData brewingData;
        private final Level level;
        private int brewTime = 0;
        private int fuel = 0;

        public MagicBrewingMenu(int id, Inventory playerInv) {
            super(MenuType.BREWING_STAND, id);
            // Routes container changes into slotsChanged, which here only calls the superclass.
            this.brewingContainer = new SimpleContainer(5) {
                @Override
                public void setChanged() {
                    super.setChanged();
                    MagicBrewingMenu.this.slotsChanged(this);
                }
            };
            this.brewingData = new SimpleContainerData(2);
            this.level = playerInv.player.level();

            for (int i = 0; i < 3; ++i) {
                this.addSlot(new BottleSlot(brewingContainer, i, 56 + i * 18, 51));
            }

            this.addSlot(new IngredientSlot(brewingContainer, 3, 79, 17));

            this.addSlot(new BlazePowderSlot(brewingContainer, 4, 17, 17));

            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 9; ++j) {
                    this.addSlot(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
                }
            }

            for (int k = 0; k < 9; ++k) {
                this.addSlot(new Slot(playerInv, k, 8 + k * 18, 142));
            }

            this.addDataSlots(brewingData);
        }

        @Override
        public void broadcastChanges() {
            super.broadcastChanges();

            // The first value sends the remaining time. brewTime 100 sends 300, and an idle stand
            // sends 400.
            brewingData.set(0, 400 - this.brewTime);
            brewingData.set(1, this.fuel);

            if (!level.isClientSide()) {
                tick();
            }
        }

        @Override
        public void slotsChanged(Container container) {
            super.slotsChanged(container);
        }

        private void tick() {
            ItemStack fuelStack = brewingContainer.getItem(4);

            // Powder is taken only after fuel runs out. One powder gives 20 fuel and each finished
            // brew uses 1, so one powder lasts 20 brews.
            if (fuel <= 0 && fuelStack.is(Items.BLAZE_POWDER)) {
                fuel = 20;
                fuelStack.shrink(1);
            }

            boolean canBrew = canBrew();

            // A brew needs 400 consecutive open ticks with a valid mix and fuel. Losing either
            // resets progress to 0.
            if (canBrew && fuel > 0) {
                brewTime++;
                if (brewTime >= 400) {
                    brewTime = 0;
                    brew();
                    fuel--;
                }
            } else if (!canBrew || fuel <= 0) {
                brewTime = 0;
            }
        }

        /**
         * Brewing is possible when an ingredient is present and at least one non-empty bottle has
         * a mix with it.
         */
        private boolean canBrew() {
            ItemStack ingredient = brewingContainer.getItem(3);
            if (ingredient.isEmpty()) return false;

            for (int i = 0; i < 3; ++i) {
                ItemStack bottle = brewingContainer.getItem(i);
                if (!bottle.isEmpty() && level.potionBrewing().hasMix(bottle, ingredient)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Each bottle with a mix is replaced by its mixed result, and an empty result leaves the
         * bottle as it was. The ingredient shrinks by one however many bottles changed.
         */
        private void brew() {
            ItemStack ingredient = brewingContainer.getItem(3);

            for (int i = 0; i < 3; ++i) {
                ItemStack bottle = brewingContainer.getItem(i);
                if (!bottle.isEmpty() && level.potionBrewing().hasMix(bottle, ingredient)) {
                    ItemStack result = level.potionBrewing().mix(ingredient, bottle);
                    if (!result.isEmpty()) {
                        brewingContainer.setItem(i, result);
                    }
                }
            }

            ingredient.shrink(1);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            ItemStack itemstack = ItemStack.EMPTY;
            Slot slot = this.slots.get(index);

            if (slot != null && slot.hasItem()) {
                ItemStack itemstack1 = slot.getItem();
                itemstack = itemstack1.copy();

                if (index >= 0 && index <= 4) {
                    if (!this.moveItemStackTo(itemstack1, 5, 41, true)) return ItemStack.EMPTY;
                } else {
                    if (itemstack1.is(Items.BLAZE_POWDER)) {
                        if (!this.moveItemStackTo(itemstack1, 4, 5, false)) return ItemStack.EMPTY;
                    } else if (level.potionBrewing().isIngredient(itemstack1)) {
                        if (!this.moveItemStackTo(itemstack1, 3, 4, false)) return ItemStack.EMPTY;
                    } else if (isValidBottle(itemstack1)) {
                        if (!this.moveItemStackTo(itemstack1, 0, 3, false)) return ItemStack.EMPTY;
                    } else if (index >= 5 && index < 32) {
                        if (!this.moveItemStackTo(itemstack1, 32, 41, false)) return ItemStack.EMPTY;
                    } else if (index >= 32 && index < 41) {
                        if (!this.moveItemStackTo(itemstack1, 5, 32, false)) return ItemStack.EMPTY;
                    }
                }

                if (itemstack1.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                } else {
                    slot.setChanged();
                }
            }

            return itemstack;
        }

        /**
         * Accepts the same four items as BottleSlot.mayPlace.
         */
        private boolean isValidBottle(ItemStack stack) {
            return stack.is(Items.POTION) ||
                stack.is(Items.SPLASH_POTION) ||
                stack.is(Items.LINGERING_POTION) ||
                stack.is(Items.GLASS_BOTTLE);
        }

        @Override
        public boolean stillValid(Player player) {return true;}

        @Override
        public void removed(Player player) {
            super.removed(player);
            if (!player.level().isClientSide()) {
                clearContainer(player, brewingContainer);
            }
        }

        public static class BottleSlot extends Slot {
            public BottleSlot(Container container, int slot, int x, int y) {
                super(container, slot, x, y);
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.POTION) ||
                    stack.is(Items.SPLASH_POTION) ||
                    stack.is(Items.LINGERING_POTION) ||
                    stack.is(Items.GLASS_BOTTLE);
            }
        }

        public static class IngredientSlot extends Slot {
            public IngredientSlot(Container container, int slot, int x, int y) {
                super(container, slot, x, y);
            }

            /**
             * Uses a fixed item list, separate from the potion-brewing registry that
             * quickMoveStack consults.
             */
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.NETHER_WART) ||
                    stack.is(Items.REDSTONE) ||
                    stack.is(Items.GLOWSTONE_DUST) ||
                    stack.is(Items.FERMENTED_SPIDER_EYE) ||
                    stack.is(Items.GUNPOWDER) ||
                    stack.is(Items.DRAGON_BREATH) ||
                    stack.is(Items.SUGAR) ||
                    stack.is(Items.RABBIT_FOOT) ||
                    stack.is(Items.GLISTERING_MELON_SLICE) ||
                    stack.is(Items.SPIDER_EYE) ||
                    stack.is(Items.PUFFERFISH) ||
                    stack.is(Items.MAGMA_CREAM) ||
                    stack.is(Items.BLAZE_POWDER) ||
                    stack.is(Items.GHAST_TEAR) ||
                    stack.is(Items.TURTLE_HELMET) ||
                    stack.is(Items.PHANTOM_MEMBRANE) ||
                    stack.is(Items.GOLDEN_CARROT) ||
                    stack.is(Items.POISONOUS_POTATO) ||
                    stack.is(Items.CHORUS_FRUIT) ||
                    stack.is(Items.HONEYCOMB);
            }
        }

        public static class BlazePowderSlot extends Slot {
            public BlazePowderSlot(Container container, int slot, int x, int y) {
                super(container, slot, x, y);
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only blaze powder can be put in the fuel slot, matching what tick burns.
                return stack.is(Items.BLAZE_POWDER);
            }
        }
    }
}
