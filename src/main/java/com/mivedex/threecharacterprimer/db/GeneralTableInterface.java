/*
 * Contract each table gives DatabaseUtil for creating the table and migrating its rows.
 */
package com.mivedex.threecharacterprimer.db;

public interface GeneralTableInterface
{
	public String getName();
	public String getCreateSql();
	public String getMigrateSql();
}
