/*
 * Keeps a profile equipment together with its actor and screen so all three can be released as
 * one. dispose frees the actor and the screen, then drops all three references, and finalize calls
 * dispose when the object is collected.
 */
package fr.talvotor.xmlCore;

import fr.talvotor.deepdrill.actor.ProfileEquipmentActor;
import fr.talvotor.deepdrill.screen.EquipmentProfile;

public class ProfileEquipmentObjectLoading {

	private ProfileEquipment pEquipment;
	private ProfileEquipmentActor pEquipmentActor;
	private EquipmentProfile pEquipmentScreen;
	
	public ProfileEquipmentObjectLoading(ProfileEquipment pEquipment, ProfileEquipmentActor pEquipmentActor, EquipmentProfile pEquipmentScreen) {
		this.pEquipment = pEquipment;
		this.pEquipmentActor = pEquipmentActor;
		this.pEquipmentScreen = pEquipmentScreen;
	}
	
	public ProfileEquipment getpEquipment() {
		return pEquipment;
	}

	public ProfileEquipmentActor getpEquipmentActor() {
		return pEquipmentActor;
	}

	public EquipmentProfile getpEquipmentScreen() {
		return pEquipmentScreen;
	}
	
	public void dispose()
	{
		// This works only once, because it clears the very fields it dereferences.
		pEquipmentActor.dispose();
		pEquipmentScreen.dispose();
		pEquipment = null;
		pEquipmentActor = null;
		pEquipmentScreen = null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		dispose();
		super.finalize();
	}
}
