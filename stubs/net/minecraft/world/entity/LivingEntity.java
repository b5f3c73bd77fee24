// Stand-in for Minecraft's LivingEntity: health and max health, effects, and hurt posting NeoForge's damage events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
	/** What the entity took: each hurt that got through the events, for a run to read. */
	public record Hurt(DamageSource source, float amount) {
	}

	public final List<Hurt> hurts = new CopyOnWriteArrayList<>();
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new ConcurrentHashMap<>();
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new ConcurrentHashMap<>();
	private volatile float health;
	private int deathTime;
	public float yBodyRot;
	public float yBodyRotO;
	public float yHeadRot;
	public float yHeadRotO;

	public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		// Only max health exists here, so getAttribute gives null for armour, speed or any other
		// attribute the game's living entities have.
		attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(Attributes.MAX_HEALTH));
		health = getMaxHealth();
	}

	@Override
	public void tick() {
		super.tick();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		effects.values().removeIf(effect -> !effect.tick());
		if (health <= 0 && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player))
			discard();
	}

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	public float getMaxHealth() {
		return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0, Math.min(health, getMaxHealth()));
	}

	public void heal(float amount) {
		// No heal event is posted here, unlike NeoForge.
		if (health > 0)
			setHealth(health + amount);
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && health > 0;
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	/** The game's order: LivingIncomingDamageEvent (may cancel), then LivingDamageEvent.Pre (may change the amount), then health. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (level().isClientSide() || !isAlive())
			return false;
		LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, new DamageContainer(source, amount)));
		if (incoming.isCanceled())
			return false;
		LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, new DamageContainer(source, incoming.getAmount())));
		float damage = pre.getNewDamage();
		hurts.add(new Hurt(source, damage));
		// Health drops by the event's amount at once; the game first applies armour, resistance,
		// absorption and a cooldown between hits, then posts LivingDamageEvent.Post and calls die
		// at zero health.
		if (damage > 0)
			setHealth(health - damage);
		return true;
	}

	public boolean addEffect(MobEffectInstance effect) {
		MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect));
		if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY)
			return false;
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		return effects.remove(effect) != null;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return effects.containsKey(effect);
	}

	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return effects.get(effect);
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return effects.values();
	}
}
