/*
 * Holds one primer line; pinYin is derived once from original in the constructor, so later changes
 * to original do not update it.
 */
package com.mivedex.threecharacterprimer.entity;

import com.mivedex.framework.LukePinYin;

public class Line
{
	public String original;
	public String pinYin;
	public String comment;
	public int start;
	public int end;
	public boolean isCommentVisible;
	
	Line(String pOriginal, String pComment, int pStart, int pEnd, boolean pIsCommentVisible)
	{
		original  = pOriginal;
		pinYin    = LukePinYin.getPinYin(original);
		comment   = pComment;
		start     = pStart;
		end       = pEnd;
		isCommentVisible = pIsCommentVisible;
	}
}
