/*
 * Callback contract for receiving text messages and a notice that work has completed.
 */
package apocalypse.runner.com_.volcano.listeners;

public interface ResultListener{
	public void onMessage(String message);
	public void onComplete();
}
