/*
 * Stores a weapon's maximum and minimum attack range; everything closer than the minimum is the
 * blind range.
 */
package com.zenvarix.tankwars;

import java.io.Serializable;

public class AtkRange implements Serializable{
	private int maxRange;
	//blindRange => (miniRange-1)
	private int miniRange;

	public AtkRange(int max, int mini){
		this.maxRange = max;
		this.miniRange = mini;
	}

	/**
	 * For example, miniRange 3 gives a blind range of 2.
	 */
	public int getBlindRange(){
		return this.miniRange-1;
	}

	public int getMiniRange(){
		return this.miniRange;
	}

	public int getRange(){
		return this.maxRange;
	}

	public void setMiniRange(final int r){
		this.miniRange = r;
	}

	public void setRange(final int r){
		this.maxRange = r;
	}

}
