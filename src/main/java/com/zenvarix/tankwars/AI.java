/*
 * Holds one computer player's targeting settings: two target values (hp and ip) and four priority
 * weights for the kinds of target (town, meka, dock) and for priHp. The constructor fills them
 * from a numbered preset, and the setters can change them afterward. clone gives an independent
 * copy, because every field is a primitive.
 */
package com.zenvarix.tankwars;

import java.io.Serializable;

public class AI implements Cloneable, Serializable{

	private static final long serialVersionUID = 2852171928382363808L;

	/**
	 * Preset numbers for the constructor. The words in each name list the targets in the order of
	 * their priority, highest first.
	 */
	static final int AI_MEKA_DOCK_TOWN_1 = 0;
	static final int AI_DOCK_MEKA_TOWN_1 = 1;
	static final int AI_TOWN_DOCK_MEKA_1 = 2;
	static final int AI_MEKA_DOCK_TOWN_2 = 3;
	static final int AI_DOCK_MEKA_TOWN_2 = 4;
	static final int AI_TOWN_DOCK_MEKA_2 = 5;

	//Targeting
	static final int TARG_NO = 0;
	static final int TARG_MINI = 1;
	static final int TARG_MIDD = 2;
	static final int TARG_MAIN = 3;
	static final int TARG_MAX = 10;

	//Targeting Options
	private int priTown;
	private int priMeka;
	private int priDock;
	private int priHp;

	private double hp;
	private int ip;

	public AI(){
		this(0);
	}

	/**
	 * In each _1 preset the first-named target gets 3, the second 2 and the third 1, with hp 0.5
	 * and priHp 10. In each _2 preset those weights become 10, 3 and 2, with hp 0.3 and priHp 1.
	 * For example, AI_DOCK_MEKA_TOWN_2 gives dock 10, meka 3, town 2. Any number outside 0 to 5
	 * gets the same values as preset 0.
	 */
	public AI(int preset){
		switch (preset){
		case AI_MEKA_DOCK_TOWN_1:
			this.hp = 0.5;
			this.ip = 4;
			this.priDock = 2;
			this.priTown = 1;
			this.priMeka = 3;
			this.priHp = 10;
			break;

		case AI_DOCK_MEKA_TOWN_1:
			this.hp = 0.5;
			this.ip = 4;
			this.priDock = 3;
			this.priTown = 1;
			this.priMeka = 2;
			this.priHp = 10;
			break;

		case AI_TOWN_DOCK_MEKA_1:
			this.hp = 0.5;
			this.ip = 4;
			this.priDock = 2;
			this.priTown = 3;
			this.priMeka = 1;
			this.priHp = 10;
			break;

		case AI_MEKA_DOCK_TOWN_2:
			this.hp = 0.3;
			this.ip = 4;
			this.priDock = 3;
			this.priTown = 2;
			this.priMeka = 10;
			this.priHp = 1;
			break;

		case AI_DOCK_MEKA_TOWN_2:
			this.hp = 0.3;
			this.ip = 4;
			this.priDock = 10;
			this.priTown = 2;
			this.priMeka = 3;
			this.priHp = 1;
			break;

		case AI_TOWN_DOCK_MEKA_2:
			this.hp = 0.3;
			this.ip = 4;
			this.priDock = 3;
			this.priTown = 10;
			this.priMeka = 2;
			this.priHp = 1;
			break;
		default:
			this.hp = 0.5;
			this.ip = 4;
			this.priDock = 2;
			this.priTown = 1;
			this.priMeka = 3;
			this.priHp = 10;
			break;
		}
	}

	/**
	 * The class implements Cloneable, so super.clone does not throw here, and the shallow copy
	 * fully separates the primitive fields.
	 */
	@Override
	public AI clone(){
		AI clone = null;
		try {
			clone = (AI)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}

	public double getHpTarg() {
		return this.hp;
	}

	public int getIpTarg() {
		return this.ip;
	}

	public int getPriDock() {
		return this.priDock;
	}

	public int getPriHp() {
		return this.priHp;
	}

	public int getPriMeka() {
		return this.priMeka;
	}

	public int getPriTown() {
		return this.priTown;
	}

	public void setHpTarg(final double j) {
		this.hp = j;
	}

	public void setIpTarg(final int i) {
		this.ip = i;
	}

	public void setPriDock(final int i) {
		this.priDock = i;
	}

	public void setPriHp(final int i) {
		this.priHp = i;
	}

	public void setPriMeka(final int i) {
		this.priMeka = i;
	}

	public void setPriTown(final int i) {
		this.priTown = i;
	}
}
