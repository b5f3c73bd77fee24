// Stand-in for Minecraft's PotionBrewing: the brewing mixes (bottle + ingredient -> result), a table that starts empty
// and that a run fills. Mixes are by item here: a bottle item brewed with an ingredient item becomes the result item.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PotionBrewing {
	private record Mix(Item from, Item ingredient, Item to) {
	}

	private final List<Mix> mixes = new CopyOnWriteArrayList<>();

	/** Adds a mix: a bottle of {@code from} brewed with {@code ingredient} becomes {@code to}. */
	public void addMix(Item from, Item ingredient, Item to) {
		mixes.add(new Mix(from, ingredient, to));
	}

	public boolean isIngredient(ItemStack stack) {
		for (Mix mix : mixes)
			if (stack.is(mix.ingredient()))
				return true;
		return false;
	}

	public boolean hasMix(ItemStack bottle, ItemStack ingredient) {
		return find(bottle, ingredient) != null;
	}

	/** The brewed bottle; the bottle itself when no mix applies. */
	public ItemStack mix(ItemStack ingredient, ItemStack bottle) {
		Mix mix = find(bottle, ingredient);
		return mix == null ? bottle : new ItemStack(mix.to(), bottle.getCount());
	}

	private Mix find(ItemStack bottle, ItemStack ingredient) {
		if (bottle.isEmpty() || ingredient.isEmpty())
			return null;
		for (Mix mix : mixes)
			if (bottle.is(mix.from()) && ingredient.is(mix.ingredient()))
				return mix;
		return null;
	}
}
