/*
 * Declares the platform services the game calls: sign-in and sign-out, loading and sending cloud
 * saves, achievements, leaderboards, ads, interstitials and opening a browser. ID names the
 * targets of the achievement and leaderboard calls, with 30 achievement constants followed by 11
 * leaderboard constants. An implementation is passed to the first DeepDrill constructor, kept in a
 * static field there and handed out by getgPlayInterface.
 */
package fr.talvotor.deepdrill;

public interface GPlayInterface {
	/**
	 * Each constant carries the string the platform uses for it, and toString returns that string
	 * instead of the constant name. So string concatenation and logging give the platform key,
	 * while name() still gives the Java name and Enum.valueOf only accepts the Java name, not the
	 * toString value.
	 */
	public enum ID{
		achievement_play_deepdrill("PLACEHOLDER_ACHIEVEMENT_ID_01"),
		achievement_discovered_surface("PLACEHOLDER_ACHIEVEMENT_ID_02"),
		achievement_discovered_under_the_surface("PLACEHOLDER_ACHIEVEMENT_ID_03"),
		achievement_discovered_first_deepness("PLACEHOLDER_ACHIEVEMENT_ID_04"),
		achievement_discovered_second_deepness("PLACEHOLDER_ACHIEVEMENT_ID_05"),
		achievement_on_the_way_to_become_rich("PLACEHOLDER_ACHIEVEMENT_ID_06"),
		achievement_oh_my_god_i_found_gold("PLACEHOLDER_ACHIEVEMENT_ID_07"),
		achievement_i_am_swiming_in_a_gold_pool("PLACEHOLDER_ACHIEVEMENT_ID_08"),
		achievement_look_at_my_golden_house("PLACEHOLDER_ACHIEVEMENT_ID_09"),
		achievement_even_my_dog_is_made_of_gold("PLACEHOLDER_ACHIEVEMENT_ID_10"),
		achievement_little_crafter("PLACEHOLDER_ACHIEVEMENT_ID_11"),
		achievement_handwork_crafter("PLACEHOLDER_ACHIEVEMENT_ID_12"),
		achievement_automatic_crafter("PLACEHOLDER_ACHIEVEMENT_ID_13"),
		achievement_sayan_crafter("PLACEHOLDER_ACHIEVEMENT_ID_14"),
		achievement_norris_crafter("PLACEHOLDER_ACHIEVEMENT_ID_15"),
		achievement_your_first_equipment("PLACEHOLDER_ACHIEVEMENT_ID_16"),
		achievement_equipement_dealer("PLACEHOLDER_ACHIEVEMENT_ID_17"),
		achievement_equipement_master("PLACEHOLDER_ACHIEVEMENT_ID_18"),
		achievement_equipment_eater("PLACEHOLDER_ACHIEVEMENT_ID_19"),
		achievement_equipement_collector("PLACEHOLDER_ACHIEVEMENT_ID_20"),
		achievement_little_wizard("PLACEHOLDER_ACHIEVEMENT_ID_21"),
		achievement_young_padawan("PLACEHOLDER_ACHIEVEMENT_ID_22"),
		achievement_dark_witch("PLACEHOLDER_ACHIEVEMENT_ID_23"),
		achievement_sith_master("PLACEHOLDER_ACHIEVEMENT_ID_24"),
		achievement_master_of_magic_puppets("PLACEHOLDER_ACHIEVEMENT_ID_25"),
		achievement_died_for_his_country("PLACEHOLDER_ACHIEVEMENT_ID_26"),
		achievement_a_pack_of_drills_corpse_to_repair("PLACEHOLDER_ACHIEVEMENT_ID_27"),
		achievement_slaughter_of_drills("PLACEHOLDER_ACHIEVEMENT_ID_28"),
		achievement_genocide_of_drills("PLACEHOLDER_ACHIEVEMENT_ID_29"),
		achievement_you_saw_the_credits_yay("PLACEHOLDER_ACHIEVEMENT_ID_30"),
		/**
		 * Constants from here on have leaderboard keys. The type does not separate them from the
		 * achievement ones, so any ID can be passed to unlockachievement, showLeaderboard or
		 * changerecord.
		 */
		leaderboard_greatest_depth_reached("PLACEHOLDER_LEADERBOARD_ID_01"),
		leaderboard_total_depth_traveled("PLACEHOLDER_LEADERBOARD_ID_02"),
		leaderboard_deepest_biome_reached("PLACEHOLDER_LEADERBOARD_ID_03"),
		leaderboard_total_death("PLACEHOLDER_LEADERBOARD_ID_04"),
		leaderboard_total_of_blocs_drilled("PLACEHOLDER_LEADERBOARD_ID_05"),
		leaderboard_greatest_blocks_drilled("PLACEHOLDER_LEADERBOARD_ID_06"),
		leaderboard_item_crafted("PLACEHOLDER_LEADERBOARD_ID_07"),
		leaderboard_equipment_crafted("PLACEHOLDER_LEADERBOARD_ID_08"),
		leaderboard_equipment_improved("PLACEHOLDER_LEADERBOARD_ID_09"),
		leaderboard_total_played_time("PLACEHOLDER_LEADERBOARD_ID_10"),
		leaderboard_longest_played_time("PLACEHOLDER_LEADERBOARD_ID_11");
		
		private String name = "";
		
		ID(String name) {
			this.name = name;
		}
		
		public String toString(){
			return name;
		}
	}

	public void signIn();
	public void signOut();
	public void loadSave();
	/**
	 * The size travels apart from the array, so an implementation cannot assume it equals
	 * data.length.
	 */
	public void sendSave(byte[] data, int size);
	public void openbrowser();
	public boolean isSignedIn();
	public void showAchievement();
	public void showLeaderboard(ID id);
	public void unlockachievement(ID id);
	public void showad(boolean b);

	/**
	 * Takes one long score and one ID per call; the type lets any ID through, achievement
	 * constants included.
	 */
	public void changerecord(long score, ID id);

	public void interstitial();
}
