/*
 * Holds the starting setup of one stage: the tile grid, the docks, towns and units on it,
 * per-player tech level, gold, AI and battle music, plus background, music and the flipped and
 * tutorial flags. A stage definition fills it through the setters and add methods, and the game
 * reads it back through getters. Those getters return the live arrays and lists, so changes made
 * through them change this object.
 */
package com.zenvarix.tankwars;

import java.util.ArrayList;

/**
 * Setup for one stage. The per-player arrays (techLv, gold, ais, battleMusic) all have three
 * entries, so player indexes run from 0 to 2.
 */
public class StageData 
{

	//マップ
	private int[][]grid;
	
	//ドック
	private ArrayList<Dock>docks;
	
	private ArrayList<EmptyUnit>towns;
	
	private ArrayList<BattleUnit>units;
	
	private int[] techLv;
	
	private int[] gold;
		
	//ＡＩ設定
	private AI[] ais;
	
	//背景
	private String backgroundImage;
	
	//音楽
	private String music;
	
	private String[]battleMusic;
	
	//マップを反転する
	private boolean flipped;
	
	private boolean tutorial;
	
	//行を逆順に格納する
	public void setGrid(int[][] data)
	{
		// Puts the last row of data at index 0, so rows a, b, c become c, b, a. The row arrays are
		// reused, not copied, and data needs at least one row or data[0] throws.
		int[][] conv = new int[data.length][data[0].length];		
		for(int y=0;y<data.length;y++)
		{
			conv[y] = data[data.length-y-1];
		}
		grid = conv;
	}
	
	public void setPos(int x,int y)
	{
		new Pos(x,y);
	}
	
	/**
	 * Defaults until a stage sets them: three default AIs, all battle music null, and not flipped.
	 */
	public StageData()
	{
		docks = new ArrayList<Dock>();
		towns = new ArrayList<EmptyUnit>();
		units = new ArrayList<BattleUnit>();
		new Pos(0,0);
		techLv = new int[3];
		gold = new int[3];
		ais = new AI[3];
		for(int i=0;i<3;i++)
		{ 	
			ais[i] = new AI();			
		}
		
		// Background and music used unless the stage sets its own.
		backgroundImage = "town_back_00.png";
		music = "town00.mp3";
		battleMusic = new String[3];
		for(int i=0;i<3;i++)
		{ 
			
		}
		setFlipped(false);
	}
	
	public void setTechLv(int tech,int player)
	{
		// player must be 0 to 2, the size of the arrays made in the constructor; any other index
		// throws ArrayIndexOutOfBoundsException, and the same holds for setGold, setAi and
		// setTeamMusic.
		techLv[player] = tech;
	}
	
	public String getMusic()
	{
		return music;
	}
	
	public ArrayList<Dock>getDocks()
	{
		return docks;
	}
	
	public int[]getGold()
	{
		return gold;
	}
	
	public int[][]getMap()
	{
		return grid;
	}
	
	public int[]getTechLv()
	{
		return techLv;
	}
	
	public ArrayList<EmptyUnit>getTowns()
	{
		return towns;
	}
	
	public ArrayList<BattleUnit>getUnits()
	{
		return units;
	}
	
	public boolean isFlipped()
	{
		return flipped;
	}
	
	public String getBackgroundImage()
	{
		return backgroundImage;
	}

	
	public String[] getBattleMusic()
	{
		return battleMusic;
	}
	
	public void setMusic(String music)
	{
		this.music = music;
	}
	
	public void addDock(Dock dock)
	{
		docks.add(dock);
	}
	
	public void addTown(EmptyUnit town)
	{
		towns.add(town);
	}
	
	public void addUnit(BattleUnit unit )
	{
		units.add(unit);
	}
	
	public void setGold(int amount,int player)
	{
		gold[player] = amount;
	}
	
	public AI[] getTeamAI()
	{
		return ais;
	}
	
	public void setAi(AI ai,int n)
	{
		this.ais[n] = ai;
	}
	
	public void setBackgroundImage(String bmp)
	{
		this.backgroundImage = bmp;
	}
	
	public String getTeamMusic(int n)
	{
		return battleMusic[n];
	}
	
	public void setTeamMusic(String music, int n)
	{
		battleMusic[n] = music;
	}
	
	public void setFlipped(boolean b)
	{
		this.flipped = b;
	}
	
	public boolean isTutorial()
	{
		return tutorial;
	}
	
	public void setTutorial(boolean tutorial)
	{
		this.tutorial = tutorial;
	}
}
