/*
 * Single-method callback; implementers decide what craftRefresh does.
 */
package fr.talvotor.deepdrill.actor.baseactor;

public interface CraftRefresh
{
	public void craftRefresh();
}
