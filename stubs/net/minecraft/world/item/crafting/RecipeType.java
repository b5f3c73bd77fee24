// Stand-in for Minecraft's RecipeType: the kind of a recipe (which station uses it), by name.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
	public static final RecipeType<AbstractCookingRecipe> SMELTING = new RecipeType<>("smelting");
	public static final RecipeType<AbstractCookingRecipe> BLASTING = new RecipeType<>("blasting");
	public static final RecipeType<AbstractCookingRecipe> SMOKING = new RecipeType<>("smoking");

	private final String name;

	private RecipeType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}
}
