package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.mcreator.legendaresweapons.procedures.AIORightclickedProcedure;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

/** The AIO wand's selection menu and the stations it opens. */
class AioStationsTest {
	/**
	 * Hover names in selection-menu slot order, compared exactly with their formatting prefixes;
	 * the index is the slot passed to open (1 Furnace, 4 Smoker, 8 Brewing Stand).
	 */
	private static final String[] NAMES = { "§eCrafting Table", "§cFurnace", "§7Anvil", "§dEnchanting Table", "§8Smoker",
			"§6Blast Furnace", "§9Smithing Table", "§aGrindstone", "§5Brewing Stand" };

	/** Uses the AIO wand, then clicks the station's slot of the selection menu; the station opens on the next tick. */
	private static AbstractContainerMenu open(Host h, int station) {
		// Holding the AIO and using it opens the selection menu only after a tick, so the click
		// has to wait for that tick.
		h.hold(LegendaresweaponsModItems.AIO.get());
		// Using the wand puts it on cooldown, so a second open needs that cooldown to have run out
		// (see the 40-tick wait in the restart test).
		h.use();
		h.tick();
		// The click closes the selection menu at once; containerMenu stays null until the next
		// tick opens the station.
		h.clickSlot(station);
		h.tick();
		return h.player.containerMenu;
	}

	/** Puts the stack in the player's main inventory slot (9-35; menu slot = own slots + inventory slot - 9). */
	private static void give(Host h, int inventorySlot, Item item, int count) {
		// Replaces whatever is in the slot rather than merging, so each call sets an exact stack.
		h.player.getInventory().setItem(inventorySlot, new ItemStack(item, count));
	}

	private static void assertStack(Item item, int count, ItemStack stack) {
		// An emptied stack reads as AIR with count 0, so a count of 0 expects AIR whatever item is
		// passed.
		assertEquals(count == 0 ? Items.AIR : item, stack.getItem(), "item");
		assertEquals(count, stack.getCount(), "count");
	}

	@Test
	void selectionMenuOpensTheFurnace() {
		Host h = Host.start();
		h.hold(LegendaresweaponsModItems.AIO.get());
		h.use();
		// The cooldown starts on use itself, before the menu appears on the next tick.
		assertTrue(h.player.getCooldowns().isOnCooldown(LegendaresweaponsModItems.AIO.get()));
		h.tick();
		AbstractContainerMenu selection = h.player.containerMenu;
		assertEquals("Select Option", selection.title.getString());
		// The 9 station slots come first, then the player's 36 inventory slots.
		assertEquals(9 + 36, selection.slots.size());
		for (int i = 0; i < 9; i++)
			assertEquals(NAMES[i], selection.getSlot(i).getItem().getHoverName().getString());
		assertStack(Items.FURNACE, 1, selection.getSlot(1).getItem());

		h.clickSlot(1);
		// the furnace item is not taken: nothing carried, nothing in the inventory, still in its slot
		assertTrue(selection.getCarried().isEmpty());
		for (int i = 0; i < 36; i++)
			assertTrue(!h.player.getInventory().getItem(i).is(Items.FURNACE));
		assertStack(Items.FURNACE, 1, selection.getSlot(1).getItem());
		assertNull(h.player.containerMenu, "the click closes the selection menu");
		h.tick();
		assertEquals("Furnace", h.player.containerMenu.title.getString());
	}

