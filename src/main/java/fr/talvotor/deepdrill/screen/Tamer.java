/*
 * Declares a static main entry point whose body does nothing.
 */
package fr.talvotor.deepdrill.screen;

public class Tamer {
	public static void main(String[] args) {

	}

}
