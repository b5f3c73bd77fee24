// Stand-in for Minecraft's MenuType: the kind of a menu, by name.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
	/**
	 * Several constants here are typed to AbstractContainerMenu, where Minecraft's own name their
	 * menu classes, such as DispenserMenu for this one.
	 */
	public static final MenuType<AbstractContainerMenu> GENERIC_3x3 = new MenuType<>("generic_3x3");
	public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>("crafting");
	public static final MenuType<AbstractContainerMenu> FURNACE = new MenuType<>("furnace");
	public static final MenuType<AbstractContainerMenu> SMOKER = new MenuType<>("smoker");
	public static final MenuType<AbstractContainerMenu> BLAST_FURNACE = new MenuType<>("blast_furnace");
	public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
	public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>("enchantment");
	public static final MenuType<SmithingMenu> SMITHING = new MenuType<>("smithing");
	public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>("grindstone");
	public static final MenuType<AbstractContainerMenu> BREWING_STAND = new MenuType<>("brewing_stand");

	private final String name;

	private MenuType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}
}
