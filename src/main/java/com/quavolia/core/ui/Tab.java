/*
 * A named container entity, with empty register and unregister hooks that subclasses can override.
 */
package com.quavolia.core.ui;

import org.andengine.entity.Entity;

public class Tab extends Entity
{
	private String mName;

	public Tab(String name)
	{
		this.mName = name;
	}
	
	public String getName()
	{
		return this.mName;
	}

	public void registerTab()
	{
		
	}
	
	public void unRegisterTab()
	{
		
	}
}
