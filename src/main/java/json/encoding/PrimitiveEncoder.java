/*
 * Writes a String (kind 0) or a Boolean (any other kind) to a ValueContext as one JSON value; a
 * value of the wrong type fails the cast with ClassCastException.
 */
package json.encoding;

import encoders.ValueContext;
import encoders.ValueSerializer;

import java.io.IOException;

public final class PrimitiveEncoder implements ValueSerializer {
public final int kind;

public PrimitiveEncoder(int kind) {
	this.kind = kind;
}

@Override
public final void serialize(Object value, Object obj) throws IOException {
	switch (kind) {
	case 0:
		((ValueContext) obj).add((String) value);
		break;
	default:
		((ValueContext) obj).add(((Boolean) value).booleanValue());
		break;
	}
}
}
