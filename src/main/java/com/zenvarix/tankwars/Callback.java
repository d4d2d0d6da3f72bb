/*
 * Empty base class whose run and runAt hooks subclasses override as needed.
 */
package com.zenvarix.tankwars;

public class Callback{
	public void run(){}
	public void runAt(int aIndex) {}
	public void runAt(int aRow, int aColumn) {}
}
