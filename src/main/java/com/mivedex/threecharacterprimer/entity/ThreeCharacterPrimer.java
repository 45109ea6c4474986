/*
 * Collects lines in the order addLine is called, and each new line starts with its comment hidden.
 */
package com.mivedex.threecharacterprimer.entity;

import java.util.ArrayList;

public class ThreeCharacterPrimer
{
	public ArrayList<Line> lines;
	
	public ThreeCharacterPrimer()
	{
		lines = new ArrayList<Line>();
	}
	
	public void addLine(String original, String comment, int start, int end)
	{
		lines.add(new Line(original, comment, start, end, false));
	}

}
