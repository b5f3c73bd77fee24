// Stand-in for Minecraft's Font: only handed to a renderer context; it draws no text here.
package net.minecraft.client.gui;

public class Font {
	public Font() {
	}
}
