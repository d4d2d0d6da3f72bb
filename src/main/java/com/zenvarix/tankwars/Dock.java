/*
 * Models a production building with a row of slots, each building one Mech over turns. produce or
 * produceMeka fills an empty slot, advanceTurns steps every occupied slot once, and setSelected
 * followed by takeSelected hands out the chosen slot's contents. The constructor makes two slots,
 * so slot indexes run from 0 to slotCount minus one. As a Target it gives a name, description and
 * bounds but reports that it is not a unit.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class Dock implements Target
{
	private UnitInDock[]slots;
	

	public UnitInDock getSlot(int n)
	{
		return slots[n];
	}

	/**
	 * Holds 0 after construction, 1 after activate and -1 after deactivate; isActive is true only
	 * for positive values, so a new dock starts inactive.
	 */
	private int state;

	private int level;

	private int team;

	//スロットの数
	private int slotCount;

	

	//タイトル
	private String name;

	//位置Ｘ軸
	private int x;

	//位置Y軸
	private int y;

	//説明
	private String description;

	//四角判定
	private Rectangle bounds;

	//選択中のインデックス
	private int selectedIndex;

	public Dock(TankWarsGame p)
	{
		super();
		LocalizedStrings ls = new LocalizedStrings(p);
		setName(ls.dockName);
		setDescription(ls.dockDesc);
		// A fixed 32 by 32 box at the origin; setPosition changes only the tile coordinates, not
		// these bounds.
		bounds = new Rectangle(0,0,32,32);

		setSlotCount(2);
		setLevel(2);
	}


	public void setPosition(int x,int y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public Rectangle getBounds() {

		return bounds;
	}


	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getLevel()
	{
		return level;
	}

	public int getFreeSlot()
	{
		// Scans from slot 0 and returns the first empty index, so with slots 0 and 1 both occupied
		// the result is -1.
		for(int i=0;i<slotCount;i++)
		{
			if(!slots[i].isIn())
			{
				return i;
			}
		}
		return -1;
	}

	public int getTeam()
	{
		return team;
	}

	public int getSlotCount() 
	{
		return slotCount;
	}

	public int getTileX()
	{
		return x;
	}

	public int getTileY()
	{
		return y;
	}

	public UnitInDock takeSelected()
	{
		// Copies the slot before initDock resets it, so the caller keeps the unit while the slot
		// becomes free.
		UnitInDock m = slots[selectedIndex].clone();
		slots[selectedIndex].initDock();
		return m;
	}
	public UnitInDock peekSelected()
	{
		UnitInDock m = slots[selectedIndex].clone();
		return m;
	}
	public void activate()
	{
		state = 1;
	}
	public boolean isActive()
	{
		return state>0;
	}

	public void deactivate()
	{ 
		state = -1;
	}
	public void advanceTurns()
	{
		for(int i=0;i<slotCount;i++)
		{
			if(slots[i].isIn())
		{
			slots[i].turnNext();
		}
		}
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setTeam(int team) 
	{ 
		this.team = team;
	}

	@Override
	public String getDescription() 
	{
		return description;
	}


	public void setSelected(int i)
	{
		selectedIndex = i;
	}


	@Override
	public String getName()
	{
		return name;
	}


	public void setSlotCount(int slotCount)
	{
		this.slotCount = slotCount;
		// Replaces the whole slot array, so anything already queued is dropped; a count of 0
		// leaves no slots, and getFreeSlot then returns -1.
		slots = new UnitInDock[slotCount];

		for(int i=0;i<slotCount;i++)
		{
			slots[i]= new UnitInDock();
		}
	}
	//キュー入れる
	public void produceMeka(Mech m,int slot,AI ai)
	{
		// A request for an occupied slot is ignored without any signal to the caller.
		if(slots[slot].isIn()){return;}
		slots[slot].setMakeMeka(m,ai);
	}
	//キュー入れる
	public void produce(Mech m,int slot)
	{
		if(slots[slot].isIn()){return;}
		slots[slot].setMakeMeka(m);
	}

	@Override
	public boolean isUnit() 
	{

		return false;
	}

	@Override
	public String formatHp(String label)
	{
		return "";
	}

	@Override
	public String formatStatus(String plain,String rough,String water) 
	{
		return "";
	}

	@Override
	public String formatMoveRange(String label) 
	{

		return "";
	}


	@Override
	public ArrayList<Weapon> getWeapons() 
	{
		return null;
	}


	@Override
	public String formatPower(String label)
	{
		return "";
	}


	public boolean isOccupied(int i) 
	{
		return slots[i].isIn();
	}
	

}
