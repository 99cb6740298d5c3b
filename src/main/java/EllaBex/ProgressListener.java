/*
 * Receives leveled text messages and progress updates with a total and a percentage.
 */
package EllaBex;

public interface ProgressListener
{
	void onMessage(int level, String message);
	
	void onProgress(long total, int percent);
}
