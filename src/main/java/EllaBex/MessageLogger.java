/*
 * Receives log messages, each with a level and the source that raised it.
 */
package EllaBex;

interface MessageLogger
{
	void log(int level, String source, String message);
}
