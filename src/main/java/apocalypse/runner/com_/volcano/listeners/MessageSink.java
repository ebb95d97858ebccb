/*
 * Callback contract that receives warning text and failure text as separate calls.
 */
package apocalypse.runner.com_.volcano.listeners;

public interface MessageSink 
{
	public void onWarning(String message );
	public void onFailure(String message );
}
