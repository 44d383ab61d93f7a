/*
 * Flags for the optional add-on services a user may see, each defaulting to true under a master
 * isAllowed. MyServices.loadJson fills it through Gson from the OptionalService sub-object, so the
 * public field names are the JSON keys and must keep their exact spelling and case. Missing keys
 * keep the true initializers because Gson calls the no-argument constructor.
 */
package com.peldeza.entities.acl;

public class OptionalServices
{
	public boolean	isAllowed = true;
	public boolean	PeldeZaVoice = true;
	public boolean	ExpressRepair = true;
	public boolean	NortonSecurity = true;
	public boolean	PCSystemEssentials = true;

	public boolean	WifiBooster = true;
	public boolean	TechSupport = true;
	public boolean	StaticIP = true;

	/**
	 * Getters and setters touch only their own field. None consults isAllowed, so a false master
	 * flag does not change what the item getters return.
	 */
	public boolean isAllowed()
	{
		return isAllowed;
	}

	public boolean isExpressRepair()
	{
		return ExpressRepair;
	}

	public boolean isPeldeZaVoice()
	{
		return PeldeZaVoice;
	}

	public boolean isNortonSecurity()
	{
		return NortonSecurity;
	}

	public boolean isPCSystemEssentials()
	{
		return PCSystemEssentials;
	}

	public boolean isStaticIP()
	{
		return StaticIP;
	}

	public boolean isTechSupport()
	{
		return TechSupport;
	}

	public boolean isWifiBooster()
	{
		return WifiBooster;
	}

	public void setAllowed(boolean isAllowed)
	{
		this.isAllowed = isAllowed;
	}

	public void setExpressRepair(boolean expressRepair)
	{
		this.ExpressRepair = expressRepair;
	}

	public void setPeldeZaVoice(boolean peldeZaVoice)
	{
		this.PeldeZaVoice = peldeZaVoice;
	}

	public void setNortonSecurity(boolean nortonSecurity)
	{
		this.NortonSecurity = nortonSecurity;
	}

	public void setPCSystemEssentials(boolean PCSystemEssentials)
	{
		this.PCSystemEssentials = PCSystemEssentials;
	}

	public void setStaticIP(boolean staticIP)
	{
		this.StaticIP = staticIP;
	}

	public void setTechSupport(boolean techSupport)
	{
		this.TechSupport = techSupport;
	}

	public void setWifiBooster(boolean wifiBooster)
	{
		this.WifiBooster = wifiBooster;
	}
}
