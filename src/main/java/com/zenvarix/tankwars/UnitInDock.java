/*
 * Tracks one production slot. setMakeMeka loads a cloned Mech with full hp and a recoverTurn
 * countdown taken from its build turns, turnNext lowers that countdown by one per phase change,
 * and death or initDock clear the stats, the flag and the AI but keep the Mech. clone copies the
 * Mech and AI as well, so a copy shares neither with its source.
 */
package com.zenvarix.tankwars;

import java.io.Serializable;

public class UnitInDock implements Cloneable, Serializable{
	
	private Mech meka;
	private int recoverTurn;
	private int ip;
	private int hp;
	private int cleahan;
	private AI aimv;
	private boolean aliveFlag;
	
	public UnitInDock(){
		meka = null;
		aliveFlag = false;
	}
	/**
	 * フェイズを移動するときにこれを使う
	 * リペア値を減らす
	 */
	public void turnNext(){
		// Floors at 0: a count of 1 becomes 0, and 0 stays 0.
		if(this.recoverTurn > 0){
			this.recoverTurn -= 1;
		}
		
	}
	@Override
	public UnitInDock clone(){
		UnitInDock udus = null;
		try{
			// super.clone copies the fields shallowly; the next two lines replace the shared Mech
			// and AI with their own clones.
			udus = (UnitInDock)super.clone();
			udus.setMeka(this.meka.clone());
			udus.setAimv(this.aimv.clone());
		    return udus;
		}catch (CloneNotSupportedException e){
		    return null;
		}
	}
	
	public void setIp(int ip) {
		this.ip = ip;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public void setCleahan(int cleahan) {
		this.cleahan = cleahan;
	}
	public void setMeka(Mech meka) {
		this.meka = meka;
	}
	public Mech getMeka() {
		return this.meka;
	}
	public void setRecoverTurn(int recoverTurn) {
		this.recoverTurn = recoverTurn;
	}

	public int getRecoverTurn() {
		return this.recoverTurn;
	}
	public int getHp() {
		return this.hp;
	}
	public int getCleahan() {
		return this.cleahan;
	}
	public int getIp() {
		return this.ip;
	}
	
	public void death(){
		this.recoverTurn = 0;
		this.hp = 0;
		this.ip = 0;
		this.cleahan = 0;
		this.aliveFlag = false;
		this.aimv = null;
	}
	public void initDock(){
		this.recoverTurn = 0;
		this.hp = 0;
		this.ip = 0;
		this.cleahan = 0;
		this.aliveFlag = false;
		this.aimv = null;
	}
	/**
	 * 生産ユニットをドックにセットする
	 * 
	 * @param meka
	 */
	public void setMakeMeka(Mech meka, AI ai){
		this.aliveFlag = true;
		// The one-argument overload sets aimv to new AI(4); the next line then replaces it with a
		// clone of ai, so the call order matters.
		this.setMakeMeka(meka);
		this.aimv = ai.clone();
	}
	public void setMakeMeka(Mech meka){
		this.meka = meka.clone();
		this.aliveFlag = true;
		// The countdown starts at the Mech's build turns, and turnNext lowers it from there.
		this.recoverTurn = this.meka.getBuildTurns();
		this.hp = this.meka.getMaxHp();
		this.cleahan = 0;
		this.aimv = new AI(4);
	}
	public int getAtk(){
		return this.meka.getPower();
	}
	public int getMov(){
		return this.meka.getMoveRange();
	}
	public int getDef(){
		return this.meka.getDefense();
	}
	public boolean isIn(){
		return this.aliveFlag;
	}
	public AI getAimv() {
		return this.aimv;
	}
	public void setAimv(AI aimv) {
		this.aimv = aimv;
	}
}
