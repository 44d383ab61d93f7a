/*
 * Shop For More flags under a master isAllowed, all true by default. ACLUser maps it with Gson
 * from the ShopForMore sub-object, so field names are the JSON keys and must keep their case.
 */
package com.peldeza.entities.acl;

public class ShopForMore
{
	public boolean isAllowed = true;
	public boolean RemoveService = true;
	public boolean Voice = true;
	public boolean VoiceAddOns = true;

	public boolean isAllowed() {
		return isAllowed;
	}



	public boolean isRemoveService() {
		return RemoveService;
	}

	public boolean isVoice() {
		return Voice;
	}

	public boolean isVoiceAddOns() {
		return VoiceAddOns;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}



	public void setRemoveService(boolean removeService) {
		this.RemoveService = removeService;
	}

	public void setVoice(boolean voice) {
		Voice = voice;
	}

	public void setVoiceAddOns(boolean voiceAddOns) {
		VoiceAddOns = voiceAddOns;
	}
}
