// Stand-in for Minecraft's Player: inventory, item cooldowns, abilities, food, experience, open menu, and the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	/** A message shown to the player, in chat or on the action bar, for a run to read. */
	public record Message(String text, boolean actionBar) {
	}

	public final List<Message> messages = new CopyOnWriteArrayList<>();
	private final Inventory inventory = new Inventory(this);
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final Abilities abilities = new Abilities();
	private final FoodData foodData = new FoodData();
	public int totalExperience;
	public AbstractContainerMenu containerMenu;

	public Player(Level level, UUID uuid) {
		super(EntityType.PLAYER, level);
		this.uuid = uuid;
	}

	public void displayClientMessage(Component message, boolean actionBar) {
		messages.add(new Message(message.getString(), actionBar));
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public void onUpdateAbilities() {
	}

	public boolean isCreative() {
		return abilities.instabuild;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	public void giveExperiencePoints(int points) {
		// Only the total grows here; the game also updates level, progress and score.
		totalExperience += points;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(40);
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? getMainHandItem() : inventory.getItem(slot.getInventorySlot());
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.selected : slot.getInventorySlot(), stack);
	}

	public InteractionHand getUsedItemHand() {
		// Always the main hand here; the game gives the hand the player is using an item with.
		return InteractionHand.MAIN_HAND;
	}

	@Override
	public float getEyeHeight() {
		// Fixed here; the game's eye height follows the pose, lower when crouching or swimming.
		return 1.62F;
	}

	public OptionalInt openMenu(MenuProvider provider) {
		return OptionalInt.empty();
	}

	public void closeContainer() {
		containerMenu = null;
	}
}
