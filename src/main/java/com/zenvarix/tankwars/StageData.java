package com.zenvarix.tankwars;

import java.util.ArrayList;

/**
 * Setup for one stage. The per-player arrays (cooldowns, stock, ais, labels) all have three
 * entries, so player indexes run from 0 to 2.
 */
public class StageData 
{

	//マップ
	private int[][]grid;
	
	//ドック
	private ArrayList<Dock>docks;
	
	private ArrayList<EmptyUnit>flags;
	
	private ArrayList<BattleUnit>markers;
	
	private int[] cooldowns;
	
	private int[] stock;
		
	//ＡＩ設定
	private AI[] ais;
	
	//背景
	private String backgroundImage;
	
	//音楽
	private String music;
	
	private String[]labels;
	
	//マップを反転する
	private boolean flipped;
	
	private boolean tutorial;
	
	//行を逆順に格納する
	public void setGrid(int[][] data)
	{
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
	 * Defaults until a stage sets them: three default AIs, all labels null, and not flipped.
	 */
	public StageData()
	{
		docks = new ArrayList<Dock>();
		flags = new ArrayList<EmptyUnit>();
		markers = new ArrayList<BattleUnit>();
		new Pos(0,0);
		cooldowns = new int[3];
		stock = new int[3];
		ais = new AI[3];
		for(int i=0;i<3;i++)
		{ 	
			ais[i] = new AI();			
		}
		
		backgroundImage = "town_back_00.png";
		music = "town00.mp3";
		labels = new String[3];
		for(int i=0;i<3;i++)
		{ 
			
		}
		setFlipped(false);
	}
	
	public void setCooldown(int cost,int player)
	{
		cooldowns[player] = cost;
	}
	
	public String getMusic()
	{
		return music;
	}
	
	public ArrayList<Dock>getDocks()
	{
		return docks;
	}
	
	/**
	 * The getters hand out the live arrays and lists, so a caller's edits change this stage.
	 */
	public int[]getGold()
	{
		return stock;
	}
	
	public int[][]getMap()
	{
		return grid;
	}
	
	public int[]getTechLv()
	{
		return cooldowns;
	}
	
	public ArrayList<EmptyUnit>getFlags()
	{
		return flags;
	}
	
	public ArrayList<BattleUnit>getUnits()
	{
		return markers;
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
		return labels;
	}
	
	public void setMusic(String music)
	{
		this.music = music;
	}
	
	public void addDock(Dock dock)
	{
		docks.add(dock);
	}
	
	public void addFlag(EmptyUnit flag)
	{
		flags.add(flag);
	}
	
	public void addMarker(BattleUnit marker )
	{
		markers.add(marker);
	}
	
	public void setStock(int cost,int player)
	{
		stock[player] = cost;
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
		return labels[n];
	}
	
	public void setLabel(String label, int n)
	{
		labels[n] = label;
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
