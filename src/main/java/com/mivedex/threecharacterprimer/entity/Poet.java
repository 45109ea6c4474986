/*
 * Wraps a poet's name; equality compares names exactly, while ordering compares each name's
 * compact pinyin case-insensitively, recomputed on every compareTo call.
 */
package com.mivedex.threecharacterprimer.entity;

import com.mivedex.framework.LukePinYin;

public class Poet implements Comparable<Poet>
{
	private String name;
	
	public Poet(String pName)
	{
		name = pName;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public boolean equals(Object o)
	{
		boolean rEquals;
		if(o == this)
		{
			rEquals = true;
		}
		else if(o instanceof Poet)
		{
			Poet p = (Poet)o;
			// Throws NullPointerException if the other poet's name is null.
			rEquals = p.getName().equals(name);
		}
		else
		{
			rEquals = false;
		}
		return rEquals;
	}

	public int compareTo(Poet o)
	{
		String mPinYin = LukePinYin.getPinYinCompact(name);
		String oPinYin = LukePinYin.getPinYinCompact(o.getName());
		return mPinYin.compareToIgnoreCase(oPinYin);
	}
}
