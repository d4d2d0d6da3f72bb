/*
 * Builds six fixed unit templates when constructed. Each Mech gets a localized name and
 * description, an image, power, move range, hit points, stats, weapons taken from a WeaponCatalog
 * by index, a price and build turns. getMech gives callers a clone of a template, while getUnits
 * exposes the templates themselves.
 */
package com.zenvarix.tankwars;

public class UnitCatalog{

	/**
	 * Indexed by unit id 0 to 5; the constructor fills every entry and nothing here replaces them
	 * afterwards.
	 */
	private Mech[] units;
	public UnitCatalog(TankWarsGame aContext){
		LocalizedStrings resources=new LocalizedStrings(aContext);

	    units=new Mech[6];
	    // Each unit's id equals its index, so ids run 0 (Armored) to 5 (Launcher).
	    for(int i=0;i<units.length;i++){
	    	units[i]=new Mech();
	    	units[i].setId(i);
	    }
	    WeaponCatalog weaponCatalog=new WeaponCatalog(aContext);
	    //Armored
	    units[0].setName(resources.mekaName00);
	    units[0].setTypeName(resources.mekaDesc00);
	    // The six positions form three columns (0 to 2) in two rows (0 and 1), in the same order
	    // as the ids.
	    units[0].setPosition(0, 0);
	    units[0].setImagePath("unit_Armored00.png");
	    units[0].setPower(5);
	    units[0].setMoveRange(5);
	    units[0].setMaxHp(16);
	    units[0].setStats(2, 1, 0);
	    // Weapons are looked up by WeaponCatalog index; Armored and Tank both carry weapons 0 and
	    // 1, and the other units carry one weapon each.
	    units[0].addWeapon(weaponCatalog.getWeapon(0));
	    units[0].addWeapon(weaponCatalog.getWeapon(1));
	    units[0].setPrice(2);
	    units[0].setBuildTurns(1);
	    //Artillery
	    units[1].setName(resources.mekaName01);
	    units[1].setTypeName(resources.mekaDesc01);
	    units[1].setPosition(1, 0);
	    units[1].setImagePath("unit_artillery00.png");
	    units[1].setPower(10);
	    units[1].setMoveRange(3);
	    units[1].setMaxHp(12);
	    units[1].setStats(2, 1, 0);
	    units[1].addWeapon(weaponCatalog.getWeapon(2));
		units[1].setPrice(3);
	    units[1].setBuildTurns(1);
	    //Tank
	    units[2].setName(resources.mekaName02);
	    units[2].setTypeName(resources.mekaDesc02);
	    units[2].setPosition(2, 0);
	    units[2].setImagePath("unit_tank00.png");
	    units[2].setPower(7);
	    units[2].setMoveRange(4);
	    units[2].setMaxHp(25);
	    units[2].setStats(2, 1, 0);
	    units[2].addWeapon(weaponCatalog.getWeapon(0));
	    units[2].addWeapon(weaponCatalog.getWeapon(1));
		units[2].setPrice(3);
	    units[2].setBuildTurns(2);
	    //Reconaissance
	    units[3].setName(resources.mekaName03);
	    units[3].setTypeName(resources.mekaDesc03);
	    units[3].setPosition(0, 1);
	    units[3].setImagePath("unit_reconnaissance00.png");
	    units[3].setPower(4);
	    units[3].setMoveRange(7);
	    units[3].setMaxHp(12);
	    units[3].setStats(2, 2, 1);
	    units[3].addWeapon(weaponCatalog.getWeapon(0));
		units[3].setPrice(3);
	    units[3].setBuildTurns(1);
	    //Recovery
	    units[4].setName(resources.mekaName04);
	    units[4].setTypeName(resources.mekaDesc04);
	    units[4].setPosition(1, 1);
	    units[4].setImagePath("unit_recovery00.png");
	    // Recovery is the only unit with power 0, and its single weapon is index 3.
	    units[4].setPower(0);
	    units[4].setMoveRange(5);
	    units[4].setMaxHp(14);
	    units[4].setStats(2, 1, 1);
	    units[4].addWeapon(weaponCatalog.getWeapon(3));
		units[4].setPrice(3);
	    units[4].setBuildTurns(2);
	    //Launcher
	    units[5].setName(resources.mekaName05);
	    units[5].setTypeName(resources.mekaDesc05);
	    units[5].setPosition(2, 1);
	    units[5].setImagePath("unit_launcher00.png");
	    units[5].setPower(6);
	    units[5].setMoveRange(3);
	    units[5].setMaxHp(12);
	    units[5].setStats(2, 1, 0);
	    units[5].addWeapon(weaponCatalog.getWeapon(4));
		units[5].setPrice(4);
	    units[5].setBuildTurns(2);
	}
	
	/**
	 * Returns the catalog's own array, so writing into it changes what getMech later returns.
	 */
	public Mech[] getUnits(){
		return units;
	}
	
	/**
	 * -1 means no unit and returns null, and any other index outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException. A valid index returns units[anIndex].clone() rather than the
	 * template.
	 */
	public Mech getMech(int anIndex){
		if(anIndex!=-1){
			return units[anIndex].clone();
		}
		return null;
	}
}
