// Stand-in for Minecraft's RecipeManager: the level's recipes, a table that starts empty and that a run fills.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
	private final List<RecipeHolder<?>> recipes = new CopyOnWriteArrayList<>();

	/** Adds a recipe to the table. */
	public void addRecipe(RecipeHolder<?> recipe) {
		recipes.add(recipe);
	}

	/** Adds a cooking recipe of the given type (SMELTING, SMOKING or BLASTING): the input item cooks into the result in cookingTime ticks. */
	public RecipeHolder<AbstractCookingRecipe> addCookingRecipe(String id, RecipeType<? extends AbstractCookingRecipe> type, Item input, ItemStack result, int cookingTime) {
		RecipeHolder<AbstractCookingRecipe> holder = new RecipeHolder<>(ResourceLocation.parse(id), new AbstractCookingRecipe(type, input, result, cookingTime) {
		});
		addRecipe(holder);
		return holder;
	}

	/** The first recipe of the type that matches the input. */
	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		for (RecipeHolder<?> holder : recipes)
			if (holder.value().getType() == type && ((Recipe<I>) holder.value()).matches(input, level))
				return Optional.of((RecipeHolder<T>) holder);
		return Optional.empty();
	}
}
