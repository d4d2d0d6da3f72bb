/*
 * Positions are stored as floats. getXInt and getYInt truncate toward zero, so 2.9 gives 2 and
 * -0.5 gives 0. The copy constructor copies both values.
 */
package com.zenvarix.tankwars;

/**
 * A tile position: x is the column, y the row.
 */
public class Pos
{
	private float x;
	private float y;

	public Pos(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public Pos(Pos other)
	{
		this(other.x, other.y);
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public int getXInt()
	{
		return (int) x;
	}

	public int getYInt()
	{
		return (int) y;
	}
}
