/*
 * Single Gson-mapped flag, defaulting to true, read from ACLUser's ShowMyServices sub-object.
 */
package com.peldeza.entities.acl;

public class ShowMyServices
{
	public boolean	isAllowed = true;

	public boolean isAllowed()
	{
		return isAllowed;
	}

	public void setAllowed(boolean isAllowed)
	{
		this.isAllowed = isAllowed;
	}

}