	@Nested
	class Stations {
		@Test
		void furnaceCooksWithFuelAndKeepsItsContentsPerPlayer() {
			Host h = Host.start();
			// The recipe takes 200 ticks and the coal gives 1600 ticks of fuel, so one coal covers
			// both raw iron.
			h.level.getRecipeManager().addCookingRecipe("iron_ingot_from_smelting", RecipeType.SMELTING, Items.RAW_IRON, new ItemStack(Items.IRON_INGOT), 200);
			FurnaceBlockEntity.getFuel().put(Items.COAL, 1600);
			AbstractContainerMenu furnace = open(h, 1);
			give(h, 9, Items.RAW_IRON, 2);
			give(h, 10, Items.COAL, 1);
			// The furnace has 3 own slots, so menu slot 3 is inventory slot 9 (raw iron to the
			// input) and menu slot 4 is inventory slot 10 (coal to the fuel slot).
			h.quickMove(3);
			h.quickMove(4);
			assertStack(Items.RAW_IRON, 2, furnace.getSlot(0).getItem());
			assertStack(Items.COAL, 1, furnace.getSlot(1).getItem());

			h.tick(150);
			// By tick 150 the coal has left its slot because it is taken when burning starts, yet
			// no ingot is out before tick 200.
			assertStack(Items.COAL, 0, furnace.getSlot(1).getItem());
			assertTrue(furnace.getSlot(2).getItem().isEmpty());
			h.tick(50);
			assertStack(Items.IRON_INGOT, 1, furnace.getSlot(2).getItem());
			assertStack(Items.RAW_IRON, 1, furnace.getSlot(0).getItem());

			h.closeMenu();
			AbstractContainerMenu again = open(h, 1);
			// Reopening builds a new menu over the same per-player contents, and cooking goes on
			// in it: the second ingot arrives 200 ticks later.
			assertTrue(again != furnace);
			assertStack(Items.IRON_INGOT, 1, again.getSlot(2).getItem());
			h.tick(200);
			assertStack(Items.IRON_INGOT, 2, again.getSlot(2).getItem());
			assertTrue(again.getSlot(0).getItem().isEmpty());

			Host other = Host.start();
			assertTrue(open(other, 1).getSlot(2).getItem().isEmpty(), "another player's furnace is its own");
		}

		@Test
		void furnaceContentsOutlastAServerRestart() {
			Host h = Host.start();
			open(h, 1);
			give(h, 9, Items.RAW_IRON, 5);
			h.quickMove(3);
			// The wait lets the wand's cooldown lapse so it can be used again to reopen the
			// furnace.
			h.tick(40); // the wand cools down
			h.closeMenu();
			AIORightclickedProcedure.BaseCookingMenu.clearAllStates(); // a restart empties the server's memory; the player's saved data stays
			assertStack(Items.RAW_IRON, 5, open(h, 1).getSlot(0).getItem());
		}

		@Test
		void smokerCooksOnlyItsOwnRecipeType() {
			Host h = Host.start();
			h.level.getRecipeManager().addCookingRecipe("iron_ingot_from_smelting", RecipeType.SMELTING, Items.RAW_IRON, new ItemStack(Items.IRON_INGOT), 200);
			// Smoking takes 100 ticks, so beef is done at tick 100 after it is placed.
			h.level.getRecipeManager().addCookingRecipe("cooked_beef_from_smoking", RecipeType.SMOKING, Items.BEEF, new ItemStack(Items.COOKED_BEEF), 100);
			FurnaceBlockEntity.getFuel().put(Items.COAL, 1600);
			AbstractContainerMenu smoker = open(h, 4);
			assertEquals("Smoker", smoker.title.getString());
			give(h, 9, Items.RAW_IRON, 1);
			give(h, 10, Items.COAL, 1);
			give(h, 11, Items.BEEF, 1);
			// Only raw iron and coal are moved; the beef stays in inventory slot 11, which is menu
			// slot 5.
			h.quickMove(3);
			h.quickMove(4);
			h.tick(250);
			// a smelting-only input: no fuel burnt, nothing cooked
			assertStack(Items.RAW_IRON, 1, smoker.getSlot(0).getItem());
			assertStack(Items.COAL, 1, smoker.getSlot(1).getItem());
			assertTrue(smoker.getSlot(2).getItem().isEmpty());

			h.clickSlot(0); // pick the raw iron up...
			h.clickSlot(3); // ...and put it back into inventory slot 9
			h.quickMove(5); // the beef goes into the input slot
			assertStack(Items.BEEF, 1, smoker.getSlot(0).getItem());
			// Beef goes in at tick 250, when the coal is still unburnt, so fuel and cook time both
			// start here.
			h.tick(80);
			assertTrue(smoker.getSlot(2).getItem().isEmpty());
			h.tick(20);
			assertStack(Items.COOKED_BEEF, 1, smoker.getSlot(2).getItem());
			assertStack(Items.COAL, 0, smoker.getSlot(1).getItem());
		}

