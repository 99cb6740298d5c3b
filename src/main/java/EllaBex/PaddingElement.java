/*
 * Models a run of zero bytes: reading consumes consecutive zeros and records their count, and
 * writing emits that many zeros again, so a read then a write reproduces the run.
 */
package EllaBex;

class PaddingElement extends BinaryElement
{
    public int length;

    public PaddingElement()
    {
        this.length = 1;
        this.kind = 0;
    }

    public PaddingElement(int length)
    {
        this.length = length;
        this.kind = 0;
    }


    @Override
    public boolean isRequired()
    {
        return false;
    }

    @Override
    public void read(ByteCursor reader)
    {
        final int start = reader.position();
        int cursor = start;

        // Stops at the limit or the first nonzero byte, so bytes 0,0,7 from the start give length
        // 2, and an immediate nonzero byte gives length 0.
        while (cursor < reader.limit() && reader.byteAt(cursor) == 0)   // count number of zero bytes
        {
            cursor++;
        }

        reader.setPosition(cursor);

        this.length = (cursor-start);
    }

    @Override
    public void write(ByteCursor writer)
    {
        final byte[] data = new byte[this.length];
        for (int i = 0; i < data.length; i++) data[i] = 0;

        writer.writeBytes(data);
    }

    @Override
    public String toString()
    {
        return "PADDING: (" + this.length + ")";
    }
}
