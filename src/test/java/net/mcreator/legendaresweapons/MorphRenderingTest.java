/*
 * Checks how morphs replace the player's drawing. After a morph wand is used, the host's
 * pre-render player event must come back cancelled, and its buffer must hold the morph's model
 * parts. The helpers collect the recorded draws, keep those of one model layer, and read the
 * uniform scale from each draw's pose. The slime and wither draws are checked for texture, render
 * type and scale. The dragon test compares two frames to show that the body yaw turns the model.
 */
package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Draw;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/** A morphed player is drawn as its morph instead of as a player. */
class MorphRenderingTest {
	private final Host host = Host.start();

	/**
	 * Renders once and fails unless the player drawing was cancelled. The cast expects the host to
	 * give the event a BufferSource that records its draws.
	 */
	private List<Draw> renderCancelled() {
		RenderPlayerEvent.Pre event = host.render();
		assertTrue(event.isCanceled(), "the player is not drawn");
		return ((BufferSource) event.getMultiBufferSource()).draws;
	}

	/**
	 * Keeps the draws of one layer and fails when there are none, so a test's loop over them
	 * cannot pass while checking nothing.
	 */
	private static List<Draw> of(List<Draw> draws, ModelLayerLocation layer) {
		List<Draw> found = draws.stream().filter(d -> layer.equals(d.layer())).toList();
		assertFalse(found.isEmpty(), "drawn: " + layer);
		return found;
	}

	private static void assertScale(float scale, Draw draw) {
		// getScale reads the length of each basis axis, so a pose scaled uniformly by 8 gives 8 on
		// x, y and z. The part name serves as the failure message.
		Vector3f s = draw.pose().getScale(new Vector3f());
		assertEquals(scale, s.x, 1e-3, draw.part());
		assertEquals(scale, s.y, 1e-3, draw.part());
		assertEquals(scale, s.z, 1e-3, draw.part());
	}

	@Test
	void anUnmorphedPlayerIsDrawnAsAPlayer() {
		RenderPlayerEvent.Pre event = host.render();
		assertFalse(event.isCanceled());
		assertTrue(((BufferSource) event.getMultiBufferSource()).draws.isEmpty());
	}

	@Test
	void slimeMorphDrawsAnEightfoldSlimeWithATranslucentShell() {
		host.hold(LegendaresweaponsModItems.MORBOSPHAERA.get());
		host.use();
		// The slime morph starts on the tick after use, so one tick must pass before rendering.
		// The wither test below renders without a tick because that morph starts at once.
		host.tick();
		List<Draw> draws = renderCancelled();
		ResourceLocation texture = ResourceLocation.withDefaultNamespace("textures/entity/slime/slime.png");
		// The inner body is drawn cutout and the outer shell translucent. Both use the vanilla
		// slime texture and a scale of 8.
		for (Draw inner : of(draws, ModelLayers.SLIME)) {
			assertEquals(RenderType.entityCutoutNoCull(texture), inner.renderType());
			assertScale(8.0F, inner);
		}
		for (Draw outer : of(draws, ModelLayers.SLIME_OUTER)) {
			assertEquals(RenderType.entityTranslucent(texture), outer.renderType());
			assertScale(8.0F, outer);
		}
	}

	@Test
	void witherMorphDrawsAThreefoldWither() {
		host.hold(LegendaresweaponsModItems.TENEBRAE.get());
		host.use();
		List<Draw> draws = renderCancelled();
		for (Draw draw : of(draws, ModelLayers.WITHER)) {
			assertEquals(ResourceLocation.withDefaultNamespace("textures/entity/wither/wither.png"), draw.renderType().texture());
			assertScale(3.0F, draw);
		}
	}

	@Test
	void dragonMorphDrawsADragonTurnedWithThePlayersBody() {
		host.hold(LegendaresweaponsModItems.ENDIVORA.get());
		host.use();
		host.tick();
		// With the default body yaw of 0 the dragon faces south. This first frame is the reference
		// for the turned one.
		Draw facingSouth = of(renderCancelled(), ModelLayers.ENDER_DRAGON).get(0);
		assertEquals(ResourceLocation.withDefaultNamespace("textures/entity/enderdragon/dragon.png"), facingSouth.renderType().texture());
		assertScale(1.0F, facingSouth);

		// Setting both the previous and the current body yaw to 90 means any interpolation between
		// them still gives 90.
		host.clientPlayer.yBodyRotO = host.clientPlayer.yBodyRot = 90.0F;
		Draw facingWest = of(renderCancelled(), ModelLayers.ENDER_DRAGON).get(0);
		assertEquals(facingSouth.part(), facingWest.part());
		// the same part, turned by the body yaw about the point half a block up where the code centres the dragon
		Matrix4f turn = new Matrix4f(facingWest.pose()).mul(new Matrix4f(facingSouth.pose()).invert());
		// A body yaw of 90 should add a -90 degree turn about Y between the two poses, with a 1e-4
		// tolerance per matrix entry.
		Matrix4f expected = new Matrix4f().translate(0.0F, 0.5F, 0.0F).rotateY((float) Math.toRadians(-90.0)).translate(0.0F, -0.5F, 0.0F);
		assertTrue(turn.equals(expected, 1e-4F), () -> "turn " + turn + " expected " + expected);
	}
}
