// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A player on the stand-in server. Messages and entity effects are printed and kept in order. */
public class Player extends HumanEntity implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final List<EntityEffect> effects = new ArrayList<>();
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<>();
    private final AttributeInstance maxHealth = new AttributeInstance(20.0D);
    private boolean op;
    private boolean blocking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level;
    private double health = 20.0D;
    private int fireTicks;
    private float fallDistance;
    private int remainingAir = 300;
    private int noDamageTicks;

    public Player(Server server, String name) {
        super(server.getWorlds().get(0));
        this.server = server;
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    /** A permission set on the player wins over its default. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean value = permissions.get(permission);
        return value != null ? value : server.hasPermission(permission, op);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** A real server resends the inventory to the client here; the stand-in has no client. */
    public void updateInventory() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Unlike Bukkit, which throws for health outside zero to the maximum, any value is stored
        // and zero does not kill.
        this.health = health;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.GENERIC_MAX_HEALTH ? maxHealth : null;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float distance) {
        this.fallDistance = distance;
    }

    public int getRemainingAir() {
        return remainingAir;
    }

    public void setRemainingAir(int ticks) {
        this.remainingAir = ticks;
    }

    public int getMaximumAir() {
        return 300;
    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    public void setNoDamageTicks(int ticks) {
        this.noDamageTicks = ticks;
    }

    /** An effect of a type already active replaces it. */
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        potionEffects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return potionEffects.get(type);
    }

    public void playEffect(EntityEffect effect) {
        effects.add(effect);
        System.out.println("[effect] " + effect + " on " + name);
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
}
