/*
 * Describes one unit type: combat values, movement, build cost and time, terrain grades, weapon
 * list and icon. The constructor sets usable defaults, setters adjust them, and clone makes copies
 * to hand out. Because clone is shallow, a copy shares the stats array and the weapon list with
 * its source.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class Mech implements Cloneable
{
	/**
	 * Null until setPosition has been called.
	 */
	public Rectangle getIconRect() 
	{
		return bounds;
	}

	//画像
	private String imagePath;

	//四角判定
	private Rectangle bounds;





	//平地・不整地・水中の適性
	private int[] stats;

	//攻撃力
	private int power;

	private int actionsPerTurn;

	private int buildTurns;

	private int defense;

	private int price;

	private  int defenseBonus;



	private int moveRange;

	private int id;

	//ＨＰ
	private int maxHp;

	//名前
	private String name;
	

	private String typeName;


	private boolean ready;
	private ArrayList<Weapon>weapons;

	/**
	 * Defaults are power 6, moveRange 4, max HP 20, price 2, actionsPerTurn 1, buildTurns 1, and
	 * all three stats 0. bounds stays null until setPosition.
	 */
	public Mech()
	{
		super();
		this.setStats(new int[3]);
		this.setPower(6);
		defense = 0; 
		this.defenseBonus=0;
		this.setMoveRange(4);
		this.setMaxHp(20);
		setPrice(2);

		this.setActionsPerTurn(1);
		this.setBuildTurns(1);


		this.setReady(true);
	
		weapons = new ArrayList<Weapon>();
		imagePath = "unit_Armored00.png";
	}

	public void setPosition(int x,int y)
	{
		// Turns tile coordinates into pixels on a 48-pixel grid, so tile (2,3) gives a 48 by 48
		// box at (96,144). Each call makes a new Rectangle, so a clone keeps the old box after its
		// source moves.
		bounds = new Rectangle(x * 48,y * 48,48,48);
	}


	public void setPower(int power)
	{
		this.power = power;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public void setBuildTurns(int buildTurns) { this.buildTurns = buildTurns; }

	public void setActionsPerTurn(int actionsPerTurn) { this.actionsPerTurn = actionsPerTurn; }

	public void setMaxHp(int maxHp)
	{
		this.maxHp = maxHp;
	}

	public void setMoveRange(int moveRange) 
	{
		this.moveRange = moveRange;
	}

	
	//平地の適性を取得する。
	public int getPlainGrade() {return this.stats[0];	}
	//不整地の適性を取得する。
	public int getRoughGrade() {return this.stats[1];	}
	//水中の適性を取得する。
	public int getWaterGrade() {return this.stats[2];	}

	public int getActionsPerTurn() { return this.actionsPerTurn; }

	public int getMaxHp()
	{
		return maxHp;
	}




	public int getMoveRange() 
	{
		return moveRange;
	}

	public String getName() {
		return name;
	}

	public int getDefenseBonus() 
	{
		return defenseBonus;
	}

	public ArrayList<Weapon> getWeapons()
	{
		return weapons;
	}

	public boolean isReady() 
	{
		return ready;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
	public int getDefense() {
		return defense;
	}
	
	public String getTypeName() 
	{
		return typeName;
	}


	@Override
	public Mech clone()
	{
		Mech cloned = null;
		try {
			// Object.clone copies field by field, so setStats with three values or addWeapon on
			// either the copy or the source shows in both. Mech implements Cloneable, so the catch
			// below is not reached and the result is not null.
			cloned = (Mech) super.clone();
		} catch (CloneNotSupportedException e) {
		} 
		return cloned;
	}

	public void setPrice(int price) 
	{
		this.price = price;
	}
	public String getImageFile() {
		return imagePath;
	}

	public int getPrice() {
		return price;
	}
	public int getBuildTurns() {
		return buildTurns;
	}
	
	public int[] getStats() {
		return stats;
	}

	public int getPower() {
		return power;
	}


	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}
	public void setId(int id)
	{
		this.id = id;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}
	/**
	 * Keeps the given array itself; it needs at least three entries for the grade getters and the
	 * three-value setStats.
	 */
	public void setStats(int[] stats) {
		this.stats = stats;
	}
	public void setStats(int plain,int rough,int water) 
	{
		// Writes into the current array instead of replacing it, so every clone sharing that array
		// sees the new grades.
		stats[0] = plain;
		stats[1] = rough;
		stats[2] = water;

	}
	
	/**
	 * Index 0 is the plain grade, 1 rough, 2 water.
	 */
	public int getStat(int i)
	{
		// With the default three-entry array, any index outside 0 to 2 throws.
		return  stats[i];
		
	}
	
	public void addWeapon(Weapon w)
	{
		weapons.add(w);
	}

	


}
