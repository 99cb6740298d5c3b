/*
 * Contract for a binary element tagged by kind that reads and writes itself through a ByteCursor.
 */
package EllaBex;

abstract class BinaryElement
{
	public int kind;

	public abstract boolean isRequired();

	public abstract void read(ByteCursor reader);

	public abstract void write(ByteCursor writer);
}
