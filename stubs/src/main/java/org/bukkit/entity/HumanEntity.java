package org.bukkit.entity;

/** Stand-in for Paper's HumanEntity: whoever clicks or closes an inventory. */
public abstract class HumanEntity {
}
