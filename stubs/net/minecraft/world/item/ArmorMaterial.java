// Stand-in for Minecraft's ArmorMaterial: what armour is made of, known by its name.
package net.minecraft.world.item;

public record ArmorMaterial(String name) {
}
