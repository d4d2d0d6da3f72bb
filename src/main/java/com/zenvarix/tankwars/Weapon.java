/*
 * Holds a weapon's settings: a normal attack (animation, power rate, range, cost, move flag,
 * bullet count) and an optional map attack (type, width, length, range, power, cost and two
 * animation stages with bitmap, sound and reverse flag each). The constructor fills defaults, and
 * the grouped setters setAnime, setMap and setMapAnime write related fields in one call. isMap and
 * isRepair are derived from the type codes rather than stored.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public class Weapon implements Serializable {
	private String name;
	/**
	 * Animation type codes stored in animeType and tested by setAnime and isRepair.
	 */
	static final int ANIME_SABER = 1;
	static final int ANIME_BULLET = 2;
	static final int ANIME_BEAM = 3;
	static final int ANIME_REPAIR = 3;
	private int animeType;
	private String animeSound;
	private String animeBmp;	
	private Rectangle animeRect;
	/**
	 * Multiplier that getPowerRateStr shows as a percentage.
	 */
	private double powerRate;	
	private AtkRange range;
	private int cost;
	private boolean move;
	private int bulletRapid;
	
		
	/**
	 * Map attack type codes; MAP_NO means the weapon has no map attack.
	 */
	static final int MAP_NO = 0;
	static final int MAP_SABER = 1;
	static final int MAP_BAZ = 2;
	static final int MAP_BOM = 3;
	
	/**
	 * Map-attack fields, written by setMap, setMapAnime and the single setters.
	 */
	private int mapType;
	private boolean discriminate;
	private int mapWidth;
	private int mapLong;
	private AtkRange mapRange;
	private double mapPowerRate;
	private int mapCost;
	private String animeMapBmp1;
	private String animeMapSound1;
	private boolean animeMapReverse1;
	private String animeMapBmp2;
	private String animeMapSound2;
	private boolean animeMapReverse2;
	private String mapDesc;
	
	/**
	 * Defaults: power 100%, minimum range 1, cost 2, no move, one bullet, no map attack with a 1x1
	 * area, map power 1.0 and map cost 4. Name, animation, map range and map description stay null
	 * until set.
	 */
	public Weapon() {
		setPowerRate(1.0);
		setRange(1);
		setCost(2);
		setMove(false);
		setBulletRapid(1);
		
		setMapType(MAP_NO);
		setMapWidth(1);
		setMapLong(1);
		setMapPowerRate(1.0);
		setMapCost(4);
	}

	private void setAnimeR(Rectangle r) {
		animeRect = r;
	}	
	private void setAnimeSound(String s) {
		animeSound = s;
	}
	private void setAnimeType(int i) {
		animeType = i;
	}
	public String getAnimeBmp() {
		return animeBmp;
	}
	
	public String getAnimeMapBmp1() {
		return animeMapBmp1;
	}

	public String getAnimeMapBmp2() {
		return animeMapBmp2;
	}

	public String getAnimeMapSound1() {
		return animeMapSound1;
	}

	public String getAnimeMapSound2() {
		return animeMapSound2;
	}

	public Rectangle getAnimeRect() {
		return animeRect;
	}

	public String getAnimeSound() {
		return animeSound;
	}

	public int getAnimeType() {
		return animeType;
	}
	
	public int getBulletRapid() {
		return bulletRapid;
	}
	
	public int getCost() {
		return cost;
	}
	
	public int getMapCost() {
		return mapCost;
	}
	
	public String getMapDesc() {
		return mapDesc;
	}

	public int getMapLong() {
		return mapLong;
	}
	
	public double getMapPowerRate() {
		return mapPowerRate;
	}
	
	public AtkRange getMapRange() {
		return mapRange;
	}
	public int getMapType() {
		return mapType;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public String getName() {
		return name;
	}
	
	public double getPowerRate() {
		return powerRate;
	}
	/**
	 * The cast truncates: 1.25 gives "125%", and 0.999 gives "99%".
	 */
	public String getPowerRateStr() {
		return String.valueOf((int) (getPowerRate() * 100)) + '%';
	}
	
	public AtkRange getRange() {
		return range;
	}
	
	/**
	 * Prints the minimum first, then the maximum.
	 */
	public String getRangeStr() {
		return String.valueOf(range.getMiniRange())
				+ '-'
				+ String.valueOf(range.getRange());
	}
	
	public boolean isAnimeMapReverse1() {
		return animeMapReverse1;
	}

	public boolean isAnimeMapReverse2() {
		return animeMapReverse2;
	}

	public boolean isDiscriminate() {
		return discriminate;
	}

	/**
	 * Any mapType other than MAP_NO counts as a map weapon.
	 */
	public boolean isMap() {
		return mapType != MAP_NO;
	}
	
	public boolean isMove() {
		return move;
	}
	
	/**
	 * Because the two codes are equal, this is also true when animeType was set to ANIME_BEAM.
	 */
	public boolean isRepair() {
		return animeType == ANIME_REPAIR;
	}
	/**
	 * Only the saber code and the shared value 3 assign a bitmap; bullet or any other code leaves
	 * animeBmp as it was.
	 */
	public void setAnime(int type, String sound) {
		setAnimeType(type);
		setAnimeSound(sound);
		// ANIME_BEAM and ANIME_REPAIR share the same value
		switch(type) {
		case ANIME_BULLET:			
			break;
		case ANIME_SABER:
			setAnimeBmp("weapon3.png");
			break;
		case ANIME_REPAIR:
			setAnimeBmp("weapon2.png");
			break;
		}
	}
	public void setAnimeBmp(String animeBmp) {
		this.animeBmp = animeBmp;
	}	
	public void setAnimeMapBmp1(String animeMapBmp1) {
		this.animeMapBmp1 = animeMapBmp1;
	}

	public void setAnimeMapBmp2(String animeMapBmp2) {
		this.animeMapBmp2 = animeMapBmp2;
	}

	public void setAnimeMapReverse1(boolean animeMapReverse1) {
		this.animeMapReverse1 = animeMapReverse1;
	}
	
	public void setAnimeMapReverse2(boolean animeMapReverse2) {
		this.animeMapReverse2 = animeMapReverse2;
	}
	
	
	public void setAnimeMapSound1(String animeMapSound1) {
		this.animeMapSound1 = animeMapSound1;
	}
	public void setAnimeMapSound2(String animeMapSound2) {
		this.animeMapSound2 = animeMapSound2;
	}	
	
	
	public void setBulletRapid(int bulletRapid) {
		this.bulletRapid = bulletRapid;
	}	
	
	public void setCost(int cost) {
		this.cost = cost;
	}	
	
	public void setDiscriminate(boolean discriminate) {
		this.discriminate = discriminate;
	}	
	
	/**
	 * mapPowerRate, mapCost and mapDesc are left at their current values.
	 */
	public void setMap(int mapType, int mapWidth, int mapLong, AtkRange mapRange, boolean discriminate) {
		setMapType(mapType);
		setMapWidth(mapWidth);
		setMapLong(mapLong);
		setMapRange(mapRange);
		setDiscriminate(discriminate);
	
	}
	/**
	 * Parameters come in bitmap, reverse, sound order per stage; the setters are independent, so
	 * their call order does not matter.
	 */
	public void setMapAnime(String bmp1, boolean reverse1, String sound1, String bmp2, boolean reverse2, String sound2) {
		setAnimeMapBmp1(bmp1);
		setAnimeMapSound1(sound1);
		setAnimeMapReverse1(reverse1);
		setAnimeMapBmp2(bmp2);
		setAnimeMapSound2(sound2);
		setAnimeMapReverse2(reverse2);
	}	
	public void setMapCost(int mapCost) {
		this.mapCost = mapCost;
	}	
	public void setMapDesc(String mapDesc) {
		this.mapDesc = mapDesc;
	}	
	public void setMapLong(int mapLong) {
		this.mapLong = mapLong;
	}	
	public void setMapPowerRate(double mapPowerRate) {
		this.mapPowerRate = mapPowerRate;
	}	
	public void setMapRange(AtkRange mapRange) {
		this.mapRange = mapRange;
	}	
	public void setMapType(int mapType) {
		this.mapType = mapType;
	}	
	public void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}	
	
	public void setMove(boolean move) {
		this.move = move;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPowerRate(double powerRate) {
		this.powerRate = powerRate;
	}
	
	/**
	 * This form fixes the minimum range at 1.
	 */
	public void setRange(int range) {
		this.range = new AtkRange(range, 1);
	}
	
	public void setRange(int range, int miniRange) {
		this.range = new AtkRange(range, miniRange);
	}
}
