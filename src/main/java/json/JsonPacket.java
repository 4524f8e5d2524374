/*
 * Mutable packet holder pairing a numeric type with an optional payload; id starts at -1, and the
 * other fields are set directly by callers.
 */
package json;

public final class JsonPacket {

    public int id;
    public Object payload;
    public String tag;
    public int type;
    public int count;
    public String namespace;

    public JsonPacket(int type, Object payload) {
        this.id = -1;
        this.type = type;
        this.payload = payload;
    }

    public JsonPacket(int type) {
        this.id = -1;
        this.type = type;
    }
}
