// Stand-in for Minecraft's AbstractCookingRecipe: a furnace-like recipe of one type: one input item cooks into a result
// in a number of ticks.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
	private final RecipeType<?> type;
	private final Item ingredient;
	private final ItemStack result;
	private final int cookingTime;

	protected AbstractCookingRecipe(RecipeType<?> type, Item ingredient, ItemStack result, int cookingTime) {
		this.type = type;
		this.ingredient = ingredient;
		this.result = result;
		this.cookingTime = cookingTime;
	}

	@Override
	public boolean matches(SingleRecipeInput input, Level level) {
		return input.item().is(ingredient);
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) {
		return result;
	}

	@Override
	public RecipeType<?> getType() {
		return type;
	}

	public int getCookingTime() {
		return cookingTime;
	}
}