		@Test
		void cookingTakesTheRecipesTimeKeepsTheLavaBucketAndStopsAtAFullStack() {
			Host h = Host.start();
			h.level.getRecipeManager().addCookingRecipe("cooked_beef_from_smelting", RecipeType.SMELTING, Items.BEEF, new ItemStack(Items.COOKED_BEEF), 50);
			FurnaceBlockEntity.getFuel().put(Items.LAVA_BUCKET, 20000);
			AbstractContainerMenu furnace = open(h, 1);
			give(h, 9, Items.BEEF, 3);
			give(h, 10, Items.LAVA_BUCKET, 1);
			h.quickMove(3);
			h.quickMove(4);
			// 63 in the output means the first cooked beef fills it to 64, and the full stack must
			// then block any more cooking.
			furnace.getSlot(2).set(new ItemStack(Items.COOKED_BEEF, 63));
			// 49 ticks then one more is exactly the recipe's 50.
			h.tick(49);
			assertStack(Items.BUCKET, 1, furnace.getSlot(1).getItem()); // the lava burns, its bucket stays
			assertStack(Items.COOKED_BEEF, 63, furnace.getSlot(2).getItem());
			h.tick();
			assertStack(Items.COOKED_BEEF, 64, furnace.getSlot(2).getItem()); // in the recipe's 50 ticks, not the furnace's 200
			h.tick(100);
			assertStack(Items.COOKED_BEEF, 64, furnace.getSlot(2).getItem()); // a full stack takes no more
			// Only one beef was used: 3 became 2 because the output filled after the first.
			assertStack(Items.BEEF, 2, furnace.getSlot(0).getItem());
		}

		@Test
		void anOpenFurnaceIsCookedByItsMenuAloneWhenTheServerLags() throws InterruptedException {
			Host h = Host.start();
			// A 10-tick recipe cooks 2 in 20 ticks; a larger count would mean the furnace was
			// cooked twice per tick.
			h.level.getRecipeManager().addCookingRecipe("cooked_beef_from_smelting", RecipeType.SMELTING, Items.BEEF, new ItemStack(Items.COOKED_BEEF), 10);
			FurnaceBlockEntity.getFuel().put(Items.COAL, 1600);
			AbstractContainerMenu furnace = open(h, 1);
			give(h, 9, Items.BEEF, 10);
			give(h, 10, Items.COAL, 1);
			h.quickMove(3);
			h.quickMove(4);
			for (int i = 0; i < 20; i++) {
				h.tick();
				Thread.sleep(100); // ticks 100 ms apart: the background loop finds two ticks' worth of time each round
			}
			assertStack(Items.COOKED_BEEF, 2, furnace.getSlot(2).getItem()); // 20 ticks cook 2
			assertStack(Items.BEEF, 8, furnace.getSlot(0).getItem());
		}

		@Test
		void brewingStandBrewsInFourHundredTicks() {
			Host h = Host.start();
			// Water bottle plus gunpowder gives a splash potion, the only brew this test expects.
			h.level.potionBrewing().addMix(Items.POTION, Items.GUNPOWDER, Items.SPLASH_POTION);
			AbstractContainerMenu stand = open(h, 8);
			assertEquals("Brewing Stand", stand.title.getString());
			give(h, 9, Items.POTION, 1);
			give(h, 10, Items.GUNPOWDER, 1);
			give(h, 11, Items.BLAZE_POWDER, 1);
			// The brewing stand has 5 own slots, so inventory slots 9, 10 and 11 are menu slots 5,
			// 6 and 7. They go to the bottle slot (0), the ingredient slot (3) and the fuel slot
			// (4).
			h.quickMove(5);
			h.quickMove(6);
			h.quickMove(7);
			assertStack(Items.POTION, 1, stand.getSlot(0).getItem());
			assertStack(Items.GUNPOWDER, 1, stand.getSlot(3).getItem());
			// the blaze powder placed by the last click is burnt at once as fuel, and that click's menu update
			// (slotsChanged -> broadcastChanges) is the first of the 400 brewing steps
			assertTrue(stand.getSlot(4).getItem().isEmpty());
			// 1 step at placement plus 398 leaves the potion unchanged; the 400th step brews it.
			h.tick(398);
			assertStack(Items.POTION, 1, stand.getSlot(0).getItem());
			h.tick();
			assertStack(Items.SPLASH_POTION, 1, stand.getSlot(0).getItem());
			assertTrue(stand.getSlot(3).getItem().isEmpty(), "the ingredient is used up");
		}
	}
}
